package net.alrizo.duck;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Touch area over a part of the menu picture, told apart from the other buttons by its id.
 */
public class HiddenButton extends Sprite {

	private final String mId;

	public HiddenButton(final String pId, final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		mId = pId;
	}

	public String getId() {
		return mId;
	}
}
