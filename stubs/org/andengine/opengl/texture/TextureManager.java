package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureManager (AndEngine is served by no registry): nothing is
 * rendered, so it holds no textures.
 */
public class TextureManager {

}
