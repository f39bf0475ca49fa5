/*
 * Draws a row of duck icons with a row of minimum-marker bars beneath them, and animates the
 * end-of-round tally. The constructor lays out both rows, then resets every icon to white with
 * markers shown for the first five slots. setDuckState swaps an icon's looping animation.
 * finishRound starts a repeating 0.3 s timer that slides killed ducks leftward and plays a shift
 * sound on each tick where something moves. Once nothing moves, the timer removes itself, waits
 * 0.7 s, blinks the red ducks while the victory sound plays, and after 5 s more forwards
 * completion to the caller's listener.
 */
package net.alrizo.duck;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class HudMiddleBar  extends Sprite{
	private final DuckHuntActivity.GeneralSoundPack mGeneralSoundPack;
	private AnimatedSprite[] mDucks;
	private Sprite[] mMinimumDuckBar;
	private TimerHandler mShiftHandler;	

	public HudMiddleBar(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final int pDuckCount, 
						final TiledTextureRegion pDuckTiledTextureRegion, final ITextureRegion pDuckMinimumTextureRegion, 
						final DuckHuntActivity.GeneralSoundPack pGeneralSoundPack) {
		
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		createHud(pDuckCount, pDuckTiledTextureRegion, pDuckMinimumTextureRegion, pVertexBufferObjectManager);
		resetDucks(5);
		
		mGeneralSoundPack = pGeneralSoundPack;
	}
	
	private void createHud(final int pDuckCount, final TiledTextureRegion pDuckTiledTextureRegion, final ITextureRegion pDuckMinimumTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mDucks = new AnimatedSprite[pDuckCount];
		mMinimumDuckBar = new Sprite[pDuckCount];

		for(int i = 0; i < mDucks.length; i++) {
			
			// Icons sit 38 px apart from x 163, so icon 2 is at 239; each marker starts 2 px
			// further left and is 2 px wider, so it ends at its icon's right edge.
			mDucks[i] = new AnimatedSprite(i * 38 + 163, 12, 32, 24, pDuckTiledTextureRegion, pVertexBufferObjectManager);
			this.attachChild(mDucks[i]);
			
			mMinimumDuckBar[i] = new Sprite(i * 38 + 161, 40, 34, 21, pDuckMinimumTextureRegion, pVertexBufferObjectManager);
			this.attachChild(mMinimumDuckBar[i]);

		}
	}

	public void resetDucks(final int pDuckMinimumCount) {
		
		for(int ducki = 0; ducki < mDucks.length; ducki++) {
			setDuckState(ducki, HudDuckState.WHITE);
			// Markers whose index is below the count are shown; a count of 0 hides them all, and a
			// count at or above the duck count shows them all.
			mMinimumDuckBar[ducki].setVisible(ducki < pDuckMinimumCount);
		}
	}

	public void setDuckState(final int pDuckOffset, final HudDuckState pState) {
		mDucks[pDuckOffset].animate(pState.getDurations(), pState.getFrames(), true);
	}
	
	public void finishRound(final boolean[] pDuckKillStatus, final IEntityModifier.IEntityModifierListener pEndListener) {
		
		// Each tick moves killed ducks one step to the left until they are all packed together
		mShiftHandler = new TimerHandler(0.3f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				boolean sorted = true;

				for (int i = 0; i < pDuckKillStatus.length - 1; i++) {
					if (pDuckKillStatus[i + 1] && !pDuckKillStatus[i]) {
						pDuckKillStatus[i] = pDuckKillStatus[i + 1];
						pDuckKillStatus[i + 1] = false;

						sorted = false;
					}
				}

				// Each index of the kill array is passed to setDuckState, so the array must be no
				// longer than the number of icons.
				for (int i = 0; i < pDuckKillStatus.length; i++) {
					HudMiddleBar.this.setDuckState(i, pDuckKillStatus[i] ? HudDuckState.RED : HudDuckState.WHITE);
				}

				if (sorted) {
					// Keeping the handler in a field lets this anonymous callback unregister its
					// own timer.
					HudMiddleBar.this.unregisterUpdateHandler(mShiftHandler);

					IEntityModifier.IEntityModifierListener lstn = new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							for (int i = 0; i < pDuckKillStatus.length; i++) {
								if (pDuckKillStatus[i]) {
									HudMiddleBar.this.setDuckState(i, HudDuckState.RED_BLINK);
								}
							}

							mGeneralSoundPack.mVictory.play();
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							pEndListener.onModifierFinished(pModifier, pItem);
						}
					};

					HudMiddleBar.this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.7f), new DelayModifier(5f, lstn)));
				} else {
					mGeneralSoundPack.mDuckShift.play();
				}

			}
		});

		this.registerUpdateHandler(mShiftHandler);
	}
}
