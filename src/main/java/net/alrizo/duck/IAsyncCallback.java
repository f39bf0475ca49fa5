/*
 * Callback pairing a unit of work with a completion notification.
 */
package net.alrizo.duck;

public interface IAsyncCallback {
	public void workToDo();
	public void onComplete();
}
