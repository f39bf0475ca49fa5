package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's SmoothCamera (AndEngine is served by no registry): setCenter sets a
 * target that the centre moves toward on each update by at most the max velocity per second on
 * each axis; setCenterDirect jumps there. Zoom is not kept.
 */
public class SmoothCamera extends Camera {

	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private float mTargetCenterX;
	private float mTargetCenterY;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		mTargetCenterX = getCenterX();
		mTargetCenterY = getCenterY();
	}

	public void setMaxVelocityX(final float pMaxVelocityX) {
		mMaxVelocityX = pMaxVelocityX;
	}

	public void setMaxVelocityY(final float pMaxVelocityY) {
		mMaxVelocityY = pMaxVelocityY;
	}

	public void setMaxVelocity(final float pMaxVelocityX, final float pMaxVelocityY) {
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		mTargetCenterX = pCenterX;
		mTargetCenterY = pCenterY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		super.setCenter(getCenterX() + limit(mTargetCenterX - getCenterX(), mMaxVelocityX * pSecondsElapsed),
				getCenterY() + limit(mTargetCenterY - getCenterY(), mMaxVelocityY * pSecondsElapsed));
	}

	private static float limit(final float pDistance, final float pMaxStep) {
		return Math.max(-pMaxStep, Math.min(pMaxStep, pDistance));
	}
}
