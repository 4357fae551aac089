/*
 * Keeps one lazily created SoundPool with three game samples loaded at construction, playing at
 * most three streams at once. Loading is asynchronous, so a play request the pool refuses is
 * remembered and replayed from the load listener. Started streams are tracked so stopSounds() can
 * halt them, and releaseSounds() discards the whole singleton.
 */
package com.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.mireria.games.mindi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's short sounds (res/raw), played through one SoundPool.
 */
public class SoundManager
{
	private static SoundManager instance;

	private final SoundPool soundPool;
	private final int clickSound, winSound, loseSound;
	private final List<Integer> streams = new ArrayList<>();
	/**
	 * A sound asked for before its sample finished loading; it plays once the load completes.
	 */
	private int pendingSound;

	private SoundManager(Context context)
	{
		soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
		// Registered before the loads start so no completion is missed; status 0 means the sample
		// loaded.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status)
			{
				if (status == 0 && sampleId == pendingSound)
					play(sampleId);
			}
		});
		clickSound = soundPool.load(context, R.raw.click, 1);
		winSound = soundPool.load(context, R.raw.win, 1);
		loseSound = soundPool.load(context, R.raw.lose, 1);
	}

	public static SoundManager getInstance(Context context)
	{
		// Only the first caller's context is used for loading; contexts passed later are ignored.
		if (instance == null)
			instance = new SoundManager(context);
		return instance;
	}

	private void play(int sound)
	{
		int stream = soundPool.play(sound, 1f, 1f, 1, 0, 1f);
		// Only the latest refused sample is kept, and a successful play clears it, so an earlier
		// pending sound is dropped.
		pendingSound = stream == 0 ? sound : 0;
		if (stream != 0)
			streams.add(stream);
	}

	public void playClick()
	{
		play(clickSound);
	}

	public void playWinSound()
	{
		play(winSound);
	}

	public void playLoseSound()
	{
		play(loseSound);
	}

	public void stopSounds()
	{
		for (int stream : streams)
			soundPool.stop(stream);
		streams.clear();
	}

	/**
	 * Frees the pool; the next getInstance builds a new one.
	 */
	public void releaseSounds()
	{
		soundPool.release();
		instance = null;
	}
}
