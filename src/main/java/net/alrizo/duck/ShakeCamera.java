/*
 * A camera that adds two effects to smooth movement: an eased move, where the maximum velocity
 * shrinks as the camera nears its target, and a timed random shake. onUpdate runs both each frame
 * after the parent's smoothing step. moveElegantlyTo sets the target and the shake center, and
 * shake starts a timer. Shaking jitters around mX/mY and settles back there when it ends.
 */
package net.alrizo.duck;

import org.andengine.engine.camera.SmoothCamera;

public class ShakeCamera extends SmoothCamera {

	private static final float POW_MULTIPLIER = 2f;
	private static final float MIN_VELOCITY_MULTIPLIER = 0.1f;

	float mX, mY;
	float mFromX, mFromY;
	float mEndX, mEndY;
	boolean mMoving = false;
	float mDurationMoving = 1f;

	float mDuration;
	float mIntensity;
	float mCurrentDuration;
	boolean mShaking = false;

	/**
	 * The constructor's maximum velocities, kept so easing can scale them and each new move can
	 * restore them.
	 */
	float mDefaultVelocityX;
	float mDefaultVelocityY;

	public ShakeCamera(float pX, float pY, float pWidth, float pHeight,
			float pMaxVelocityX, float pMaxVelocityY,
			float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight, pMaxVelocityX, pMaxVelocityY,
				pMaxZoomFactorChange);
		mMoving = false;
		// Shaking jitters around and returns to this center, until moveElegantlyTo sets another.
		mX = this.getCenterX();
		mY = this.getCenterY();

		mDefaultVelocityX = pMaxVelocityX;
		mDefaultVelocityY = pMaxVelocityY;

	}

	/**
	 * Calling this mid-shake restarts the timer and replaces the duration and intensity.
	 */
	public void shake(float duration, float intensity) {
		mShaking = true;
		mDuration = duration;
		mIntensity = intensity;
		mCurrentDuration = 0;

	}

	public void moveElegantlyTo(float x, float y) {
		mMoving = true;
		mFromX = this.getCenterX();
		mFromY = this.getCenterY();
		mEndX = x;
		mEndY = y;
		mX = x;
		mY = y;

		// Restore full speed first, since the previous move eased the max velocity down.
		this.setMaxVelocity(mDefaultVelocityX, mDefaultVelocityY);

		// Only sets the target; the parent's onUpdate moves toward it, capped by the eased max
		// velocity.
		this.setCenter(x, y);
	}

	@Override
	public void setMaxVelocityX(float pMaxVelocityX) {
		super.setMaxVelocityX(pMaxVelocityX);
	}

	@Override
	public void setMaxVelocityY(float pMaxVelocityY) {
		super.setMaxVelocityY(pMaxVelocityY);
	}

	@Override
	public void setMaxVelocity(float pMaxVelocityX, float pMaxVelocityY) {
		super.setMaxVelocity(pMaxVelocityX, pMaxVelocityY);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);

		if (mMoving) {
			// On this final frame the easing below still runs with remaining 0, which leaves the
			// multiplier at MIN_VELOCITY_MULTIPLIER until the next move restores it.
			if (this.getCenterX() == mEndX && this.getCenterY() == mEndY) {
				mMoving = false;
			}

			// Ease the max velocity down as the camera approaches its target
			float diffX = Math.abs(mEndX - mFromX);
			// A zero-length axis is skipped to avoid dividing by zero, so that axis keeps its
			// current cap.
			if (diffX > 0f) {

				// Multiplier is 1 - (1 - remaining/total)^2, so 1 at the start and 0.75 halfway; near
				// the end it stays at MIN_VELOCITY_MULTIPLIER, so the camera arrives.
				float velocityXMultiplier = (float) Math.max(MIN_VELOCITY_MULTIPLIER, 1 - Math.pow(1
						- Math.abs(mEndX - this.getCenterX()) / diffX,
						POW_MULTIPLIER));
				

				// Example: default 100, total 200, remaining 50 gives 1 - 0.75^2 = 0.4375, so the
				// cap is 43.75.
				float velocityX = mDefaultVelocityX * velocityXMultiplier;

				this.setMaxVelocityX(velocityX);
			}
			float diffY = Math.abs(mEndY - mFromY);
			if (diffY > 0f) {

				float velocityYMultiplier = (float) Math.max(MIN_VELOCITY_MULTIPLIER, 1 - Math.pow(1
						- Math.abs(mEndY - this.getCenterY()) / diffY,
						POW_MULTIPLIER));
				
				float velocityY = mDefaultVelocityY * velocityYMultiplier;

				this.setMaxVelocityY(velocityY);
			}
		}
		if (mShaking) {
			mCurrentDuration += pSecondsElapsed;
			if (mCurrentDuration > mDuration) {
				mShaking = false;
				mCurrentDuration = 0;
				// setCenter, not setCenterDirect, so the camera glides back rather than jumping.
				this.setCenter(mX, mY);
			} else {

				int signX = 1, signY = 1;

				if (Math.random() < 0.5)
					signX = -1;

				if (Math.random() < 0.5)
					signY = -1;

				// Each offset is a fresh value in [0, intensity) with a random sign, measured from
				// the center, so the jitter never drifts.
				this.setCenterDirect(
						(float) (mX + Math.random() * mIntensity * signX),
						(float) (mY + Math.random() * mIntensity * signY));

			}
		}
	}
}
