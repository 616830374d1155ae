/*
 * Shows a list of herbs and spices chosen by the meal style and ingredient extras in the starting
 * intent, and opens a detail screen for the tapped row. On each onResume the database helper is
 * opened, setupApplication reads the extras and runs one of four queries into a cursor adapter
 * with a header, and setPositionInListView then scrolls to a position kept in the shared
 * application object. A click stores its position in that same object before leaving, so returning
 * scrolls back to it. onPause closes the adapter's cursor and the helper, so every resume must
 * query again.
 */
package com.DrasaRex.HerbHelper;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/* This activity handles what kind of search results to show the user.
 * Depending on the extras passed in, it shows herbs and spices for
 * a meal style and an ingredient, for an ingredient only, for a meal
 * style only, or all of them.
 */


public class ShowSearchResults extends ListActivity {
	
	//UI
	HerbAndSpiceCursorAdapter herbAndSpiceAdapter;
	ListView lv;
	TextView tvMealStyleName;
	
	//SQLite
	HerbAndSpiceDBHelper herbAndSpiceDBHelper;
	
	/**
	 * Shared application object; it holds the list position across leaving and returning to this
	 * screen.
	 */
	HerbHelperApp app;
	
	//Menu Options
	final int MENU_RESET = 0;
	final int MENU_CONTACT = 1;
	/**
	 * Only this id is added to the options menu and handled in onOptionsItemSelected.
	 */
	final int MENU_HOME = 2;
	    
	/**
	 * Only calls super; the list is built in onResume instead, so it is rebuilt after each pause
	 * has closed the database.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		};
	
	
	private void setupApplication() {
		app = (HerbHelperApp) getApplication();
		
		// A missing id defaults to -1 and a missing name becomes an empty string; every branch
		// below treats either value as "not given", and the empty string keeps the equals calls
		// off null.
		int mealStyleID = getIntent().getIntExtra("mealStyleID", -1);
		String mealStyleName = getIntent().getStringExtra("mealStyle");
		if (mealStyleName == null) { mealStyleName = ""; }
		
		int ingredientID = getIntent().getIntExtra("ingredientID", -1);
		String ingredientName = getIntent().getStringExtra("ingredientName");
		if (ingredientName == null) { ingredientName = ""; }

		lv = getListView();
		lv.setClickable(true);
	    lv.setOnItemClickListener(new ListView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> a, View v, int position, long selectedItemID) {
	        	//We want to store the selected position in our application so that
	        	//when the user selects to go back, they return to the place in the
	        	//list from which the user came
	        	app = (HerbHelperApp) getApplication();
	        	// The position counts the header row as index 0, and setSelection counts it the
	        	// same way, so the saved and restored positions agree.
	        	app.setSelectedPositionInShowHerbsAndSpices(position);
	        	goToHerbOrSpiceDetail(selectedItemID);     
	       		}
	       	});

	     // The combined test must come first, because an intent carrying both extras would also
	     // pass the ingredient-only test. For example, mealStyleID 3 with a name but ingredientID
	     // -1 fails the first two tests and reaches the meal-style query. If both parts are
	     // missing, all herbs are shown.
	     if (!ingredientName.equals("") && !mealStyleName.equals("") && ingredientID > -1 && mealStyleID > -1) {
	    	 getHerbsAndSpicesForThisMealStyleAndIngredient(mealStyleID, mealStyleName, ingredientID, ingredientName);
	    	 return;
	     }
	     
	     if (ingredientID > -1 && !ingredientName.equals("")) {
	    	 getHerbsAndSpicesForThisIngredient(ingredientID, ingredientName);
	    	 return;
	     }
	     
	     if (mealStyleID > -1 && !mealStyleName.equals("")) {
	    	 getHerbsAndSpicesForThisMealStyle(mealStyleID, mealStyleName);
			 return;
	     }
	     
	     getAllHerbAndSpices();
	}

 	/**
 	 * Runs after setupApplication has set the adapter, so the stored position has rows to land on.
 	 */
 	private void setPositionInListView() {
		//Restore the list position stored in our application so that
		//when the user goes back, they return to the place in the
		//list from which the user came
		app = (HerbHelperApp) getApplication();
		int selectedListViewPosition = app.getSelectedPositionInShowHerbsAndSpices();
		getListView().setSelection(selectedListViewPosition);
	}
 	
	private void goToHerbOrSpiceDetail(long selectedItemID) {		
		Intent i = new Intent(ShowSearchResults.this, ShowHerbOrSpiceDetail.class);
		i.putExtra("selectedItemID", selectedItemID);
		startActivity(i);		
	}

	/**
	 * A new helper is made on every resume, because onPause closes the previous one;
	 * getReadableDatabase opens it before the queries run.
	 */
	private void prepHerbAndSpiceDBHelper() {
		herbAndSpiceDBHelper = new HerbAndSpiceDBHelper(this.getApplicationContext());
		
		try { herbAndSpiceDBHelper.getReadableDatabase(); } 
		
		catch (SQLException sqle) {	throw sqle; }
	}
	
