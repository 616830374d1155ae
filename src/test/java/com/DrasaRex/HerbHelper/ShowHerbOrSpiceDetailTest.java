/*
 * Checks the herb detail screen, reached as a user reaches it: a search from the start screen,
 * then a tap on a result row. The screen shows the herb's text and picture and builds rows of
 * buttons for its meal styles, substitutes and complements; each button sends an intent that the
 * tests follow with AppFlow.next to see which screen and herb it opens. A pause and resume is
 * driven to check that returning adds no buttons or cursors, and a herb written straight into the
 * database shows that one with no meal style still opens.
 */
package com.DrasaRex.HerbHelper;

import static com.DrasaRex.HerbHelper.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowHerbOrSpiceDetailTest {

    /** Taps the row at the position in the search's list and opens the detail that it sends. */
    private static ActivityController<ShowHerbOrSpiceDetail> detail(String mealStyle, int position)
            throws Exception {
        // Position 0 of the result list is the header row, so herbs count from position 1;
        // performItemClick with a null view still reaches the list's click listener.
        ShowSearchResults results = search("", mealStyle);
        ListView list = results.getListView();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        return open(results, ShowHerbOrSpiceDetail.class);
    }

    @Test
    public void theDetailShowsTheHerbAndLinksOnward() throws Exception {
        // In the Mexican search, position 3 is Oregano.
        ShowHerbOrSpiceDetail oregano = detail("Mexican", 3).get();
        assertEquals("Oregano", text(oregano, R.id.tvHerbOrSpiceName));
        assertTrue(text(oregano, R.id.tvHerbOrSpiceDescription).startsWith("A hardy herb"));
        assertTrue(text(oregano, R.id.tvHowToUseHerbOrSpice).startsWith("Dried oregano"));
        assertEquals("Beef, Chicken, Lamb, Vegetables.", text(oregano, R.id.tvSuitableIngredients));
        ImageView image = oregano.findViewById(R.id.imgVwHerbOrSpice);
        assertEquals(R.drawable.oregano, shadowOf(image.getDrawable()).getCreatedFromResId());

        LinearLayout styles = oregano.findViewById(R.id.llMealStyles);
        // Oregano has three meal style buttons, each labelled with the style and the word cooking;
        // the third must open the Mexican search, whose header is read with the search test's
        // header helper.
        assertEquals(3, styles.getChildCount());
        assertEquals("Greek cooking", ((Button) styles.getChildAt(0)).getText().toString());
        styles.getChildAt(2).performClick();
        assertEquals("Common Herbs & Spices used in Mexican cooking",
                ShowSearchResultsTest.header(next(oregano, ShowSearchResults.class)));

        ((LinearLayout) oregano.findViewById(R.id.llHerbOrSpiceSubstitutions)).getChildAt(0).performClick();
        assertEquals("Thyme", text(next(oregano, ShowHerbOrSpiceDetail.class), R.id.tvHerbOrSpiceName));
        ((LinearLayout) oregano.findViewById(R.id.llComplementaryHerbOrSpices)).getChildAt(0).performClick();
        assertEquals("Basil", text(next(oregano, ShowHerbOrSpiceDetail.class), R.id.tvHerbOrSpiceName));

        // Home must send an intent for the start screen, and next asserts that target class.
        chooseMenu(oregano, "Home");
        next(oregano, HerbHelperStart.class);
    }

    @Test
    public void rowsWithANullSubstituteOrComplementGiveOneButtonEachAndResumesAddNoMore() throws Exception {
        // Basil is row 1 of the unfiltered list.
        ActivityController<ShowHerbOrSpiceDetail> screen = detail("", 1);
        ShowHerbOrSpiceDetail basil = screen.get();
        assertEquals("Basil", text(basil, R.id.tvHerbOrSpiceName));
        // The managed cursor count is taken before the pause and resume, so the resume is seen to
        // add no cursors.
        int managed = shadowOf(basil).getManagedCursors().size();
        screen.pause().resume();
        idle();
        LinearLayout substitutes = basil.findViewById(R.id.llHerbOrSpiceSubstitutions);
        LinearLayout complements = basil.findViewById(R.id.llComplementaryHerbOrSpices);
        // Counts of one after the resume show the substitute, complement and meal style buttons
        // were not built a second time.
        assertEquals(1, substitutes.getChildCount());
        assertEquals("Oregano", ((Button) substitutes.getChildAt(0)).getText().toString());
        assertEquals(1, complements.getChildCount());
        assertEquals("Thyme", ((Button) complements.getChildAt(0)).getText().toString());
        assertEquals(1, ((LinearLayout) basil.findViewById(R.id.llMealStyles)).getChildCount());
        assertEquals(managed, shadowOf(basil).getManagedCursors().size());
    }

    @Test
    public void anHerbWithNoMealStyleStillShowsItsDetail() throws Exception {
        // A new Herb row with only its name, description and how-to-use is inserted through a
        // separate helper on the same application, and the helper is closed before the screens
        // open.
        HerbAndSpiceDBHelper db = new HerbAndSpiceDBHelper(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("insert into Herb (Name, Description, howToUse) values (?, ?, ?)",
                new Object[] { "Sage", "Soft grey leaves.", "Rub into pork." });
        db.close();
        // The test expects Sage at position 10 of the unfiltered list.
        ShowHerbOrSpiceDetail sage = detail("", 10).get();
        assertEquals("Sage", text(sage, R.id.tvHerbOrSpiceName));
        // With no meal style linked, the meal style row must stay empty while the name is still
        // shown.
        assertEquals(0, ((LinearLayout) sage.findViewById(R.id.llMealStyles)).getChildCount());
    }
}
