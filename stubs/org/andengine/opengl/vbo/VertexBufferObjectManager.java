package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager (AndEngine is served by no registry):
 * nothing is rendered, so it holds no buffers.
 */
public class VertexBufferObjectManager {

}