	private void getHerbsAndSpicesForThisMealStyleAndIngredient(int mealStyleID, String mealStyleName , int ingredientID, String ingredientName) {
		Cursor HerbAndSpiceCursor = herbAndSpiceDBHelper.getHerbsAndSpicesForThisMealStyleAndIngredient(mealStyleID, ingredientID);
		// Ties the cursor to the activity lifecycle; onPause stops managing it before closing it.
		startManagingCursor(HerbAndSpiceCursor);
		HerbAndSpiceCursor.moveToFirst();
		ListView lv = getListView();

		// Columns map to view ids pairwise: "Name" fills tvHerbOrSpiceName and "imageName" fills
		// imgVwHerbOrSpice.
		String[] from = new String[] { "Name", "imageName" };
		herbAndSpiceAdapter = null;

		herbAndSpiceAdapter = new HerbAndSpiceCursorAdapter(this, R.layout.each_herb_or_spice, HerbAndSpiceCursor, from, 
		new int[] { R.id.tvHerbOrSpiceName, R.id.imgVwHerbOrSpice } );
		
		if (herbAndSpiceAdapter != null) herbAndSpiceAdapter.notifyDataSetChanged();
		
		TextView tv = getHeaderView();
		tv.setText("Common Herbs & Spices that complement " + ingredientName + " & " + mealStyleName + " cooking.");
		tv.setTextSize(16);
		
		// The header is added only if none exists, so on a later resume the first header stays and
		// the TextView just built is not shown. Passing false makes the header unselectable, so it
		// never reaches onItemClick.
		if (lv.getHeaderViewsCount() == 0) { lv.addHeaderView(tv, null, false); }

		// The empty view is built only for this combined search, once per ListView like the
		// header. It starts GONE, and ListView shows it when the adapter has no rows.
		if (HerbAndSpiceCursor.getCount() == 0 && lv.getEmptyView() == null) {
			LinearLayout llEmptyViewOuter = getEmptyView(mealStyleName, ingredientName);
			
			llEmptyViewOuter.setVisibility(View.GONE);
			
			((ViewGroup) lv.getParent()).addView(llEmptyViewOuter);
			lv.setEmptyView(llEmptyViewOuter);
		}

		setListAdapter(herbAndSpiceAdapter);
	}

	/**
	 * Builds a title over a bordered row that holds a sad-face image beside two stacked message
	 * lines.
	 */
	private LinearLayout getEmptyView(String mealStyleName, String ingredientName) {
		LinearLayout llEmptyViewOuter = new LinearLayout(this);
		
		llEmptyViewOuter.setOrientation(LinearLayout.VERTICAL);
		llEmptyViewOuter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		llEmptyViewOuter.setPadding(0,5,0,0);
		
		TextView tvTitle = getHeaderView();
		tvTitle.setPadding(5, 5, 5, 5);
		tvTitle.setText("Common Herbs & Spices that complement " + ingredientName + " & " + mealStyleName + " cooking.");
		tvTitle.setBackgroundResource(R.drawable.leafy_top);
		tvTitle.setTextSize(16);

		ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.sadface);
		image.setPadding(0,15,5,15);

		TextView tvNoSearchResultsFoundMsg = new TextView(this);
		tvNoSearchResultsFoundMsg.setText(getString(R.string.noSearchResultsFound));

		TextView tvIfSuggestionEmailMsg = new TextView(this);
		tvIfSuggestionEmailMsg.setText(getString(R.string.IfSuggestionEmail));

		// Turns any email address in the suggestion text into a tappable mail link.
		Linkify.addLinks(tvIfSuggestionEmailMsg, Linkify.EMAIL_ADDRESSES);

		LinearLayout llErrorMessage = new LinearLayout(this);
		llErrorMessage.setOrientation(LinearLayout.HORIZONTAL);
		llErrorMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout llErrorMessageInner = new LinearLayout(this);
		llErrorMessageInner.setOrientation(LinearLayout.VERTICAL);
		llErrorMessageInner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		llErrorMessageInner.addView(tvNoSearchResultsFoundMsg);
		llErrorMessageInner.addView(tvIfSuggestionEmailMsg);

		llEmptyViewOuter.addView(tvTitle);
		llErrorMessage.addView(image);
		llErrorMessage.addView(llErrorMessageInner);
		llEmptyViewOuter.addView(llErrorMessage);
		
