package net.alrizo.duck;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shells left in the current spawn. Tile n of hud_shot.png shows n shells, 0 to 3.
 */
public class HudAmmo extends TiledSprite {

	public HudAmmo(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void setAmmoCount(final int pAmmoCount) {
		setCurrentTileIndex(pAmmoCount);
	}
}
