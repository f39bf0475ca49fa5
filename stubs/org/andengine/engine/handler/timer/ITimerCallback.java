package org.andengine.engine.handler.timer;

/**
 * Stand-in for AndEngine's ITimerCallback (AndEngine is served by no registry).
 */
public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
