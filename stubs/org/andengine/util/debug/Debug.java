package org.andengine.util.debug;

import android.util.Log;

/**
 * Stand-in for AndEngine's Debug (AndEngine is served by no registry): logs to android.util.Log.
 */
public class Debug {

	private static final String TAG = "AndEngine";

	public static void d(final String pMessage) {
		Log.d(TAG, pMessage);
	}
}
