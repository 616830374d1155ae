package com.DrasaRex.HerbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Opens HerbHelper.db through SQLiteAssetHelper, which copies the database from the app's assets.
 * Every method here only reads.
 */
public class HerbAndSpiceDBHelper extends SQLiteAssetHelper
{
    //database name and database version
    private static final String DATABASE_NAME = "HerbHelper.db";
    /**
     * Raise this whenever a new asset database ships.
     */
    private static int DATABASE_VERSION = 28;

	public HerbAndSpiceDBHelper(Context context) 
	{
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With the forced upgrade version equal to the current one, an older installed copy is
        // replaced by the asset copy rather than upgraded. Any rows written locally are lost.
        setForcedUpgradeVersion(DATABASE_VERSION);
    }
	
	public Cursor getAllIngredients()
	{
		
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // The single column string "_id, mainIngredientName" works because the array is joined
        // with commas. CursorAdapter needs the _id column.
        return herbAndSpiceDb.query("mainIngredient",								//table that I want to read from
        							new String[]{"_id, mainIngredientName"},	//array that stores the columns that will be in the result set
				                    null,									   	//restriction to apply to the rows in the result set (where statement)
				                    null,								   		//values for the parameters in it (statement - not needed here)
				                    null,									   	//group by - not required here
				                    null,									   	//having - not required here
				                    "mainIngredientName");					   		//order by
	}

