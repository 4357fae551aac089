/*
 * Publishes a main-looper handler in a static field for the life of the activity, so a sender must
 * treat null as no six-player screen being open.
 */
package com.mireria.games.mindi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The six-player game screen. The card game itself is not part of this code: the screen only
 * holds the handler that the result screen sends to while it is open.
 */
public class PlayingSixPlayer extends BaseActivity
{
	public static Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		handler = null;
	}
}
