package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TiledTextureRegion (AndEngine is served by no registry): a region
 * split into columns and rows of tiles; its own width and height are a tile's.
 */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {

	public TiledTextureRegion(final float pX, final float pY, final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		super(pX, pY, pWidth / pTileColumns, pHeight / pTileRows);
	}

	@Override
	public float getWidth(final int pTileIndex) {
		return getWidth();
	}

	@Override
	public float getHeight(final int pTileIndex) {
		return getHeight();
	}
}
