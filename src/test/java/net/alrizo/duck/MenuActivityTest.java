/*
 * Checks the menu screen under Robolectric. It shows the high score saved in shared preferences.
 * Taps at fixed points each start one game mode exactly once, and other points start nothing. Both
 * the menu and the game screen attach a banner to their content view unless the static no-ads
 * switch is on.
 */
package net.alrizo.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.ads.AdView;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends GameTestSupport {

	@Test
	public void startShowsTheStoredHighScore() {
		// commit writes synchronously, so the score is stored before the menu launches and reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("highscore", 4200).commit();

		final MenuActivity menu = launch(MenuActivity.class, null).get();

		assertEquals("4200", this.<Text>field(menu, "mScoreText").getText().toString());
	}

	@Test
	public void eachButtonStartsItsModeOncePerTap() {
		final MenuActivity menu = launch(MenuActivity.class, null).get();
		final ShadowActivity shadow = shadowOf(menu);

		tap(menu, 600, 450);
		// getNextStartedActivity removes the intent it returns, so the null right after proves a
		// tap started exactly one activity.
		assertEquals(DuckHuntActivity.GameType.ONE_DUCK.toString(), shadow.getNextStartedActivity().getAction());
		assertNull(shadow.getNextStartedActivity());

		tap(menu, 600, 560);
		final Intent two = shadow.getNextStartedActivity();
		assertEquals(DuckHuntActivity.class.getName(), two.getComponent().getClassName());
		assertEquals(DuckHuntActivity.GameType.TWO_DUCK.toString(), two.getAction());
		assertNull(shadow.getNextStartedActivity());

		// Neither of these points starts a game, so they must lie outside both buttons.
		tap(menu, 100, 450);
		tap(menu, 600, 650);
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void bothScreensShowTheBannerUnlessAdsAreOff() {
		try {
			for (final boolean noAds : new boolean[] { false, true }) {
				// The no-ads switch is static and outlives this test, so the finally block puts it
				// back to false for later tests.
				MenuActivity.setNoAds(noAds);
				for (final DuckPreloadingGameActivity screen : new DuckPreloadingGameActivity[] { launch(MenuActivity.class, null).get(), launch(DuckHuntActivity.class, "ONE_DUCK").get() }) {
					final AdView banner = field(screen, "mAdView");
					assertEquals(noAds, banner == null);
					if (banner != null) {
						assertSame(screen.findViewById(android.R.id.content), banner.getParent());
					}
				}
			}
		} finally {
			MenuActivity.setNoAds(false);
		}
	}
}
