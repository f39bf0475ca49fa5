/*
 * Counts game launches in private preferences and shows a rating dialog once the count reaches
 * seven and three days have passed since the first recorded launch. app_launched updates the count
 * and checks both limits. It hands its editor to showRateDialog, whose Rate and No thanks buttons
 * go through dontShowAgain. That sets the flag that makes every later app_launched return before
 * counting.
 */
package net.alrizo.duck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game once it has been launched enough times over enough days,
 * until the player rates it or declines for good.
 */
public class AppRater {

	private static final String PREFS_NAME = "apprater";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DATE_FIRST_LAUNCH = "date_firstlaunch";

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	/**
	 * The 1000L makes the product a long: 86,400,000 ms, so three days is 259,200,000 ms.
	 */
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

	public static void app_launched(final Context pContext) {
		final SharedPreferences prefs = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Checked before counting, so once the player has rated or declined, launches no longer
		// change the stored count.
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}

		final SharedPreferences.Editor editor = prefs.edit();
		final long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		editor.putLong(LAUNCH_COUNT, launchCount);

		long dateFirstLaunch = prefs.getLong(DATE_FIRST_LAUNCH, 0);
		// Zero means no first launch is stored yet, so the first counted launch stamps the current
		// time and later launches keep it.
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong(DATE_FIRST_LAUNCH, dateFirstLaunch);
		}
		// Committed before the check, so the new count persists whether or not the dialog appears.
		editor.commit();

		// Both limits must hold: on the seventh launch, a first launch 2.5 days ago gives no
		// dialog, while 3 or more days ago does; later launches keep qualifying.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
			showRateDialog(pContext, editor);
		}
	}

	private static void showRateDialog(final Context pContext, final SharedPreferences.Editor pEditor) {
		new AlertDialog.Builder(pContext)
		.setTitle("Rate this game")
		.setMessage("If you enjoy this game, please take a moment to rate it. Thanks for your support!")
		.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pContext.getPackageName())));
				// Rate and No thanks both end prompting; Later has no listener, so the stored
				// values still qualify and the next launch asks again.
				dontShowAgain(pEditor);
			}
		})
		.setNeutralButton("Later", null)
		.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dontShowAgain(pEditor);
			}
		})
		.show();
	}

	private static void dontShowAgain(final SharedPreferences.Editor pEditor) {
		pEditor.putBoolean(DONT_SHOW_AGAIN, true);
		// commit writes synchronously on the calling thread, here the UI thread inside the click.
		pEditor.commit();
	}
}
