package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's SequenceEntityModifier (AndEngine is served by no registry): runs its
 * modifiers one after the other, handing the time one leaves over to the next.
 */
public class SequenceEntityModifier implements IEntityModifier {

	private final IEntityModifier[] mSubSequenceModifiers;
	private int mCurrentSubSequenceModifierIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		mSubSequenceModifiers = pEntityModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier entityModifier : mSubSequenceModifiers) {
			duration += entityModifier.getDuration();
		}
		return duration;
	}

	@Override
	public float getSecondsElapsed() {
		float secondsElapsed = 0;
		for (int i = 0; i < mCurrentSubSequenceModifierIndex; i++) {
			secondsElapsed += mSubSequenceModifiers[i].getDuration();
		}
		return isFinished() ? secondsElapsed : secondsElapsed + mSubSequenceModifiers[mCurrentSubSequenceModifierIndex].getSecondsElapsed();
	}

	@Override
	public boolean isFinished() {
		return mCurrentSubSequenceModifierIndex == mSubSequenceModifiers.length;
	}

	@Override
	public void reset() {
		mCurrentSubSequenceModifierIndex = 0;
		for (final IEntityModifier entityModifier : mSubSequenceModifiers) {
			entityModifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float secondsLeft = pSecondsElapsed;
		while (!isFinished()) {
			final IEntityModifier current = mSubSequenceModifiers[mCurrentSubSequenceModifierIndex];
			// Decided before the update, since a finish callback may reset the modifier it ends.
			final boolean finishing = secondsLeft >= current.getDuration() - current.getSecondsElapsed();
			secondsLeft -= current.onUpdate(secondsLeft, pItem);
			if (!finishing) {
				break;
			}
			mCurrentSubSequenceModifierIndex++;
		}
		return pSecondsElapsed - secondsLeft;
	}
}
