package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine's IUpdateHandler (AndEngine is served by no registry): called on each
 * update of the entity it is registered on.
 */
public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);
}
