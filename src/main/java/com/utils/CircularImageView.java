/*
 * Draws its drawable clipped to a circle with a stroked ring around it, replacing ImageView's own
 * drawing entirely. The drawable is rendered once into a square bitmap as wide as the view's
 * smaller side, and a clamped BitmapShader then paints that bitmap as a circle. releaseBitmap()
 * frees this cache and forces the next draw to rebuild it.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture in a circle inside a ring.
 */
public class CircularImageView extends ImageView
{
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;
	/**
	 * The picture drawn at the view's size, rebuilt when the drawable or the size changes.
	 */
	private Bitmap bitmap;
	private Drawable drawnDrawable;

	public CircularImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	public void setBorderColor(int borderColor)
	{
		borderPaint.setColor(borderColor);
		invalidate();
	}

	public void releaseBitmap()
	{
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
		drawnDrawable = null;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (drawable == null || size == 0)
			return;
		// Rebuilds only when nothing is cached, the drawable object changed, or the smaller side
		// changed; otherwise the existing shader is reused on every frame.
		if (bitmap == null || drawable != drawnDrawable || bitmap.getWidth() != size)
		{
			releaseBitmap();
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			// The drawable's bounds are saved and restored, so drawing it at size by size leaves
			// whatever bounds other code set unchanged.
			Rect bounds = drawable.copyBounds();
			drawable.setBounds(0, 0, size, size);
			drawable.draw(new Canvas(bitmap));
			drawable.setBounds(bounds);
			drawnDrawable = drawable;
			imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		float radius = size / 2f;
		// With size 100 and border 4 the picture fills radius 46, and the ring, stroked at radius
		// 48 with width 4, spans 46 to 50, so it stays inside the view; when width and height
		// differ the circle sits in the top-left square.
		canvas.drawCircle(radius, radius, radius - borderWidth, imagePaint);
		canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
	}
}
