package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's SoundManager (AndEngine is served by no registry): no sound is played,
 * so it holds none.
 */
public class SoundManager {

}
