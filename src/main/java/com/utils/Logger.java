/*
 * Sends debug-level messages to the Android log under one fixed tag.
 */
package com.utils;

import android.util.Log;

public class Logger
{
	private static final String TAG = "Mindi";

	public static void log(String message)
	{
		Log.d(TAG, message);
	}
}
