/*
 * Callback through which a duck sprite reports which action has finished.
 */
package net.alrizo.duck;

public interface DuckActionCompleteListener {
	public void onDuckActionFinished(final DuckAnimatedSprite pDuckAnimatedSprite, final DuckAnimatedSprite.DuckAction pDuckAction);
}
