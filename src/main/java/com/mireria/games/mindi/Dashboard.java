/*
 * Shows the saved chip count as grouped digits and lends a main-looper handler and refreshChips()
 * to other screens through static fields, which are set in onCreate and cleared in onDestroy.
 */
package com.mireria.games.mindi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.utils.GameSettings;
import com.utils.PreferenceManager;

/**
 * The main screen. While open, it shows the player's chips and takes messages on handler.
 */
public class Dashboard extends BaseActivity
{
	public static Handler handler = null;
	private static TextView chipsText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		chipsText = new TextView(this);
		setContentView(chipsText);
		handler = new Handler(Looper.getMainLooper());
		refreshChips();
	}

	public static void refreshChips()
	{
		// Does nothing when no Dashboard is alive, so other screens may call it at any time; 2000
		// chips show as "2,000".
		if (chipsText != null)
			chipsText.setText(GameSettings.formatAmount(String.valueOf(PreferenceManager.getChips())));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		handler = null;
		chipsText = null;
	}
}
