/*
 * Screens extend this so PreferenceManager is bound to the application context before any subclass
 * onCreate code reads it.
 */
package com.mireria.games.mindi;

import android.app.Activity;
import android.os.Bundle;

import com.utils.PreferenceManager;

/**
 * The base of every screen of the game.
 */
public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PreferenceManager.init(getApplicationContext());
	}
}
