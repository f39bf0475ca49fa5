package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITiledTextureRegion (AndEngine is served by no registry): a region cut
 * into tiles of equal size.
 */
public interface ITiledTextureRegion extends ITextureRegion {
	public float getWidth(final int pTileIndex);

	public float getHeight(final int pTileIndex);
}
