package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound (AndEngine is served by no registry): plays nothing, but keeps
 * whether it is playing and looping. Having no length, a sound plays until stopped or paused.
 */
public class Sound {

	private boolean mPlaying;
	private boolean mLooping;

	public Sound(final SoundManager pSoundManager) {

	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
	}
}
