package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's AudioOptions (AndEngine is served by no registry).
 */
public class AudioOptions {

	private boolean mNeedsSound;

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}
}
