/*
 * Drives the launch path with Robolectric: the splash screen, its timed or touched hand-off to the
 * start screen, the licence dialog that the start screen raises once the check refuses, and the
 * start screen's spinners, menu and About dialog. Every screen is built through AppFlow, which
 * starts at Splash and opens each next screen from the intent the previous one sent, so the tests
 * check the intents the app itself sends. Work posted to the main looper, such as the licence
 * answer, runs only when AppFlow.idle() drains the looper, which is why the asserts follow an
 * idle.
 */
package com.DrasaRex.HerbHelper;

import static com.DrasaRex.HerbHelper.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.style.URLSpan;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HerbHelperStartTest {

    @Test
    public void splashOpensTheStartScreenAfterItsTime() throws Exception {
        ActivityController<Splash> screen = Robolectric.buildActivity(Splash.class);
        // The clock starts before setup() so that the measured span covers the whole splash wait,
        // up to the end of the joined thread.
        long began = System.nanoTime();
        Splash splash = screen.setup().get();
        splash.splashTread.join();
        // The elapsed time must reach 950 ms, written here in nanoseconds as 950,000,000.
        assertTrue(System.nanoTime() - began >= 950_000_000L);
        assertTrue(splash.isFinishing());
        assertEquals(HerbHelperStart.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTouchEndsTheSplashAtOnce() throws Exception {
        ActivityController<Splash> screen = Robolectric.buildActivity(Splash.class);
        // _splashTime is set on the built but not yet created activity, so the thread sees a
        // minute-long wait and only the touch can end it within the 5 s join below.
        screen.get()._splashTime = 60_000;
        Splash splash = screen.setup().get();
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        splash.splashTread.join(5_000);
        // A join with a timeout returns even when the thread lives on, so isAlive is what proves
        // the touch ended the wait.
        assertFalse(splash.splashTread.isAlive());
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingTheSplashOpensTheStartScreenOnlyWhenTheUserComesBack() throws Exception {
        ActivityController<Splash> screen = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = screen.get();
        // Stopping the splash must not start the next screen; the 5 s join gives the splash thread
        // time to finish while the activity is stopped, so a late hand-off would be caught by the
        // null check.
        screen.pause().stop();
        splash.splashTread.join(5_000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // restart() alone, with no start or resume, must be enough for the hand-off intent to be
        // sent.
        screen.restart();
        assertEquals(HerbHelperStart.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRefusedLicenceShowsTheUnlicensedDialog() throws Exception {
        HerbHelperStart start = startScreen();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(start.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());

        // The positive button must send a view intent whose URI carries the app's package as its
        // id query parameter.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.DrasaRex.HerbHelper", store.getData().getQueryParameter("id"));

        // A second launch is built because the first dialog was already answered; its negative
        // button must finish the activity.
        HerbHelperStart quitting = startScreen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(quitting.isFinishing());
    }

    @Test
    public void theStartScreenListsTheDatabaseAndFollowsTheChoice() throws Exception {
        HerbHelperStart start = startScreen();
        // Looked up from the decor view, so the title is found wherever in the window the screen
        // places it.
        TextView title = start.getWindow().getDecorView().findViewById(R.id.myTitle);
        assertEquals("Your Friendly Herb Helper", title.getText().toString());
        Spinner ingredients = start.findViewById(R.id.spnIngredient);
        Spinner mealStyles = start.findViewById(R.id.spnMealStyle);
        // The counts include the row whose text is empty, which is the row shown as selected when
        // the screen opens.
        assertEquals(6, ingredients.getCount());
        assertEquals(7, mealStyles.getCount());
        assertEquals("", selectedText(ingredients));
        // getDropDownView renders position 1 as the open list would, so Beef is checked without
        // changing the selection.
        View beef = ingredients.getAdapter().getDropDownView(1, null, ingredients);
        assertEquals("Beef", ((TextView) beef.findViewById(R.id.tvDBViewRow)).getText().toString());
        Button show = start.findViewById(R.id.btnShowSuitableHerbsAndSpices);
        assertEquals(start.getString(R.string.lblBtnShowAllHerbsAndSpices), show.getText().toString());

        // The button reads the show-all label while both spinners are on the empty row and the
        // show-suitable label once either has a choice: after Lamb and Thai, clearing only the
        // ingredient keeps the suitable label because Thai is still chosen, and clearing the meal
        // style too brings back the show-all label.
        pick(start, R.id.spnIngredient, "Lamb");
        assertEquals(start.getString(R.string.lblBtnShowSuitableHerbsAndSpices), show.getText().toString());
        // Each pick is written to the application object as both its text and its id, so later
        // screens can read the choice; the expected ids 5 and 7 come from the database contents.
        HerbHelperApp app = (HerbHelperApp) start.getApplication();
        assertEquals("Lamb", app.getIngredientSelected());
        assertEquals(5, app.getIngredientSelectedID());
        pick(start, R.id.spnMealStyle, "Thai");
        assertEquals("Thai", app.getMealStyleSelected());
        assertEquals(7, app.getMealStyleSelectedID());
        pick(start, R.id.spnIngredient, "");
        assertEquals(start.getString(R.string.lblBtnShowSuitableHerbsAndSpices), show.getText().toString());
        pick(start, R.id.spnMealStyle, "");
        assertEquals(start.getString(R.string.lblBtnShowAllHerbsAndSpices), show.getText().toString());
    }

    @Test
    public void comingBackToTheStartScreenKeepsTheChoiceAndOnlyTheNewCursors() throws Exception {
        ActivityController<HerbHelperStart> screen = startController();
        HerbHelperStart start = screen.get();
        pick(start, R.id.spnIngredient, "Lamb");
        // After a full stop, restart, start and resume the Lamb choice must be shown again, and
        // the managed cursor count must stay at two, so cursors opened on return must not pile up
        // beside earlier ones.
        screen.pause().stop().restart().start().resume();
        idle();
        assertEquals("Lamb", selectedText(start.findViewById(R.id.spnIngredient)));
        assertEquals(2, shadowOf(start).getManagedCursors().size());
    }

    @Test
    public void resetClearsTheChoice() throws Exception {
        HerbHelperStart start = startScreen();
        pick(start, R.id.spnIngredient, "Beef");
        pick(start, R.id.spnMealStyle, "Mexican");
        HerbHelperApp app = (HerbHelperApp) start.getApplication();
        // A list position is set by hand so that Reset can be seen putting it back to 0 along with
        // both spinner texts.
        app.setSelectedPositionInShowHerbsAndSpices(4);
        chooseMenu(start, "Reset");
        assertEquals("", selectedText(start.findViewById(R.id.spnIngredient)));
        assertEquals("", selectedText(start.findViewById(R.id.spnMealStyle)));
        assertEquals("", app.getIngredientSelected());
        assertEquals("", app.getMealStyleSelected());
        assertEquals(0, app.getSelectedPositionInShowHerbsAndSpices());
    }

    @Test
    public void aboutShowsTheVersionAndTheSupportAddress() throws Exception {
        HerbHelperStart start = startScreen();
        chooseMenu(start, "About");
        Dialog about = ShadowDialog.getLatestDialog();
        // The About text is matched with its three leading spaces, as the dialog shows it.
        assertEquals("   Herb Helper 1.0", ((TextView) about.findViewById(R.id.tvAboutContent1)).getText().toString());
        TextView address = about.findViewById(R.id.tvContactEmailAddress);
        // The address view's text must carry a mailto link built from the contactEmail string
        // resource.
        URLSpan[] links = ((Spanned) address.getText()).getSpans(0, address.length(), URLSpan.class);
        assertEquals("mailto:" + start.getString(R.string.contactEmail), links[0].getURL());
        // Pressing the dismiss button must close the dialog.
        about.findViewById(R.id.btnDismiss).performClick();
        assertFalse(about.isShowing());
    }
}
