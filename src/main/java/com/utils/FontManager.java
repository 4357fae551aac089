/*
 * Loads a typeface from a fixed asset path on every construction and exposes it through the public
 * field.
 */
package com.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * The game's font. The file in assets is a copy of DejaVu Sans.
 */
public class FontManager
{
	public Typeface typeface;

	public FontManager(AssetManager assets)
	{
		typeface = Typeface.createFromAsset(assets, "fonts/DejaVuSans.ttf");
	}
}
