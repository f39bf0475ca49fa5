/*
 * Steps a tiled sprite through given tiles: each update adds elapsed milliseconds, advances past
 * every frame whose duration has passed, then wraps when looping or holds the last frame.
 */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's AnimatedSprite (AndEngine is served by no registry): shows each frame
 * for its duration in milliseconds, then the next; without a loop it holds the last frame.
 */
public class AnimatedSprite extends TiledSprite {

	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private int mFrameIndex;
	private float mFrameMillisElapsed;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames) {
		animate(pFrameDurations, pFrames, true);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mLoop = pLoop;
		mAnimationRunning = true;
		mFrameIndex = 0;
		mFrameMillisElapsed = 0;
		setCurrentTileIndex(pFrames[0]);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning) {
			mFrameMillisElapsed += pSecondsElapsed * 1000;
			while (mAnimationRunning && mFrameMillisElapsed >= mFrameDurations[mFrameIndex]) {
				mFrameMillisElapsed -= mFrameDurations[mFrameIndex];
				if (mFrameIndex + 1 < mFrames.length) {
					mFrameIndex++;
				} else if (mLoop) {
					mFrameIndex = 0;
				} else {
					mAnimationRunning = false;
				}
			}
			setCurrentTileIndex(mFrames[mFrameIndex]);
		}
	}
}
