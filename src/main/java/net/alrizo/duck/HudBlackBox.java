/*
 * Shows a box over the HUD with one of four fixed messages, then hides both the message and the
 * box after a given delay. The constructor builds all four texts as hidden children centred in the
 * sprite, then hides the sprite itself. showText picks one text, makes it and the box visible, and
 * schedules the hide with a DelayModifier registered on this entity. showNextRound rewrites the
 * round label before handing off to showText.
 */
package net.alrizo.duck;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class HudBlackBox extends Sprite {
	public enum BlackBox {
		GAME_OVER,
		NEXT_ROUND,
		FLY_AWAY, 
		PERFECT
	}
	
	private final Text mGameOverText;
	private final Text mNextRoundText;
	private final Text mFlyAwayText;
	private final Text mPerfectText;
	private Entity mCurrentlyDisplayedText;
	private int mRound;
	
	public HudBlackBox(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, IFont pFont) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		// Each text is centred by offsetting half its own size from the box centre; for a 400-wide
		// box and a 120-wide text, x = 200 - 60 = 140.
		final float halfWidth = this.getWidth() / 2;
		final float halfHeight = this.getHeight() / 2;
		
		mGameOverText = new Text(0, 0, pFont, "Game Over", pVertexBufferObjectManager);
		mGameOverText.setPosition(halfWidth - mGameOverText.getWidth() / 2, halfHeight - mGameOverText.getHeight() / 2);
		mGameOverText.setVisible(false);
		
		mNextRoundText = new Text(0, 0, pFont, "Round X", pVertexBufferObjectManager);
		mNextRoundText.setPosition(halfWidth - mNextRoundText.getWidth() / 2, halfHeight - mNextRoundText.getHeight() / 2);
		mNextRoundText.setVisible(false);
		
		mFlyAwayText = new Text(0, 0, pFont, "Fly Away", pVertexBufferObjectManager);
		mFlyAwayText.setPosition(halfWidth - mFlyAwayText.getWidth() / 2, halfHeight - mFlyAwayText.getHeight() / 2);
		mFlyAwayText.setVisible(false);
		
		// The newline makes this a two-line text, so its height, and therefore its vertical
		// centring, covers both lines.
		mPerfectText = new Text(0, 0, pFont, "Perfect! \n+10 000", pVertexBufferObjectManager);
		mPerfectText.setPosition(halfWidth - mPerfectText.getWidth() / 2, halfHeight - mPerfectText.getHeight() / 2);
		mPerfectText.setVisible(false);
		
		this.attachChild(mGameOverText);
		this.attachChild(mNextRoundText);
		this.attachChild(mFlyAwayText);
		this.attachChild(mPerfectText);
		
		setVisible(false);
	}
	
	public void showNextRound(int pRound) {
		mRound = pRound;
		mNextRoundText.setText("Round " + pRound);
		showText(BlackBox.NEXT_ROUND, 2.0f);
	}
	
	public void showText(BlackBox pShowBox, float pDuration) {
		
		// Every enum constant has a case, so no non-null value reaches the default branch; a null
		// argument makes the switch throw a NullPointerException.
		switch (pShowBox) {
		case GAME_OVER:
			mCurrentlyDisplayedText = mGameOverText;
			break;

		case NEXT_ROUND:
			mCurrentlyDisplayedText = mNextRoundText;
			break;
			
		case FLY_AWAY:
			mCurrentlyDisplayedText = mFlyAwayText;
			break;
		
		case PERFECT:
			mCurrentlyDisplayedText = mPerfectText;
			break;
		
		default:
			break;
		}

		mCurrentlyDisplayedText.setVisible(true);
		
		// Hide the shown text and the box once the delay has passed
		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
			// Captures the text chosen by this call, so a later showText that reassigns the shared
			// field does not change which text this timer hides.
			Entity hiddenText = mCurrentlyDisplayedText;
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				hiddenText.setVisible(false);
				setVisible(false);
			}
		};
		
		this.registerEntityModifier(new DelayModifier(pDuration, listener));
		
		setVisible(true);
	}

}