		llErrorMessage.setBackgroundResource(R.drawable.my_border);
		return llEmptyViewOuter;
	}

	private void getHerbsAndSpicesForThisIngredient(int ingredientID, String ingredientName) {
	
		// Same steps as the combined search, but it adds no empty view, so an empty result shows
		// just the header.
		Cursor HerbAndSpiceCursor = herbAndSpiceDBHelper.getAllHerbsAndSpicesForThisIngredient(ingredientID);	
		startManagingCursor(HerbAndSpiceCursor);
		HerbAndSpiceCursor.moveToFirst();
		
		String[] from = new String[] { "Name", "imageName" };
		
		herbAndSpiceAdapter = new HerbAndSpiceCursorAdapter(this, R.layout.each_herb_or_spice, HerbAndSpiceCursor, from, 
		 new int[] { R.id.tvHerbOrSpiceName, R.id.imgVwHerbOrSpice } ); 
		
		ListView lv = getListView();
		
		TextView tv = getHeaderView();
		// The header keeps the default size 20 from getHeaderView here, unlike the combined
		// search, which sets 16.
		tv.setText("Common Herbs & Spices that compliment " + ingredientName + ".");
		if (lv.getHeaderViewsCount() == 0) { lv.addHeaderView(tv, null, false); }
		
		setListAdapter(herbAndSpiceAdapter);
		}
	
	private void getHerbsAndSpicesForThisMealStyle(int mealStyleID, String mealStyleName) {

		Cursor HerbAndSpiceCursor = herbAndSpiceDBHelper.getAllHerbsAndSpicesForThisMealStyle(mealStyleID);	
		startManagingCursor(HerbAndSpiceCursor);
		HerbAndSpiceCursor.moveToFirst();
		
		String[] from = new String[] { "Name", "imageName" };
		
		herbAndSpiceAdapter = new HerbAndSpiceCursorAdapter(this, R.layout.each_herb_or_spice, HerbAndSpiceCursor, from, 
		 new int[] { R.id.tvHerbOrSpiceName, R.id.imgVwHerbOrSpice } ); 
		
		ListView lv = getListView();
		
		TextView tv = getHeaderView();
		tv.setText("Common Herbs & Spices used in " + mealStyleName + " cooking");
		if (lv.getHeaderViewsCount() == 0) { lv.addHeaderView(tv, null, false); }
		setListAdapter(herbAndSpiceAdapter);
		
		}

	private void getAllHerbAndSpices() {
		
		Cursor HerbAndSpiceCursor = herbAndSpiceDBHelper.getAllHerbsAndSpices();	
		startManagingCursor(HerbAndSpiceCursor);
		HerbAndSpiceCursor.moveToFirst();
			
		String[] from = new String[] { "Name", "imageName" };
		
		herbAndSpiceAdapter = new HerbAndSpiceCursorAdapter(this, R.layout.each_herb_or_spice, HerbAndSpiceCursor, from, 
		new int[] { R.id.tvHerbOrSpiceName, R.id.imgVwHerbOrSpice } ); 
		
		ListView lv = getListView();
		
		TextView tv = getHeaderView();
		tv.setText("Showing all Herbs & Spices");
		if (lv.getHeaderViewsCount() == 0) { lv.addHeaderView(tv, null, false); }
		setListAdapter(herbAndSpiceAdapter);
	}

	/**
	 * Returns a new, unattached TextView on every call, so each caller sets its own text and may
	 * change its size.
	 */
	private TextView getHeaderView() {
		TextView tv = new TextView(getApplicationContext());
		tv.setBackgroundResource(R.drawable.leafy_top);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(20);
		tv.setPadding(5,5,3,5);
		return tv;
	}
	
	public boolean  onCreateOptionsMenu  (  Menu  menu){
	     // The options menu holds the Home item alone, and it is built once per activity.
	     menu.add(0, MENU_HOME, 0, "Home").setIcon(R.drawable.home);
	     return true;
	}

	/**
	 * Returns false even when Home was handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case MENU_HOME: { goHome(); break; }
	        }

	    return false;
	}
	
	private void goHome() {
    	// Starts the start screen as a new activity on top; this screen is not finished.
    	Intent i = new Intent(ShowSearchResults.this, HerbHelperStart.class);
		startActivity(i);
	}

	/**
	 * Shows a short toast near the top-left corner, offset by 50 pixels on each axis.
	 */
	public void textToast(String textToDisplay) {
		Context context = getApplicationContext();
		CharSequence text = textToDisplay;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 50, 50);
		toast.show();
	}
		
	protected void onResume() {
		super.onResume();
		// The helper must be opened before setupApplication, whose queries go through it.
		prepHerbAndSpiceDBHelper();
				
		setupApplication();
		// Comes after setupApplication so the new adapter is in place before scrolling.
		setPositionInListView();
		}
	
	protected void onPause() {
		super.onPause();
		// The list's cursor reads the database closed below, so it is let go with it; the next
		// resume queries a new one.
		Cursor cursor = herbAndSpiceAdapter.getCursor();
		// Taken off the activity's management first, so the activity does not later touch a cursor
		// already closed here.
		stopManagingCursor(cursor);
		cursor.close();
		if (herbAndSpiceDBHelper != null) { herbAndSpiceDBHelper.close(); }
		}

	
}
