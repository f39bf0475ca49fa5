package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's ScreenOrientation (AndEngine is served by no registry).
 */
public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
