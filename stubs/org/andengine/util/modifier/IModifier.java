package org.andengine.util.modifier;

/**
 * Stand-in for AndEngine's IModifier (AndEngine is served by no registry): changes an item over a
 * duration. onUpdate returns the seconds it used, less than given once it finishes.
 */
public interface IModifier<T> {
	public float getDuration();

	public float getSecondsElapsed();

	public boolean isFinished();

	public void reset();

	public float onUpdate(final float pSecondsElapsed, final T pItem);
}
