/*
 * Base class for the Robolectric game tests. Before each test, AsyncTask work goes to a paused
 * executor, so launch can run the asset loader's background work itself and then idle the main
 * looper to deliver onPostExecute. Helpers move the looper clock, send touches and read or set
 * private fields by reflection.
 */
package net.alrizo.duck;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the game's activities as the app does and drives them: the asset loader's worker runs
 * on demand, time passes on the main looper and taps go through the activity's view.
 */
public abstract class GameTestSupport {

	private PausedExecutorService mLoaderExecutor;

	@Before
	public void setUpLoader() {
		mLoaderExecutor = new PausedExecutorService();
		// Without this, a loader task would be run by Robolectric's own executor instead of
		// waiting for launch.
		ShadowPausedAsyncTask.overrideExecutor(mLoaderExecutor);
	}

	@After
	public void tearDownLoader() {
		// Restores the default executor so later tests start clean, then stops the paused one.
		ShadowPausedAsyncTask.overrideExecutor(null);
		mLoaderExecutor.shutdown();
	}

	protected <T extends Activity> ActivityController<T> launch(final Class<T> pActivityClass, final String pAction) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), pActivityClass).setAction(pAction);
		final ActivityController<T> controller = Robolectric.buildActivity(pActivityClass, intent).setup();
		// Runs doInBackground now; the idle that follows then delivers onPostExecute, which
		// installs the loaded scene.
		mLoaderExecutor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	protected static void advance(final float pSeconds) {
		// Truncates to whole milliseconds; zero runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/**
	 * Touches down, then up, at a point of the 1200x720 camera.
	 */
	protected static void tap(final Activity pActivity, final float pX, final float pY) {
		final View view = ((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
		// Maps camera units to view pixels, e.g. x 600 on a 600 px wide view becomes 300.
		final float x = pX * view.getWidth() / MenuActivity.CAMERA_WIDTH;
		final float y = pY * view.getHeight() / MenuActivity.CAMERA_HEIGHT;
		final long now = SystemClock.uptimeMillis();
		// Down and up carry the same time and point, a zero-length tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(final Object pObject, final String pName) {
		try {
			return (T) declaredField(pObject, pName).get(pObject);
		} catch (final IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected static void setField(final Object pObject, final String pName, final Object pValue) {
		try {
			declaredField(pObject, pName).set(pObject, pValue);
		} catch (final IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declaredField(final Object pObject, final String pName) {
		// Walks up the superclasses, so inherited fields are found; if names repeat, the most
		// derived class's field wins.
		for (Class<?> type = pObject.getClass(); type != null; type = type.getSuperclass()) {
			for (final Field field : type.getDeclaredFields()) {
				if (field.getName().equals(pName)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		// Thrown as an AssertionError so that a misspelled field name fails the test.
		throw new AssertionError("no field " + pName);
	}
}
