package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for AndEngine's Font (AndEngine is served by no registry): measures text with its
 * typeface and size through android.graphics.Paint; it draws no glyphs.
 */
public class Font implements IFont {

	private final Paint mPaint = new Paint();

	public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public void load() {

	}

	@Override
	public float getLineHeight() {
		return mPaint.getFontSpacing();
	}

	@Override
	public float getStringWidth(final String pText) {
		return mPaint.measureText(pText);
	}
}
