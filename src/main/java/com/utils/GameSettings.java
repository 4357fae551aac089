/*
 * Holds one lazily created, process-wide instance whose public fields carry round values between
 * screens, plus static helpers for amounts and dialogs. Fields keep whatever was last written, so
 * each screen must set the values it relies on before the next screen reads them.
 */
package com.utils;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Handler;

import com.mireria.games.mindi.R;

import java.util.Locale;

/**
 * The game's shared state, set by the game screens and read by the result screen.
 */
public class GameSettings
{
	private static GameSettings instance;

	public String nameKey = "name";
	/**
	 * The avatar number a player carries is 1-based: number n is avatars[n - 1].
	 */
	public String avatarKey = "avatar";
	public int[] avatars = {R.drawable.u1, R.drawable.u2, R.drawable.u3};
	public int gameMode;
	public long totalBootValue;
	public long mindiChips;
	public long lostChips;
	public boolean resultShown;
	public int screenWidth;
	public int screenHeight;
	/**
	 * The handler of the screen in front, for messages meant for whichever screen that is.
	 */
	public Handler activeHandler;

	public static GameSettings getInstance()
	{
		if (instance == null)
			instance = new GameSettings();
		return instance;
	}

	public float dpToPx(float dp)
	{
		// Uses the system display density, so at density 2.0 an 8 dp length returns 16 px.
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	/**
	 * Groups the digits by three with commas, so "9999" is "9,999".
	 */
	public static String formatAmount(String amount)
	{
		// Throws NumberFormatException for text that is not a whole number; negatives keep their
		// sign, so "-1234" becomes "-1,234".
		return String.format(Locale.US, "%,d", Long.parseLong(amount));
	}

	public static void showDialog(Dialog dialog)
	{
		dialog.show();
	}

	public static void dismissDialog(Dialog dialog)
	{
		dialog.dismiss();
	}
}
