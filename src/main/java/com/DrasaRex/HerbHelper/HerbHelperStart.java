package com.DrasaRex.HerbHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public class HerbHelperStart extends Activity
{
	HerbHelperApp app;
	
	Spinner spnIngredients;
	Spinner spnMealStyle;
	Button btnShowSuitableHerbsAndSpices;
	final int MENU_RESET = 0;
	final int MENU_CONTACT = 1;
	
	HerbAndSpiceDBHelper herbAndSpiceDBHelper;
	
	private int mSelectionsToSkip = 0;
	private int mSelectionsSkipped = 0;
	final boolean FREE_VERSION = false;
	
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY"; // Public key from the Android Market account
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; // Salt for the license data obfuscator
	
	private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;

	private Handler mHandler;
	private static final int DIALOG_NO_LICENSE = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        licensingSetup();
        
        setCustomTitleBar();
        setContentView(R.layout.herb_helper_start);
    }
    
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
        prepHerbAndSpiceDBHelper();
        
    	// populateViews reads from herbAndSpiceDBHelper, so the helper must be prepared before
    	// this runs.
    	setupApplication(); //do this last so everything is intialized.
    }


	private void prepHerbAndSpiceDBHelper() 
	{
		
		// A new helper is built on every resume because onPause closes the previous one.
		herbAndSpiceDBHelper = new HerbAndSpiceDBHelper(getApplicationContext());
        try 
        {
        	// This opens the database now, so any SQLException surfaces here and is rethrown,
        	// before the spinners query it.
        	herbAndSpiceDBHelper.getReadableDatabase();
        } 
        catch (SQLException sqle) 
        {
        	throw sqle;
        }
	}
    
    
    private void setupApplication()
    {
    	// This runs on every resume, so the click listener, adapters and managed cursors are
    	// rebuilt each time.
    	app = (HerbHelperApp)getApplication();
    	spnIngredients = (Spinner)findViewById(R.id.spnIngredient);
    	spnMealStyle = (Spinner)findViewById(R.id.spnMealStyle);
    	btnShowSuitableHerbsAndSpices = (Button)findViewById(R.id.btnShowSuitableHerbsAndSpices);
    	
    	// Sets action for button click event
    	btnShowSuitableHerbsAndSpices.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	showSuitableHerbsAndSpices();
            }
        });
    	
    	// This is the number of onItemSelected callbacks to skip, counted across both spinners
    	// together: binding an adapter fires one per spinner.
    	mSelectionsToSkip = 2;
    	populateViews();
    	CheckDropdowns();
    	
    }
    
    private void CheckDropdowns()
    {
    	// check to see if ingredient and/or meal style is selected. 
    	// If yes, then Suggest Suitable Herbs and Spices. Otherwise, list all herbs and spices.
    	if (spnIngredients.getSelectedItemPosition() > 0 || spnMealStyle.getSelectedItemPosition() > 0)
    	{
    		btnShowSuitableHerbsAndSpices.setText(R.string.lblBtnShowSuitableHerbsAndSpices);
    	}
    	else
    	{
    		btnShowSuitableHerbsAndSpices.setText(R.string.lblBtnShowAllHerbsAndSpices);
    	}
    }
    
    
    private void setCustomTitleBar()
    {
    	// requestWindowFeature must run before any setContentView, which is why onCreate calls
    	// this before it sets the main layout.
    	boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	setContentView(R.layout.titlebar);
        if ( customTitleSupported )
        {
        	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        }
        // After onCreate sets herb_helper_start, the content here is replaced. myTitle is looked
        // up now, while the title bar layout is still attached.
        TextView myTitleText = (TextView) findViewById(R.id.myTitle);
        if (myTitleText != null) {
            myTitleText.setText(getString(R.string.friendly_app_name) + " " + getString(R.string.app_name));
        }    	
    }
    
    private void showSuitableHerbsAndSpices()
    {
    	// Each selected row view must be a LinearLayout whose first child is the TextView. This
    	// needs both spinners to have a selected item, because getSelectedView() is used without a
    	// check.
    	LinearLayout selectedIngredientView = (LinearLayout) spnIngredients.getSelectedView();
        TextView tvSelectedIngredient = (TextView) selectedIngredientView.getChildAt(0);
        
    	LinearLayout selectedMealStyleView = (LinearLayout) spnMealStyle.getSelectedView();
        TextView tvSelectedMealStyle = (TextView) selectedMealStyleView.getChildAt(0);

    	
    	String selectedIngredient = tvSelectedIngredient.getText().toString();
    	// The long row id is narrowed to int for the extras.
    	int selectedIngredientID = (int) spnIngredients.getSelectedItemId(); 
    	String selectedMealStyle = tvSelectedMealStyle.getText().toString();
    	int selectedMealStyleID = (int) spnMealStyle.getSelectedItemId();

    	if (!selectedIngredient.equals(""))
    	{	
    		// Launch 
            Intent i = new Intent(getApplicationContext(),	com.DrasaRex.HerbHelper.ShowSearchResults.class);
            i.putExtra("ingredientName", selectedIngredient);
            i.putExtra("ingredientID", selectedIngredientID);
            i.putExtra("mealStyle", selectedMealStyle);
            i.putExtra("mealStyleID", selectedMealStyleID);

            startActivity(i);    		
    	} else if (!selectedMealStyle.equals(""))
    	{	
    		// Launch 
            Intent i = new Intent(getApplicationContext(),	com.DrasaRex.HerbHelper.ShowSearchResults.class);
            i.putExtra("ingredientName", selectedIngredient);
            i.putExtra("ingredientID", selectedIngredientID);
            i.putExtra("mealStyle", selectedMealStyle);
            i.putExtra("mealStyleID", selectedMealStyleID);
            startActivity(i);    		
    	    		
    	} else
    	{
    		// User did not select ingredient or meal style. List everything in Show Herbs and Spices View
    		Intent i = new Intent(getApplicationContext(),	com.DrasaRex.HerbHelper.ShowSearchResults.class);
            startActivity(i);    		
    	}
    }

    /**
     * The helper passed in here must already be opened by prepHerbAndSpiceDBHelper.
     */
    private void populateViews() 
    {
    	
    	populateIngredients(herbAndSpiceDBHelper);
		populateMealStyles(herbAndSpiceDBHelper);
    }


	private void populateIngredients(HerbAndSpiceDBHelper herbAndSpiceDBHelper) 
	{
		
		Cursor ingredientsCursor = herbAndSpiceDBHelper.getAllIngredients();
        
        // Tell the Activity to manage the cursor for us...
        startManagingCursor(ingredientsCursor);
        
        // Create an array to specify the fields we want to display in the spinner (only the name)
        String[] from = new String[]{"mainIngredientName"};
        
        // and an array of the views we want to bind those fields to (in this case just tvDBViewRow)
        int[] to = new int[]{R.id.tvDBViewRow};
        
        // Now create a simple cursor adapter and set it as the adapter for the spinner
        SimpleCursorAdapter ingredientAdapter =
            new SimpleCursorAdapter(this, R.layout.spinner_view_row_closed, ingredientsCursor, from, to);
        ingredientAdapter.setDropDownViewResource(R.layout.spinner_view_row_open);
        
        spnIngredients.setAdapter(ingredientAdapter);
        
        spnIngredients.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
        	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        	{
        		// for some reason, when binding these resources to the cursor during program startup, 
        		// it also fires the OnItemSelecter code a bunch of times. I have to do something 
        		// to cause it to ignore those fires.
        		if (mSelectionsSkipped < mSelectionsToSkip)
                {
                	mSelectionsSkipped++;
                } else
                {
                	LinearLayout selectedView = (LinearLayout) view;
                	TextView tvSelectedItem = (TextView) selectedView.getChildAt(0);                		
                	app.setIngredientSelected(tvSelectedItem.getText().toString());
                	app.setIngredientSelectedID((int) id);
                	CheckDropdowns();
                }            	
        	}

        	public void onNothingSelected(AdapterView<?> parent) 
        	{
        		
        	}
        });
        
        // check to see if an ingredient was selected before...and if so, set it
        if (!app.getIngredientSelected().equals(""))
        {
        	// The loop has no break, so if names repeat, the last matching row is the one
        	// selected. setSelection here also goes through the listener above, but on a new
        	// screen it is a skipped callback, so setupApplication labels the button afterwards.
        	while(ingredientsCursor.moveToNext())
        	{
	        	if (ingredientsCursor.getString(ingredientsCursor.getColumnIndex("mainIngredientName")).equals(app.getIngredientSelected()))
	        	{
	        		int pos = ingredientsCursor.getPosition();
	        		spnIngredients.setSelection(pos, true);        		
	        	}
        	}
        }
	}

	private void populateMealStyles(HerbAndSpiceDBHelper herbAndSpiceDBHelper) 
	{
		
		Cursor mealStylesCursor = herbAndSpiceDBHelper.getAllMealStyles();
        
        // Tell the Activity to manage the cursor for us...
        startManagingCursor(mealStylesCursor);
        
        // Create an array to specify the fields we want to display in the spinner (only the name)
        String[] from = new String[]{"Name"};
        
        // and an array of the views we want to bind those fields to (in this case just tvDBViewRow)
        int[] to = new int[]{R.id.tvDBViewRow};
        
        // Now create a simple cursor adapter and set it as the adapter for the spinner
        SimpleCursorAdapter mealStylesAdapter =
            new SimpleCursorAdapter(this, R.layout.spinner_view_row_closed, mealStylesCursor, from, to);
        mealStylesAdapter.setDropDownViewResource(R.layout.spinner_view_row_open);
        
        spnMealStyle.setAdapter(mealStylesAdapter);
        
        spnMealStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
        	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        	{
        		// for some reason, when binding these resources to the cursor during program startup, 
        		// it also fires the OnItemSelecter code a bunch of times. I have to do something 
        		// to cause it to ignore those fires.
        		if (mSelectionsSkipped < mSelectionsToSkip)
                {
                	mSelectionsSkipped++;
                } else
                {
                LinearLayout selectedView = (LinearLayout) view;
            	TextView tvSelectedItem = (TextView) selectedView.getChildAt(0);           		
            	
            	app.setMealStyleSelected(tvSelectedItem.getText().toString()); 
            	app.setMealStyleSelectedID((int) id);
            	CheckDropdowns();
            }          		
        		
        	}

        	public void onNothingSelected(AdapterView<?> parent) 
        	{
        		
        	}
        });
        
        // This restores the meal style kept in HerbHelperApp across resumes.
        if (!app.getMealStyleSelected().equals(""))
        {
        	mealStylesCursor.moveToFirst();
        	while(mealStylesCursor.moveToNext())
        	{
        		
	        	if (mealStylesCursor.getString(mealStylesCursor.getColumnIndex("Name")).equals(app.getMealStyleSelected()))
	        	{
	        		int pos = mealStylesCursor.getPosition();
	        		spnMealStyle.setSelection(pos, true);        		        		          		
	        	}
        	}
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0, MENU_RESET, 0, "Reset").setIcon(R.drawable.reset);
		menu.add(0, MENU_CONTACT, 0, "About").setIcon(R.drawable.at_symbol);
		
		return true;		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean options = true;
		switch(item.getItemId())
		{
			case MENU_RESET:
				reset();
				break;
			
			case MENU_CONTACT:
				about();
				break;
				
			default:
				options=false;
		}
		// Returning false for unknown ids lets the framework handle the item elsewhere.
		return options;			
	}
	
	Dialog aboutDialog;
	
	private void about() 
	{
		aboutDialog = new Dialog(this);
		
		// The dialog's window feature must be requested before its setContentView.
		boolean customTitleSupported = aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if ( customTitleSupported )
        {
        	aboutDialog.getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, 0);
        }
        aboutDialog.setContentView(R.layout.about);
        aboutDialog.setCancelable(true);
        
        TextView tvTitle = (TextView) aboutDialog.findViewById(R.id.tvAboutContent1);
        String lblAboutTitle = getString(R.string.aboutTitle);
        String lblAppTitle = getString(R.string.app_name);
        String strLblAppVersion;

    	try 
    	{
    	    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    	    strLblAppVersion = packageInfo.versionName;
    	} catch (PackageManager.NameNotFoundException e) 
    	{
    		// Shown in the About title when the version cannot be read.
    		strLblAppVersion = "Cannot load Version!";
    	    e.printStackTrace();
    	} 
					
	        
        tvTitle.setText("   " + lblAppTitle + " " + strLblAppVersion);
        
        TextView tvSupportEmailAddress = (TextView) aboutDialog.findViewById(R.id.tvContactEmailAddress);
        SpannableString strSupportEmailAddress = new SpannableString(getText(R.string.contactEmail));
        tvSupportEmailAddress.setText(strSupportEmailAddress);
        // Makes the support address tappable as an email link.
        Linkify.addLinks(tvSupportEmailAddress, Linkify.EMAIL_ADDRESSES);
        
        Button btnAboutDismiss = (Button) aboutDialog.findViewById(R.id.btnDismiss);
        btnAboutDismiss.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	aboutDialog.dismiss();
            }
        });
        
        aboutDialog.show();
		
	}

	/**
	 * Clearing the stored names means the next populate pass finds nothing to restore. This also
	 * resets the saved position for the herbs and spices list.
	 */
	private void reset()
	{
		spnIngredients.setSelection(0);
		spnMealStyle.setSelection(0);
		app.setIngredientSelected("");
		app.setIngredientSelectedID(0);
		app.setMealStyleSelected("");
		app.setMealStyleSelectedID(0);
		app.setSelectedPositionInShowHerbsAndSpices(0);
	}

	/**
	 * The licensing library can call back off the UI thread. The isFinishing checks avoid touching
	 * a closing activity, and UI work goes through mHandler.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        public void allow() {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // Should allow user access.
            displayResult(getString(R.string.allow));
        }

        public void dontAllow() {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            displayResult(getString(R.string.dont_allow));
            // Should not allow access; inform the user.
            showDialog(DIALOG_NO_LICENSE);
        }

        public void applicationError(
                LicenseCheckerCallback.ApplicationErrorCode errorCode) {
            // Errors from setting up or calling the licensing library are ignored.
        }
    }
	
	private void licensingSetup()
	{

		// Created on the main thread in onCreate, so runnables posted from licensing callbacks run
		// on the UI thread.
		mHandler = new Handler();
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); // Used to obfuscate the cached license data.
        mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId)), BASE64_PUBLIC_KEY); // Construct the LicenseChecker with a policy.
        doCheck();
		
	}
	
	private void doCheck() 
	{
        // Hidden again in displayResult when allow or dontAllow arrives. applicationError leaves
        // it showing.
        setProgressBarIndeterminateVisibility(true);
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

	private void displayResult(final String result) 
	{
        mHandler.post(new Runnable() 
        {
            public void run() 
            {
            	setProgressBarIndeterminateVisibility(false);          
            }
        });
    }
    
	/**
	 * The id is ignored, so any showDialog call gets the unlicensed dialog. Only DIALOG_NO_LICENSE
	 * is shown.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this).setTitle(R.string.unlicensed_dialog_title)
                .setMessage(R.string.unlicensed_dialog_body)
                .setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing for this package.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/details?id=" + getPackageName()));
                        startActivity(marketIntent);
                    }
                })
                .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Quit closes only this activity.
                        finish();
                    }
                }).create();
    }
	
	@Override
    protected void onDestroy() 
	{
        super.onDestroy();
        // Releases the checker's connection to the licensing service when the activity goes away.
        mChecker.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	// The spinners' cursors read the database closed below, so they are let go with it: none is
    	// requeried on restart or kept until destroy, and the next resume queries new ones.
    	for (Spinner spinner : new Spinner[] { spnIngredients, spnMealStyle })
    	{
    		Cursor cursor = ((SimpleCursorAdapter) spinner.getAdapter()).getCursor();
    		stopManagingCursor(cursor);
    		cursor.close();
    	}
    	
    	// This closes the database opened in onResume. The next resume builds and opens a new
    	// helper.
    	if (herbAndSpiceDBHelper != null)
    	{
    		herbAndSpiceDBHelper.close();
    	}
    }
    
}
