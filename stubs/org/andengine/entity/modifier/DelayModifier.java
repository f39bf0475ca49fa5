package org.andengine.entity.modifier;

/**
 * Stand-in for AndEngine's DelayModifier (AndEngine is served by no registry): changes nothing,
 * only waits its duration.
 */
public class DelayModifier extends EntityModifier {

	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
	}
}
