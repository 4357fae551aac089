/*
 * Copies the display's pixel size into the GameSettings singleton, then opens Dashboard and
 * finishes itself, so Back from the Dashboard does not come back to this screen.
 */
package com.mireria.games.mindi;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.utils.GameSettings;

/**
 * The launcher screen: records the display's size and opens Dashboard.
 */
public class Splash extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameSettings.getInstance().screenWidth = metrics.widthPixels;
		GameSettings.getInstance().screenHeight = metrics.heightPixels;
		startActivity(new Intent(this, Dashboard.class));
		finish();
	}
}
