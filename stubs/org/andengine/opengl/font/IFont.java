package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's IFont (AndEngine is served by no registry): measures text.
 */
public interface IFont {
	public float getLineHeight();

	public float getStringWidth(final String pText);
}
