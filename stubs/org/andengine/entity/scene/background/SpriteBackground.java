package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's SpriteBackground (AndEngine is served by no registry): a sprite over a
 * black background.
 */
public class SpriteBackground extends Background {

	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		super(Color.BLACK);
		mSprite = pSprite;
	}
}
