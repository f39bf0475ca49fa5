package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's EntityModifier (AndEngine is served by no registry): runs for its
 * duration, telling its listener on its first update and when its time is up.
 */
public abstract class EntityModifier implements IEntityModifier {

	private final float mDuration;
	private final IEntityModifierListener mEntityModifierListener;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	public EntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		mDuration = pDuration;
		mEntityModifierListener = pEntityModifierListener;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public float getSecondsElapsed() {
		return mSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		final float secondsLeft = mDuration - mSecondsElapsed;
		final boolean finishing = pSecondsElapsed >= secondsLeft;
		mSecondsElapsed = finishing ? mDuration : mSecondsElapsed + pSecondsElapsed;
		onManagedUpdate(pItem);
		if (finishing) {
			mFinished = true;
			onModifierFinished(pItem);
			return Math.max(0, secondsLeft);
		}
		return pSecondsElapsed;
	}

	/**
	 * Changes nothing on the item and is given no time, unlike AndEngine, where each subclass must
	 * supply this step and is passed the seconds it uses.
	 */
	protected void onManagedUpdate(final IEntity pItem) {

	}

	protected void onModifierStarted(final IEntity pItem) {
		if (mEntityModifierListener != null) {
			mEntityModifierListener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		if (mEntityModifierListener != null) {
			mEntityModifierListener.onModifierFinished(this, pItem);
		}
	}
}
