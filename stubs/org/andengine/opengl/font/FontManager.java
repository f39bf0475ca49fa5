package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontManager (AndEngine is served by no registry): nothing is rendered,
 * so it holds no fonts.
 */
public class FontManager {

}
