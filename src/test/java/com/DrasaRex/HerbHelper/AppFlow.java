package com.DrasaRex.HerbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Walks the app the way it joins its own screens: launcher first, then each intent it sends. */
final class AppFlow {

    private AppFlow() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts from the launcher and returns the start screen, behind the refused licence. */
    static HerbHelperStart startScreen() throws InterruptedException {
        return startController().get();
    }

    static ActivityController<HerbHelperStart> startController() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.splashTread.join();
        ActivityController<HerbHelperStart> start = open(splash, HerbHelperStart.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return start;
    }

    /** Opens the screen that the activity started last, with the intent that it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, sent).setup();
        idle();
        return screen;
    }

    /** Chooses the item with this title in the menu that the screen builds. */
    static void chooseMenu(Activity screen, String title) {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                screen.onOptionsItemSelected(menu.getItem(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Picks a row of a start screen spinner by its text, as a tap in its list does. */
    static void pick(Activity start, int spinnerId, String name) {
        Spinner spinner = start.findViewById(spinnerId);
        for (int pos = 0; pos < spinner.getCount(); pos++) {
            Cursor row = (Cursor) spinner.getItemAtPosition(pos);
            if (row.getString(1).equals(name)) {
                spinner.setSelection(pos);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The text of the view with this id on the screen. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the row that a start screen spinner shows as selected. */
    static String selectedText(Spinner spinner) {
        return ((TextView) spinner.getSelectedView().findViewById(R.id.tvDBViewRow)).getText().toString();
    }

    /** Chooses on the start screen, then opens the search that its button sends. */
    static ShowSearchResults search(String ingredient, String mealStyle) throws InterruptedException {
        return searchScreen(ingredient, mealStyle).get();
    }

    static ActivityController<ShowSearchResults> searchScreen(String ingredient, String mealStyle)
            throws InterruptedException {
        HerbHelperStart start = startScreen();
        pick(start, R.id.spnIngredient, ingredient);
        pick(start, R.id.spnMealStyle, mealStyle);
        start.findViewById(R.id.btnShowSuitableHerbsAndSpices).performClick();
        return open(start, ShowSearchResults.class);
    }
}
