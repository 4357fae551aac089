/*
 * Wraps one SharedPreferences file with static getters and setters for the player's name, picture,
 * chips and rate counter, plus formatting helpers. init() must run before any getter or setter,
 * since until then the field is null and every access throws NullPointerException.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.mireria.games.mindi.R;

/**
 * The player's own data, kept in the app's SharedPreferences. BaseActivity hands it the
 * application context when each screen is created.
 */
public class PreferenceManager
{
	private static SharedPreferences preferences;

	public static void init(Context context)
	{
		preferences = context.getSharedPreferences("mindi", Context.MODE_PRIVATE);
	}

	public static String getUserName()
	{
		return preferences.getString("name", "Guest");
	}

	public static String getProfileImagePath()
	{
		return preferences.getString("profile_image", "");
	}

	public static int getDefaultProfileImage()
	{
		return R.drawable.default_profile;
	}

	public static long getChips()
	{
		return preferences.getLong("chips", 0L);
	}

	public static void setChips(long chips)
	{
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// following getChips already sees the new amount.
		preferences.edit().putLong("chips", chips).apply();
	}

	public static int getRateCounter()
	{
		return preferences.getInt("rate_counter", 0);
	}

	public static void setRateCounter(int counter)
	{
		preferences.edit().putInt("rate_counter", counter).apply();
	}

	/**
	 * Names longer than five characters are cut to the first four and "...".
	 */
	public static String formatName(String name)
	{
		// Exactly five characters pass unchanged, "abcdef" becomes "abcd...", and a null name
		// throws.
		if (name.length() > 5)
			return name.substring(0, 4) + "...";
		return name;
	}

	public static Bitmap decodeImage(String base64)
	{
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Writes an amount with K, M or B and at most one decimal, cut rather than rounded: 10000 is
	 * "10K", 12500 is "12.5K" and 2500000 is "2.5M".
	 */
	public static String formatLargeAmount(long amount)
	{
		String[] units = {"", "K", "M", "B"};
		int unit = 0;
		long divisor = 1;
		// Stops at B, so 2,000,000,000,000 is divided by a billion and gives "2000B"; negative
		// amounts never enter the loop and come back as plain digits.
		while (unit < units.length - 1 && amount / divisor >= 1000)
		{
			divisor *= 1000;
			unit++;
		}
		long tenths = amount * 10 / divisor;
		return tenths / 10 + (tenths % 10 == 0 ? "" : "." + tenths % 10) + units[unit];
	}
}
