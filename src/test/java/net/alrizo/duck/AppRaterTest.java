/*
 * Robolectric tests of the rating prompt. One seeds the preferences so that starting the game
 * brings up the dialog, then follows Rate to the store link. The other calls AppRater.app_launched
 * directly through the launch and day limits and the Later and No thanks buttons.
 */
package net.alrizo.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest extends GameTestSupport {

	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	/**
	 * Clicks a button of the newest dialog and idles the looper for zero seconds so queued work
	 * runs. It then clears the dialog record, so getLatestAlertDialog is null until another dialog
	 * appears.
	 */
	private static void click(final int pButton) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(pButton).performClick();
		advance(0f);
		ShadowAlertDialog.reset();
	}

	@Test
	public void aDueGameLaunchAsksAndRateOpensTheStorePage() {
		// Six earlier launches and a first launch four days back, so one more launch meets both
		// the seven-launch and three-day limits.
		prefs().edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY_MILLIS).commit();
		final Activity game = launch(DuckHuntActivity.class, DuckHuntActivity.GameType.ONE_DUCK.toString()).get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		click(AlertDialog.BUTTON_POSITIVE);
		// The link ends with the app's package name.
		assertEquals("market://details?id=net.alrizo.duckhunthunter", shadowOf(game).getNextStartedActivity().getDataString());
		assertTrue(prefs().getBoolean("dontshowagain", false));
	}

	@Test
	public void thePromptWaitsForLaunchesAndDaysUntilNoThanks() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Seven launches meet the count, but the first launch was stamped just now, so no dialog
		// yet.
		for (int launch = 1; launch <= 7; launch++) {
			AppRater.app_launched(activity);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Exactly three days back is enough, because the day check uses >=.
		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY_MILLIS).commit();
		AppRater.app_launched(activity);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		click(AlertDialog.BUTTON_NEUTRAL);

		// Later stored nothing, so this launch asks again.
		AppRater.app_launched(activity);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		click(AlertDialog.BUTTON_NEGATIVE);

		AppRater.app_launched(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
