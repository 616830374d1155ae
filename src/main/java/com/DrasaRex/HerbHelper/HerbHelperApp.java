/*
 * Keeps the selected ingredient and meal style, each as a name and an ID, plus a list position in
 * one Application-wide object, so the values last as long as the process; the getters and setters
 * pass values in and out without checks.
 */
package com.DrasaRex.HerbHelper;

import android.app.Application;

public class HerbHelperApp extends Application
{
	//The names and IDs of the ingredient and meal style
	private String ingredientSelected = "";
	private String mealStyleSelected = "";
	/**
	 * These int fields start at 0 until a setter runs, so a read before any selection returns 0.
	 */
	private int ingredientSelectedID;
	private int mealStyleSelectedID;
	private int selectedPositionInShowHerbsAndSpices;

	public String getMealStyleSelected() {
		return mealStyleSelected;
	}
	public void setMealStyleSelected(String mealStyle) {
		this.mealStyleSelected = mealStyle;
	}
	public int getMealStyleSelectedID()
	{
		return mealStyleSelectedID;
	}
	public void setMealStyleSelectedID(int mealStyleSelectedID) {
		this.mealStyleSelectedID = mealStyleSelectedID;
	}
	public String getIngredientSelected() {
		return ingredientSelected;
	}
	public void setIngredientSelected(String anIngredient) {
		this.ingredientSelected = anIngredient;
	}

	public int getIngredientSelectedID() {
		return ingredientSelectedID;
	}
	public void setIngredientSelectedID(int ingredientSelectedID) {
		this.ingredientSelectedID = ingredientSelectedID;
	}
	/**
	 * Stores whatever position is passed, negative included; nothing here checks it against a list
	 * size.
	 */
	public void setSelectedPositionInShowHerbsAndSpices(
			int selectedPositionInShowHerbsAndSpices) {
		this.selectedPositionInShowHerbsAndSpices = selectedPositionInShowHerbsAndSpices;
	}
	public int getSelectedPositionInShowHerbsAndSpices() {
		return selectedPositionInShowHerbsAndSpices;
	}

}
