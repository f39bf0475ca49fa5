package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITextureRegion (AndEngine is served by no registry).
 */
public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
