/*
 * A plain TextView subclass with only the inflation constructor, so layout XML can name it and it
 * adds no behaviour.
 */
package com.mireria.games.mindi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the layouts use for buttons.
 */
public class MagicTextView extends TextView
{
	public MagicTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
