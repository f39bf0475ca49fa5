package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TextureRegion (AndEngine is served by no registry): an image's place
 * in its atlas.
 */
public class TextureRegion implements ITextureRegion {

	private final float mX;
	private final float mY;
	private final float mWidth;
	private final float mHeight;

	public TextureRegion(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}
}
