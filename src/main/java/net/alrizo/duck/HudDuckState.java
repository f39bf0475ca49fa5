package net.alrizo.duck;

/**
 * Animations of a hit-bar duck icon. Frames index hud_duck.png: 0 is a white duck, 1 a red duck
 * and 2 blank, so a blink alternates a duck with the blank tile. Durations are in milliseconds.
 */
public enum HudDuckState {
	WHITE(new long[] { 1000 }, new int[] { 0 }),
	WHITE_BLINK(new long[] { 250, 250 }, new int[] { 0, 2 }),
	RED(new long[] { 1000 }, new int[] { 1 }),
	RED_BLINK(new long[] { 250, 250 }, new int[] { 1, 2 });

	private final long[] mDurations;
	private final int[] mFrames;

	private HudDuckState(final long[] pDurations, final int[] pFrames) {
		mDurations = pDurations;
		mFrames = pFrames;
	}

	public long[] getDurations() {
		return mDurations;
	}

	public int[] getFrames() {
		return mFrames;
	}
}
