/*
 * Drives the menu's ShakeCamera by advancing time. A shake keeps the centre within its amplitude
 * of the resting point and then returns there. A glide takes shrinking steps until it lands
 * exactly on its target. A later shake settles on the new centre rather than the first one.
 */
package net.alrizo.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.engine.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShakeCameraTest extends GameTestSupport {

	@Test
	public void theCameraShakesAroundItsCentreThenGlidesToAPoint() {
		final MenuActivity menu = launch(MenuActivity.class, null).get();
		final ShakeCamera camera = (ShakeCamera) this.<Engine>field(menu, "mEngine").getCamera();

		// This is a 0.5 s shake of amplitude 10 from the resting centre (600, 360). At 0.2 s the
		// centre must have moved, but by at most 10 on each axis.
		camera.shake(0.5f, 10f);
		advance(0.2f);
		final float offsetX = Math.abs(camera.getCenterX() - 600);
		final float offsetY = Math.abs(camera.getCenterY() - 360);
		assertTrue(offsetX + offsetY > 0 && offsetX <= 10 && offsetY <= 10);
		advance(0.5f);
		assertEquals(600, camera.getCenterX(), 0f);
		assertEquals(360, camera.getCenterY(), 0f);

		camera.moveElegantlyTo(900, 360);
		advance(0.02f);
		final float firstStep = camera.getCenterX() - 600;
		assertTrue(firstStep > 0 && firstStep < 100);
		advance(0.2f);
		final float before = camera.getCenterX();
		advance(0.02f);
		// A late step shorter than the first shows the glide slows as it nears 900.
		assertTrue(camera.getCenterX() - before < firstStep);
		advance(2f);
		assertEquals(900, camera.getCenterX(), 0f);
		assertEquals(360, camera.getCenterY(), 0f);
		assertFalse(camera.mMoving);

		// After the glide, a shake must come back to (900, 360), not to the original centre.
		camera.shake(0.5f, 10f);
		advance(1f);
		assertEquals(900, camera.getCenterX(), 0f);
		assertEquals(360, camera.getCenterY(), 0f);
	}
}
