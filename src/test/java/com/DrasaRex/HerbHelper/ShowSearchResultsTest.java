/*
 * Checks the search results list for each mix of ingredient and meal style chosen on the start
 * screen. Every search goes through AppFlow.search, so the list is built from the intent the start
 * screen's button sends. The list's first child is a header text naming the search and each later
 * row shows one herb, which the header and names helpers read back; a combined search with no herb
 * shows the list's empty view. Further tests tap a row into the detail screen, check the list
 * keeps its place on return, and follow Home back to the start screen.
 */
package com.DrasaRex.HerbHelper;

import static com.DrasaRex.HerbHelper.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowSearchResultsTest {

    @Test
    public void ingredientAndMealStyleShowTheHerbsLinkedToBoth() throws Exception {
        ShowSearchResults results = search("Lamb", "Indian");
        // With both chosen, the header names both and only the herbs linked to Lamb and to Indian
        // are listed, in the order given.
        assertEquals("Common Herbs & Spices that complement Lamb & Indian cooking.", header(results));
        assertEquals(List.of("Cinnamon", "Coriander", "Cumin"), names(results));
        // Child 1 is the first herb row after the header, Cinnamon, whose image must come from its
        // own drawable.
        ViewGroup row = (ViewGroup) results.getListView().getChildAt(1);
        ImageView image = row.findViewById(R.id.imgVwHerbOrSpice);
        assertEquals(R.drawable.cinnamon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ingredientAloneShowsItsHerbs() throws Exception {
        ShowSearchResults results = search("Fish", "");
        assertEquals("Common Herbs & Spices that compliment Fish.", header(results));
        assertEquals(List.of("Basil", "Coriander", "Dill", "Ginger"), names(results));
    }

    @Test
    public void mealStyleAloneShowsItsHerbs() throws Exception {
        ShowSearchResults results = search("", "Thai");
        assertEquals("Common Herbs & Spices used in Thai cooking", header(results));
        assertEquals(List.of("Coriander", "Ginger"), names(results));
    }

    @Test
    public void noChoiceShowsEveryHerb() throws Exception {
        ShowSearchResults results = search("", "");
        assertEquals("Showing all Herbs & Spices", header(results));
        // With nothing chosen the intent carries no ingredientName extra, and all ten herbs in the
        // database are listed.
        assertFalse(results.getIntent().hasExtra("ingredientName"));
        assertEquals(10, names(results).size());
    }

    @Test
    public void aCombinedSearchWithNoHerbShowsTheEmptyView() throws Exception {
        ShowSearchResults results = search("Fish", "Moroccan");
        View empty = results.getListView().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        List<TextView> texts = new ArrayList<>();
        ImageView[] face = new ImageView[1];
        // collect walks the empty view depth first, so texts are in layout order: index 1 is the
        // not-found message and index 2 the suggestion with its mailto link, while face keeps the
        // last image view found.
        collect(empty, texts, face);
        assertEquals(R.drawable.sadface, shadowOf(face[0].getDrawable()).getCreatedFromResId());
        assertEquals(results.getString(R.string.noSearchResultsFound), texts.get(1).getText().toString());
        TextView suggestion = texts.get(2);
        URLSpan[] links = ((Spanned) suggestion.getText()).getSpans(0, suggestion.length(), URLSpan.class);
        assertEquals("mailto:" + results.getString(R.string.contactEmail), links[0].getURL());
    }

    @Test
    public void aTappedRowOpensItsDetailAndTheListKeepsItsPlace() throws Exception {
        ActivityController<ShowSearchResults> screen = searchScreen("", "");
        ListView list = screen.get().getListView();
        // In the unfiltered list, position 2 is Cinnamon, the second herb after the header.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        ShowHerbOrSpiceDetail detail = next(screen.get(), ShowHerbOrSpiceDetail.class);
        assertEquals("Cinnamon", text(detail, R.id.tvHerbOrSpiceName));

        // setSelection(0) scrolls the list to the top before leaving, so a first visible position
        // of 2 after return shows the screen restores the tapped row's place rather than the
        // list's last scroll.
        list.setSelection(0);
        screen.pause().stop().restart().start().resume();
        idle();
        assertEquals(2, screen.get().getListView().getFirstVisiblePosition());
        // One managed cursor after return shows that reloading the list did not leave an extra
        // cursor behind.
        assertEquals(1, shadowOf(screen.get()).getManagedCursors().size());
    }

    @Test
    public void homeOpensTheStartScreenWithTheChoiceRestored() throws Exception {
        ShowSearchResults results = search("Chicken", "Italian");
        chooseMenu(results, "Home");
        // The start screen opened from Home must show the earlier choice, read from the
        // application object, and label its button for a suitable search.
        HerbHelperStart start = next(results, HerbHelperStart.class);
        assertEquals("Chicken", selectedText(start.findViewById(R.id.spnIngredient)));
        assertEquals("Italian", selectedText(start.findViewById(R.id.spnMealStyle)));
        assertEquals(start.getString(R.string.lblBtnShowSuitableHerbsAndSpices),
                text(start, R.id.btnShowSuitableHerbsAndSpices));
    }

    /**
     * Reads the header text, which the list holds as its first child view.
     */
    static String header(ShowSearchResults results) {
        return ((TextView) results.getListView().getChildAt(0)).getText().toString();
    }

    /**
     * Renders each adapter row from position 1, skipping the header, so rows off screen are read
     * too, and returns the herb names in list order.
     */
    static List<String> names(ShowSearchResults results) {
        ListView list = results.getListView();
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tvHerbOrSpiceName)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first walk that appends every TextView in layout order and keeps the last ImageView
     * seen in image[0], a one-element array used as an out parameter.
     */
    private static void collect(View view, List<TextView> texts, ImageView[] image) {
        if (view instanceof TextView) texts.add((TextView) view);
        if (view instanceof ImageView) image[0] = (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, image);
            }
        }
    }
}