	public Cursor getAllMealStyles()
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
		return herbAndSpiceDb.query("MealStyle",								//table that I want to read from
									new String[]{"_id, Name"},					//array that stores the columns that will be in the result set
									null,									   	//restriction to apply to the rows in the result set (where statement)
									null,								   		//values for the parameters in it (statement - not needed here)
									null,									   	//group by - not required here
									null,									   	//having - not required here
									"Name");							   		//order by
	}

	public Cursor getAllHerbsAndSpices() 
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
		// imageName is included because HerbAndSpiceCursorAdapter reads it for each row.
		return herbAndSpiceDb.query("Herb",										//table that I want to read from
									new String[]{"_id, Name, Description, imageName"},//array that stores the columns that will be in the result set
									null,									   	//restriction to apply to the rows in the result set (where statement)
									null,								   		//values for the parameters in it (statement - not needed here)
									null,									   	//group by - not required here
									null,									   	//having - not required here
									"Name");								   		//order by
	}
	
	public Cursor getHerbsAndSpicesForThisMealStyleAndIngredient(int mealStyleID, int ingredientID) 
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // Inner joins keep only herbs linked to both the ingredient and the meal style. For
        // example, ingredientID 3 and mealStyleID 5 give "where mainIngredient._id = 3 AND
        // mealStyle._id = 5". The aliases mainIngredientID and mealStyleID name the joined keys in
        // the result.
        return herbAndSpiceDb.rawQuery(		"select herb._id, herb.Name, herb.imageName, mainIngredientName, mainIngredient._id as mainIngredientID, " +
											"mealstyle.Name as mealStyle, mealStyle._id as mealStyleID " +
											"from herb " +
											"inner join herb_mainIngredient on herb._id = herb_mainIngredient.Herb_id " +
											"inner join mainIngredient on herb_mainIngredient.mainIngredient_ID = mainIngredient._id " +
											"inner join herb_mealstyle on herb._id = herb_mealstyle.herbID " +
											"inner join  mealstyle on herb_mealstyle.mealstyleID = mealstyle._id " +
											"where mainIngredient._id = " + ingredientID +
											" AND mealStyle._id = " + mealStyleID + " order by herb.Name ", null);
    }

	public Cursor getHerbsOrSpiceDetail(long HerbsOrSpiceID) 
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // Returns one row per meal style linked to the herb, repeating the herb columns in each
        // row. An herb with no meal style gives one row whose mealStyle is null.
        return herbAndSpiceDb.rawQuery(		"select herb._id, herb.Name, herb.Description, herb.imageName, mealstyle.Name as mealStyle, howToUse, mealStyle._id as mealStyleID " +
											"from Herb  " +
											"left join herb_mealstyle on herb._id = herb_mealstyle.herbID " +
											"left join  mealstyle on herb_mealstyle.mealstyleID = mealstyle._id  " +
											"where herb._id = " + HerbsOrSpiceID + " order by herb.Name", 
											null);
    }

	public Cursor getAllHerbsAndSpicesForThisMealStyle(int mealStyleID) 
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // Returns one row per herb linked to the meal style, sorted by herb name.
        return herbAndSpiceDb.rawQuery(		"select herb._id, herb.Name, herb.Description, herb.imageName, " +
        									"mealstyle.Name as mealStyle, mealStyle._id as mealStyleID " +
        									"from Herb  " +
        									"inner join herb_mealstyle on herb._id = herb_mealstyle.herbID " +
        									"inner join  mealstyle on herb_mealstyle.mealstyleID = mealstyle._id " +
        									" where mealStyle._id = " + mealStyleID + " order by herb.Name", 
        									null);
    }

	public Cursor getAllHerbsAndSpicesForThisIngredient(int IngredientID) 
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // Returns one row per herb linked to the ingredient, sorted by herb name. No _id alias is
        // needed because herb._id comes first.
        return herbAndSpiceDb.rawQuery(		"select herb._id, herb.Name, herb.imageName, mainIngredientName, mainIngredient._id as mainIngredientID " +
											" from herb " +
											"inner join herb_mainIngredient on herb._id = herb_mainIngredient.Herb_id " +
											"inner join mainIngredient on herb_mainIngredient.mainIngredient_ID = mainIngredient._id " +
											" where mainIngredient._id = " + IngredientID + " order by herb.Name", 
											null);
    }

	public Cursor getMealstyleDescriptionForThisMealStyleID(int mealStyleID) 
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // Returns the same rows as getAllHerbsAndSpicesForThisMealStyle, with the meal style name
        // repeated in each row.
        return herbAndSpiceDb.rawQuery(		"select herb._id, herb.Name, herb.Description, herb.imageName, mealstyle.Name as mealStyle, mealStyle._id as mealStyleID " +
											"from Herb  " +
											"inner join herb_mealstyle on herb._id = herb_mealstyle.herbID " +
											"inner join  mealstyle on herb_mealstyle.mealstyleID = mealstyle._id " +
											" where mealStyle._id = " + mealStyleID + " order by herb.Name", 
											null);
    }

	public Cursor getIngredientsForThisHerbOrSpice(long HerbsOrSpiceID)
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // Reads the view vw_herb_mainingredient, which already has herb and ingredient names side
        // by side.
        return herbAndSpiceDb.rawQuery(" select herbName, herbID, mainIngredientname, mainIngredientID " +
									"from vw_herb_mainingredient " +
									"  where herbID = " + HerbsOrSpiceID + " order by mainIngredientname", 
									null);
    }
	
	public Cursor getSubstitutionsAndComplementsForThisHerbOrSpice(long HerbsOrSpiceID)
	{
		SQLiteDatabase herbAndSpiceDb = this.getReadableDatabase();
        // Returns one row per herb_herb entry for the herb. subHerbName and compHerbName come from
        // scalar subqueries, so they are null when the matching id finds no herb.
        return herbAndSpiceDb.rawQuery(		"select  herb_id, name, herb.imageName, subherb_id, " +
											"(select name from herb where _id = subherb_id) as subHerbName, " +
											"compHerb_id,  (select name from herb where _id = compherb_id) as compHerbName, " +
											"nonHerbSub " +
											"from herb " +
											"inner join herb_herb on herb._id = herb_herb.herb_id   " +
											"where herb_id =" + HerbsOrSpiceID, 
											null);
    }
	
	

}
