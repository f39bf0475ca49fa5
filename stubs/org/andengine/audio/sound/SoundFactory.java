package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

/**
 * Stand-in for AndEngine's SoundFactory (AndEngine is served by no registry): checks that the
 * asset opens, then gives a sound that plays nothing.
 */
public class SoundFactory {

	private static String mAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(mAssetBasePath + pAssetPath).close();
		return new Sound(pSoundManager);
	}
}
