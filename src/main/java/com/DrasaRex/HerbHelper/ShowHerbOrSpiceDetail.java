/*
 * Shows the full record for one herb or spice, whose id arrives as the long extra
 * "selectedItemID". On every resume it opens the database helper and rebuilds the screen from
 * three queries: detail rows, suitable ingredients, and substitutes with complements. It fills
 * text views and adds buttons in code. Meal style buttons open ShowSearchResults, and substitute
 * and complement buttons open this screen again for that item. onPause closes the helper, so each
 * query runs between a resume and the next pause.
 */
package com.DrasaRex.HerbHelper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ShowHerbOrSpiceDetail extends Activity 
{
	/**
	 * Menu item ids 0, 1 and 2; only MENU_HOME is added to the menu and matched when an item is
	 * selected.
	 */
	final int MENU_RESET = Menu.NONE; 
	final int MENU_CONTACT = Menu.NONE + 1; 
	final int MENU_HOME = Menu.NONE + 2; 
	
	TextView tvHowToUseHerbOrSpiceTitle;
	
	TextView tvhowToUseHerbOrSpice;
	TextView tvHerbOrSpiceName;
	TextView tvHerbOrSpiceDescription;
	TextView tvSuitableIngredients;

	TextView tvComplementaryHerbOrSpices;
	
	TextView tvMealStyles;
	TextView tvHerbOrSpiceSubstitutions;
	
	ImageView imgVwHerbOrSpice;
	
	/**
	 * Created fresh in each onResume and closed in onPause, so it must not be used to query after
	 * a pause.
	 */
	HerbAndSpiceDBHelper herbAndSpiceDBHelper; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_herbs_or_spice_detail);
	}

	/**
	 * Runs on every resume; defineLayoutVariables must come first because the setter methods write
	 * through the view fields it assigns.
	 */
	private void populateViewsForSelectedItem() {

		Intent i = getIntent();
		//retrieve the item selected off the intent
		Long selectedItemID = i.getExtras().getLong("selectedItemID");

		defineLayoutVariables();
				
		setHerbOrSpiceDetailsToLayout(selectedItemID);
		
		setSuitableIngredientsToLayout(selectedItemID);
		
		//substitutes are shown as buttons by setupComplementariesAndSubstitutions
		tvHerbOrSpiceSubstitutions.setVisibility(View.GONE);
		
	}

	/**
	 * Reads one ingredient name per cursor row and joins them into a single sentence in
	 * tvSuitableIngredients.
	 */
	private void setSuitableIngredientsToLayout(long selectedItemID) {
		//find the suitable ingredients for this herb
		Cursor suitableIngredientsCursor = herbAndSpiceDBHelper.getIngredientsForThisHerbOrSpice(selectedItemID);
		// The activity manages the cursor until it is read, and then lets it go; moveToFirst is
		// required before any column is read.
		startManagingCursor(suitableIngredientsCursor);
		suitableIngredientsCursor.moveToFirst();
		
		StringBuilder sbSuitableIngredients = new StringBuilder();

		// With no rows the text view is left as it was; with rows "Lamb" and "Fish ", the builder
		// holds "Lamb, Fish, ", loses two characters, and shows "Lamb, Fish.".
		if(suitableIngredientsCursor.getCount() > 0)
		{
			for(int i = 0; i < suitableIngredientsCursor.getCount(); i++)
			{
				String suitableIngredient = suitableIngredientsCursor.getString(suitableIngredientsCursor.getColumnIndex("mainIngredientName")).trim();
	
				sbSuitableIngredients.append(suitableIngredient);
				sbSuitableIngredients.append(", ");
				suitableIngredientsCursor.moveToNext();
			}
			//replace the trailing ", " with a full stop
			sbSuitableIngredients.deleteCharAt(sbSuitableIngredients.length() - 1);
			sbSuitableIngredients.deleteCharAt(sbSuitableIngredients.length() - 1);
			sbSuitableIngredients.append(".");
			tvSuitableIngredients.setText(sbSuitableIngredients.toString());
		}
		// Each resume reads a new cursor, so this one is not kept for a requery on restart.
		stopManagingCursor(suitableIngredientsCursor);
		suitableIngredientsCursor.close();
	}

	/**
	 * Fills the image, name, description and how-to-use text from the first detail row, then
	 * builds one meal style button per row, and finally hands off to the substitutes and
	 * complements.
	 */
	private void setHerbOrSpiceDetailsToLayout(long selectedItemID) {
		
		//get all the details of the herb or spice selected
		Cursor herbOrSpiceDetailCursor = herbAndSpiceDBHelper.getHerbsOrSpiceDetail(selectedItemID);
		startManagingCursor(herbOrSpiceDetailCursor);
		herbOrSpiceDetailCursor.moveToFirst();
		
		
		//retrieve and insert image using the imagename stored in the DB
		getHerbOrSpiceImage(herbOrSpiceDetailCursor);
		
		
		//extract and set the text details from the cursor
		String herbOrSpiceName = herbOrSpiceDetailCursor.getString(herbOrSpiceDetailCursor
				.getColumnIndex("Name")).trim();
		tvHerbOrSpiceName.setText(herbOrSpiceName);
		
		String herbOrSpiceDescription = herbOrSpiceDetailCursor.getString(herbOrSpiceDetailCursor
				.getColumnIndex("Description")).trim();
		tvHerbOrSpiceDescription.setText(herbOrSpiceDescription);

		String howToUseHerbOrSpice = herbOrSpiceDetailCursor.getString(herbOrSpiceDetailCursor
				.getColumnIndex("howToUse")).trim();
		tvhowToUseHerbOrSpice.setText( howToUseHerbOrSpice);
		
		String mealStyleName = herbOrSpiceDetailCursor.getString(herbOrSpiceDetailCursor
				.getColumnIndex("mealStyle"));
		
		// The loop only runs when the first row has a meal style; each row is read again for its
		// own style name and id.
		if(mealStyleName != null)
		{
			//meal style buttons get added dynamically
		    final LinearLayout flMealStyles = (LinearLayout) findViewById(R.id.llMealStyles);
		    // Views are rebuilt on every resume, so old buttons are removed first or they would be
		    // shown twice.
		    flMealStyles.removeAllViews();
			
			for(int i = 0; i < herbOrSpiceDetailCursor.getCount(); i++)
			{
				
				// Captured as final so each click listener keeps its own row's name and id after
				// the cursor has moved on and been closed.
				final String mealStyleNameNew = herbOrSpiceDetailCursor.getString(herbOrSpiceDetailCursor
						.getColumnIndex("mealStyle")).trim();
				
				final int mealStyleID = herbOrSpiceDetailCursor.getInt(herbOrSpiceDetailCursor
						.getColumnIndex("mealStyleID"));
				
		        Button fl_btnMealStyle = new Button(this);
		        // A style named "Italian" gives the label "Italian cooking", with the icon drawn
		        // to the right of the text.
		        fl_btnMealStyle.setText(mealStyleNameNew + " cooking");
		        fl_btnMealStyle.setTextSize(16);
		        Drawable fl_btnImage = getResources().getDrawable(R.drawable.steaming2);
		        
                fl_btnMealStyle.setCompoundDrawablesWithIntrinsicBounds(null, 
                		null, fl_btnImage, null);
		        
		        flMealStyles.addView(fl_btnMealStyle);
		       
		         fl_btnMealStyle.setOnClickListener(new Button.OnClickListener(){
		        
		            public void onClick(View v) {

		                sendMealStyleToDetailActivity(mealStyleNameNew, mealStyleID);

		            }
		        });
				    herbOrSpiceDetailCursor.moveToNext();
			}
			flMealStyles.refreshDrawableState();

		}
		stopManagingCursor(herbOrSpiceDetailCursor);
		herbOrSpiceDetailCursor.close();
        
        //display the substitutions and complements
        setupComplementariesAndSubstitutions(selectedItemID);
	}

	/**
	 * Walks the same cursor in three passes, each restarted with moveToFirst: substitute herbs,
	 * non-herb substitutes, then complementary herbs. Rows whose name column is null add no
	 * button, so one query can carry both kinds of link.
	 */
	private void setupComplementariesAndSubstitutions(long HerbsOrSpiceID) 
	{
		
		Cursor herbOrSpiceComplementariesAndSubstitutions = 
			herbAndSpiceDBHelper.getSubstitutionsAndComplementsForThisHerbOrSpice(HerbsOrSpiceID);		
		startManagingCursor(herbOrSpiceComplementariesAndSubstitutions);
		herbOrSpiceComplementariesAndSubstitutions.moveToFirst();
		

	    final LinearLayout llHerbOrSpiceSubstitutions  = (LinearLayout) findViewById(R.id.llHerbOrSpiceSubstitutions);
	    llHerbOrSpiceSubstitutions .removeAllViews();

	    //layout the substitutes
        for(int i = 0; i < herbOrSpiceComplementariesAndSubstitutions.getCount(); i++)
        {
        
        	final String subHerbName = herbOrSpiceComplementariesAndSubstitutions
        	.getString(herbOrSpiceComplementariesAndSubstitutions.getColumnIndex("subHerbName"));
        
        	final int subHerbID = herbOrSpiceComplementariesAndSubstitutions
	    	.getInt(herbOrSpiceComplementariesAndSubstitutions.getColumnIndex("subHerb_id"));
	    	
        	// Only rows naming a substitute herb get a button; its icon is drawn on the left,
        	// while complement icons go on the right.
        	if(subHerbName != null)
        	{
	        	final String subHerbName2 = subHerbName.trim();
	        
			    Button btnSubHerbName = new Button(this);
			    btnSubHerbName.setText(subHerbName2);
			    btnSubHerbName.setTextSize(16);
			    
				Drawable btnImage = getResources().getDrawable(R.drawable.swap4);
			    btnSubHerbName.setCompoundDrawablesWithIntrinsicBounds(btnImage, 
		        		null, null, null);
		          
			    llHerbOrSpiceSubstitutions .addView(btnSubHerbName);
				
	            btnSubHerbName.setOnClickListener(new Button.OnClickListener(){
			        
		            public void onClick(View v) {
		            	
		                // Opens another copy of this activity for the substitute, so the user can
		                // move from herb to herb through the back stack.
		                sendHerbOrSpiceToDetailActivity(subHerbID);

		            }
		        });  		    
        	}
        	
    	    herbOrSpiceComplementariesAndSubstitutions.moveToNext();
    }
    
    llHerbOrSpiceSubstitutions.refreshDrawableState();
    
    //read the non herb or spice substitutes
    herbOrSpiceComplementariesAndSubstitutions.moveToFirst();
	    for(int i = 0; i < herbOrSpiceComplementariesAndSubstitutions.getCount(); i++)
	    {
	    
	    	final String nonHerbSubName = herbOrSpiceComplementariesAndSubstitutions
	    	.getString(herbOrSpiceComplementariesAndSubstitutions.getColumnIndex("nonHerbSub"));
        	
	    	if(nonHerbSubName != null)
	    	{
	    		nonHerbSubName.trim();
		    }
	    	herbOrSpiceComplementariesAndSubstitutions.moveToNext();
	    }
    
    //find the complementaries 
    herbOrSpiceComplementariesAndSubstitutions.moveToFirst();
    
    final LinearLayout llherbOrSpiceComplementaries  = (LinearLayout) findViewById(R.id.llComplementaryHerbOrSpices);
    llherbOrSpiceComplementaries .removeAllViews();
    
    // Same pattern as the substitutes, using the compHerbName and compHerb_id columns and the tick
    // icon.
    for(int i = 0; i < herbOrSpiceComplementariesAndSubstitutions.getCount(); i++)
    {
        
	    final String compHerbName = herbOrSpiceComplementariesAndSubstitutions
    	.getString(herbOrSpiceComplementariesAndSubstitutions.getColumnIndex("compHerbName"));
    
	    final int compHerbID = herbOrSpiceComplementariesAndSubstitutions
    	.getInt(herbOrSpiceComplementariesAndSubstitutions.getColumnIndex("compHerb_id"));
	    	
    	if(compHerbName != null)
    	{
        	final String compHerbName2 = compHerbName.trim();
        
		    Button btnSubHerbName = new Button(this);
		    btnSubHerbName.setText(compHerbName2);
		    btnSubHerbName.setTextSize(16);
		    
			Drawable btnImage = getResources().getDrawable(R.drawable.tick4);
		    btnSubHerbName.setCompoundDrawablesWithIntrinsicBounds(null, 
		    		null, btnImage, null);
			
		    llherbOrSpiceComplementaries .addView(btnSubHerbName);
			
            btnSubHerbName.setOnClickListener(new Button.OnClickListener(){
		        
	            public void onClick(View v) {
	            	
	                sendHerbOrSpiceToDetailActivity(compHerbID);

	            }
	        });  		    

    	}
    	llherbOrSpiceComplementaries.refreshDrawableState();
	    herbOrSpiceComplementariesAndSubstitutions.moveToNext();
    }
    
    // The cursor is released and closed here because the next resume runs the query again.
    stopManagingCursor(herbOrSpiceComplementariesAndSubstitutions);
    herbOrSpiceComplementariesAndSubstitutions.close();
	}

	/**
	 * Binds only the views written by name in the setters; the button containers are looked up
	 * where they are filled.
	 */
	private void defineLayoutVariables() {
		
		imgVwHerbOrSpice = (ImageView) findViewById(R.id.imgVwHerbOrSpice);
		tvHerbOrSpiceName = (TextView) findViewById(R.id.tvHerbOrSpiceName);
		tvHerbOrSpiceDescription = (TextView) findViewById(R.id.tvHerbOrSpiceDescription);
		tvSuitableIngredients = (TextView) findViewById(R.id.tvSuitableIngredients);
		tvhowToUseHerbOrSpice = (TextView) findViewById(R.id.tvHowToUseHerbOrSpice);
		tvHerbOrSpiceSubstitutions = (TextView) findViewById(R.id.tvHerbOrSpiceSubstitutions);
		
	}

	/**
	 * Turns the stored image name into a drawable resource id and shows it. The lookup uses the
	 * full "package:drawable/name" form, so the type and package arguments are passed as null; an
	 * imageName of " mint " becomes "com.DrasaRex.HerbHelper:drawable/mint". A null imageName
	 * leaves the image view unchanged.
	 */
	private void getHerbOrSpiceImage(Cursor herbOrSpiceDetailCursor) {
		//retrieve and insert image using the imagename stored in the DB
		if(herbOrSpiceDetailCursor.getString(herbOrSpiceDetailCursor.getColumnIndex(
			"imageName"))!= null)
		 {
			String herbOrSpicePicName = herbOrSpiceDetailCursor.getString(herbOrSpiceDetailCursor.getColumnIndex("imageName")); 
				 if(herbOrSpicePicName != null)
				 {	
					 herbOrSpicePicName = herbOrSpicePicName.trim();
					 ContextWrapper ctxWrp = new ContextWrapper(getApplicationContext());
					 //NB the package name and drawable name are required
					 int resID = ctxWrp.getResources().getIdentifier("com.DrasaRex.HerbHelper:drawable/" + herbOrSpicePicName, null, null);
				imgVwHerbOrSpice.setImageResource(resID);
				}
		 	}
	}

	/**
	 * Builds a new helper from the application context and opens a readable database, so any
	 * SQLException surfaces from onResume.
	 */
	private void prepHerbAndSpiceDBHelper() 
	{
		herbAndSpiceDBHelper = new HerbAndSpiceDBHelper(getApplicationContext()); 
			try {
				herbAndSpiceDBHelper.getReadableDatabase();
			}
			catch (SQLException sqle)
			{
				throw sqle;
			}
		}
	
	/**
	 * Shows a short toast at the top-left corner, offset 50 pixels in from each edge.
	 */
	public void textToast(String textToDisplay)
	{
		Context context = getApplicationContext();
		CharSequence text = textToDisplay;
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 50, 50);
		toast.show();
	}

	/**
	 * ShowSearchResults receives both the style's display name and its id as extras.
	 */
	private void sendMealStyleToDetailActivity(
			String mealStyle, int mealStyleID) 
	{
		Intent i = new Intent(getApplicationContext(), ShowSearchResults.class);
		i.putExtra("mealStyle", mealStyle);
		i.putExtra("mealStyleID", mealStyleID);
		startActivity(i);		
	}
	
	/**
	 * The id is put as a long because populateViewsForSelectedItem reads it with getLong. A value
	 * of 7 becomes "7" and then 7L.
	 */
	private void sendHerbOrSpiceToDetailActivity(Integer HerbOrSpiceID) 
	{
		Intent i = new Intent(getApplicationContext(), ShowHerbOrSpiceDetail.class);
		i.putExtra("selectedItemID", Long.parseLong(HerbOrSpiceID.toString()));
		startActivity(i);		
	}  
	/**
	 * Adds a single Home item with group 0 and order 0.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_HOME, 0, "Home").setIcon(R.drawable.home);
		return true;
	}

	/**
	 * Home starts HerbHelperStart; false is returned whether or not the item was handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_HOME:
			goHome();
			break;
		}
		return false;
	}

	/**
	 * Starts the start screen as a new activity on top of the current stack.
	 */
	private void goHome()
	{
		Intent i = new Intent(this, HerbHelperStart.class);
	    startActivity(i);
	}
	/**
	 * The helper must be prepared before the views are populated, since every query goes through
	 * it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		prepHerbAndSpiceDBHelper();
		populateViewsForSelectedItem();
	}

	/**
	 * Closes the helper opened in onResume; the null check covers a pause with no helper yet
	 * created.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (herbAndSpiceDBHelper != null) {
			herbAndSpiceDBHelper.close();
		}
	}
}
