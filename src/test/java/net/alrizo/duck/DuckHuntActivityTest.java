/*
 * Plays DuckHuntActivity end to end under Robolectric. Helpers start a game in a given mode, read
 * the game's private fields by name and advance the looper clock. They tap a duck's centre or a
 * fixed miss point. Each test follows the game through time: the intro, shots and scoring,
 * fly-aways, round endings, the saved high score, pausing and the hit bar. waitFor moves in 0.05 s
 * steps, so measured times are only that precise and the asserts allow 0.1 s.
 */
package net.alrizo.duck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import net.alrizo.duck.DogAnimatedSprite.DogAction;
import net.alrizo.duck.DuckAnimatedSprite.DuckAction;
import net.alrizo.duck.DuckHuntActivity.GameType;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DuckHuntActivityTest extends GameTestSupport {

	private ActivityController<DuckHuntActivity> mController;
	private DuckHuntActivity mGame;

	/** Starts a game, pausing the one before: the dogs share their path modifiers. */
	private void start(final GameType pGameType) {
		if (mController != null) {
			mController.pause();
		}
		// The game mode reaches the activity as the intent action, the enum's string form.
		mController = launch(DuckHuntActivity.class, pGameType.toString());
		mGame = mController.get();
	}

	private void startFlying(final GameType pGameType) {
		start(pGameType);
		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLYING);
	}

	/**
	 * The caller picks the type, so a wrong type shows up as a ClassCastException where the value
	 * is used.
	 */
	private <T> T get(final String pName) {
		return field(mGame, pName);
	}

	private DuckAnimatedSprite duck(final int pNumber) {
		return get("mDuck_" + pNumber);
	}

	private Sound sound(final String pName) {
		return field(get("mGeneralSoundPack"), pName);
	}

	private float seconds() {
		return this.<Engine>get("mEngine").getSecondsElapsedTotal();
	}

	private int ammo() {
		return get("mAmmoCount");
	}

	private DogAction dogAction() {
		return field(get("mDogSprite"), "mCurrentDogAction");
	}

	/** The tile a hit-bar slot shows. */
	private int slot(final int pIndex) {
		// Tiles follow HudDuckState's frames: 0 white duck, 1 red duck, 2 blank.
		return this.<AnimatedSprite[]>field(get("mHudMiddleHitBar"), "mDucks")[pIndex].getCurrentTileIndex();
	}

	/** The black box text shown, or null. */
	private String banner() {
		final HudBlackBox box = get("mHudBlackBox");
		// The texts are tried in this order, and the first visible one counts, but only while the
		// box itself is visible.
		for (final String name : new String[] { "mGameOverText", "mNextRoundText", "mFlyAwayText", "mPerfectText" }) {
			final Text text = field(box, name);
			if (box.isVisible() && text.isVisible()) {
				return text.getText().toString();
			}
		}
		return null;
	}

	/** Runs as an app built for this platform, which may not open preferences that other apps can read. */
	private static void targetThisPlatform() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION.SDK_INT;
	}

	private void waitFor(final BooleanSupplier pCondition) {
		// At most 1000 steps of 0.05 s, 50 s of game time; the final assert fails the test if the
		// condition never came true.
		for (int i = 0; i < 1000 && !pCondition.getAsBoolean(); i++) {
			advance(0.05f);
		}
		assertTrue(pCondition.getAsBoolean());
	}

	private void shoot(final DuckAnimatedSprite pDuck) {
		tap(mGame, pDuck.getX() + pDuck.getWidth() / 2, pDuck.getY() + pDuck.getHeight() / 2);
	}

	private void miss() {
		tap(mGame, 600, 700);
	}

	/** Plays the one-duck round's spawns, killing the first pKills ducks and missing thrice at the others. */
	private void playRound(final int pKills) {
		for (int spawn = 0; spawn < DuckHuntActivity.DUCKS_PER_ROUND; spawn++) {
			// Copied into a final local because the lambda cannot capture the changing loop
			// variable.
			final int offset = spawn;
			// Waiting for the offset keeps each kill or set of misses inside its own spawn.
			waitFor(() -> this.<Integer>get("mCurrentDucksOffset") == offset && duck(1).getCurrentAction() == DuckAction.FLYING);
			if (spawn < pKills) {
				shoot(duck(1));
			} else {
				for (int shell = 0; shell < DuckHuntActivity.AMMO_COUNT; shell++) {
					miss();
					// The 0.6 s gap lets the black screen of the last shot clear; a miss while it
					// shows uses no shell.
					advance(0.6f);
				}
			}
		}
	}

	@Test
	public void introWalksTheDogThenOneDuckTakesOff() {
		start(GameType.ONE_DUCK);
		final Entity dog = get("mDogSprite");
		assertFalse(dog.isVisible());

		// The dog appears only after about the first second.
		advance(1.1f);
		assertTrue(dog.isVisible());
		assertTrue(sound("mIntroMusic").isPlaying());
		assertEquals("Round 1", banner());
		assertEquals("R = 1", this.<Text>get("mLevelText").getText().toString());
		assertFalse(sound("mDogBark").isPlaying());

		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLYING);
		// 1 s, then walk 4.3 s, sniff 1 s, wait 1 s, two jumps of 0.5 s
		assertEquals(8.3f, seconds(), 0.1f);
		assertTrue(sound("mDogBark").isPlaying());
		assertEquals(DuckHuntActivity.AMMO_COUNT, ammo());
		// One-duck mode never starts the second duck, so its action stays null.
		assertEquals(null, duck(2).getCurrentAction());
		advance(0.3f);
		// The current duck's slot blinks 250 ms duck, 250 ms blank, so at 0.3 s it shows blank
		// tile 2, while the next slot is still white (0).
		assertEquals(2, slot(0));
		assertEquals(0, slot(1));
	}

	@Test
	public void twoDucksTakeOffAndTheDogShowsBoth() {
		startFlying(GameType.TWO_DUCK);
		assertSame(DuckAction.FLYING, duck(2).getCurrentAction());
		advance(0.3f);
		assertEquals(2, slot(0));
		assertEquals(2, slot(1));
		// 200 px/s is round 1's 250 px/s times 0.8 for two ducks.
		assertEquals(200f, (float) this.<Float>field(duck(1), "mSpeed"), 0f);

		shoot(duck(1));
		shoot(duck(2));
		assertEquals(3000, mGame.getScore());
		waitFor(() -> dogAction() == DogAction.DUCK_HIT_TWO);
		assertTrue(sound("mDogGotDuck").isPlaying());
		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLYING);
		// The offset moves on by two after a spawn of two ducks.
		assertEquals(2, (int) this.<Integer>get("mCurrentDucksOffset"));
	}

	@Test
	public void missesUseShellsAndAKillScoresAndFalls() {
		// A kill saves the high score to preferences (see aBetterScoreIsSavedAndTheMenuShowsIt),
		// so this test needs the app to target this platform.
		targetThisPlatform();
		startFlying(GameType.ONE_DUCK);
		miss();
		assertEquals(2, ammo());
		assertTrue(this.<Entity>get("LAYER_BLACKSCREEN").isVisible());
		assertTrue(sound("mShotClear").isPlaying());
		// This tap comes while the black screen still shows, so the shell count stays at 2.
		miss();
		assertEquals(2, ammo());
		advance(0.6f);
		assertFalse(this.<Entity>get("LAYER_BLACKSCREEN").isVisible());

		shoot(duck(1));
		assertSame(DuckAction.JUST_KILLED, duck(1).getCurrentAction());
		assertEquals(1, ammo());
		// A kill with two shells left scores 500, against 1500 with all three
		// (theKillScoreDependsOnTheShellsLeftAndTheMode).
		assertEquals(500, mGame.getScore());
		final ScorePopupText popup = get("mDuck_1_Score");
		assertTrue(popup.isVisible());
		assertEquals("500", this.<Text>field(popup, "mScoreText").getText().toString());
		// The HUD shows the score padded with zeros to twelve digits.
		assertEquals("000000000500", this.<Text>field(get("mHudScore"), "mText").getText().toString());

		waitFor(() -> dogAction() == DogAction.DUCK_HIT_ONE);
		// The falling duck stops exactly on the bush line.
		assertEquals(DuckHuntActivity.BUSH_LINE_Y, duck(1).getY(), 0f);
		// A kill turns its slot red, tile 1.
		assertEquals(1, slot(0));
		assertTrue(this.<boolean[]>get("mDuckStatus")[0]);
	}

	@Test
	public void aDuckFliesAwayWhenTimeIsUpScoringNothing() {
		startFlying(GameType.ONE_DUCK);
		final float takeOff = seconds();
		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLY_AWAY);
		assertEquals(8.5f, seconds() - takeOff, 0.1f);
		assertEquals("Fly Away", banner());
		// The sky changes while the duck flies away and goes back to blue for the next spawn.
		assertSame(DuckHuntActivity.BACKGROUND_FLYAWAY, this.<Scene>get("mScene").getBackground());

		waitFor(() -> dogAction() == DogAction.DUCK_MISS);
		assertTrue(sound("mDogLaugh").isPlaying());
		assertTrue(duck(1).getY() < 0);
		assertEquals(0, mGame.getScore());
		assertFalse(this.<Entity>get("mDuck_1_Score").isVisible());
		assertEquals(0, slot(0));

		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLYING);
		assertEquals(1, (int) this.<Integer>get("mCurrentDucksOffset"));
		assertSame(DuckHuntActivity.BACKGROUND_BLUE, this.<Scene>get("mScene").getBackground());
	}

	@Test
	public void theLastShellSendsTheDuckAwayAndEmptyMissesDoNothing() {
		startFlying(GameType.ONE_DUCK);
		for (int shell = 0; shell < DuckHuntActivity.AMMO_COUNT; shell++) {
			miss();
			advance(0.6f);
		}
		assertSame(DuckAction.FLY_AWAY, duck(1).getCurrentAction());
		miss();
		// With no shells left a tap changes nothing and brings no black screen.
		assertEquals(0, ammo());
		assertFalse(this.<Entity>get("LAYER_BLACKSCREEN").isVisible());
	}

	@Test
	public void tooFewKillsEndTheGame() {
		start(GameType.ONE_DUCK);
		// Five kills fall short of round 1's quota of six.
		playRound(5);
		waitFor(() -> "Game Over".equals(banner()));
		assertTrue(sound("mDefeat").isPlaying());
		// The game closes between 6.5 and 7.1 s after the Game Over banner shows.
		advance(6.5f);
		assertFalse(mGame.isFinishing());
		advance(0.6f);
		assertTrue(mGame.isFinishing());
	}

	@Test
	public void aPerfectRoundAddsTheBonusThenTheNextRoundStarts() {
		start(GameType.ONE_DUCK);
		playRound(10);
		waitFor(() -> banner() != null && banner().startsWith("Perfect"));
		assertTrue(sound("mPerfect").isPlaying());
		// Ten kills at 1500 each plus a 10000 bonus for a perfect round.
		assertEquals(10 * 1500 + 10000, mGame.getScore());
		advance(2.9f);
		assertFalse("Round 2".equals(banner()));
		waitFor(() -> "Round 2".equals(banner()));
	}

	@Test
	public void enoughKillsLeadToAHarderNextRound() {
		start(GameType.ONE_DUCK);
		// Six kills just meet round 1's quota.
		playRound(6);
		waitFor(() -> "Round 2".equals(banner()));
		assertEquals(6 * 1500, mGame.getScore());
		assertEquals("R = 2", this.<Text>get("mLevelText").getText().toString());
		assertEquals(7, (int) this.<Integer>get("mMinimumDucksKilled"));
		// The hit record is cleared for the new round.
		assertFalse(this.<boolean[]>get("mDuckStatus")[0]);

		// The short intro: sniff 1 s, wait 1 s, two jumps of 0.5 s
		final float roundStart = seconds();
		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLYING);
		assertEquals(3f, seconds() - roundStart, 0.1f);
		// 250 px/s plus 50 for round 2.
		assertEquals(300f, (float) this.<Float>field(duck(1), "mSpeed"), 0f);
		final float takeOff = seconds();
		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLY_AWAY);
		assertEquals(7f, seconds() - takeOff, 0.1f);
	}

	@Test
	public void aBetterScoreIsSavedAndTheMenuShowsIt() {
		targetThisPlatform();
		final ActivityController<MenuActivity> menu = launch(MenuActivity.class, null);
		// A stored high score of 2000 means the first 1500 kill does not replace it.
		menu.get().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("highscore", 2000).commit();
		startFlying(GameType.ONE_DUCK);
		shoot(duck(1));
		assertEquals(2000, mGame.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("highscore", 0));
		waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLYING);
		shoot(duck(1));
		assertEquals(3000, mGame.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("highscore", 0));

		mController.pause();
		menu.pause().resume();
		// The menu rereads the high score when it is resumed.
		assertEquals("3000", this.<Text>field(menu.get(), "mScoreText").getText().toString());
	}

	@Test
	public void backPausesTheGameUntilReturnAndExitLeaves() {
		startFlying(GameType.ONE_DUCK);
		// The squeak is a static field, so it can be read without the game instance.
		final Sound squeak = DuckHuntActivity.DuckSoundPack.mDuckFlySqueak;
		assertTrue(squeak.isPlaying());
		mGame.onBackPressed();
		final float pausedAt = seconds();
		final float x = duck(1).getX();
		advance(2f);
		// While paused the engine clock and the duck stay still for the 2 s.
		assertEquals(pausedAt, seconds(), 0f);
		assertEquals(x, duck(1).getX(), 0f);
		assertFalse(squeak.isPlaying());
		assertEquals("Game Paused", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The positive button resumes play and the flying squeak.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0.5f);
		assertTrue(seconds() > pausedAt);
		assertTrue(squeak.isPlaying());

		// Pausing the activity itself stops the sound, and resuming starts it again.
		mController.pause();
		assertFalse(squeak.isPlaying());
		mController.resume();
		assertTrue(squeak.isPlaying());

		mGame.onBackPressed();
		// The negative button closes the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		advance(0f);
		assertTrue(mGame.isFinishing());
	}

	@Test
	public void theKillScoreDependsOnTheShellsLeftAndTheMode() {
		startFlying(GameType.ONE_DUCK);
		shoot(duck(1));
		assertEquals(1500, mGame.getScore());

		startFlying(GameType.TWO_DUCK);
		miss();
		advance(0.6f);
		shoot(duck(1));
		shoot(duck(2));
		assertEquals(1500 + 500, mGame.getScore());
	}

	@Test
	public void theRoundSetsTheKillQuotaTheSpeedAndTheFlyAwayTime() {
		// The three arrays run in step: the quota rises every second round, and the fly-away time
		// falls by 1.5 s a round until it stays at 3 s from round 5 on.
		final int[] rounds = { 1, 2, 3, 4, 5, 6, 8 };
		final int[] quotas = { 6, 7, 7, 8, 8, 9, 9 };
		final float[] flyAwayTimes = { 8.5f, 7f, 5.5f, 4f, 3f, 3f, 3f };
		float speed = 0;
		for (int i = 0; i < rounds.length; i++) {
			start(GameType.ONE_DUCK);
			// Set one below the wanted round before the intro ends; the quota and speed asserts
			// show that the round that starts is rounds[i].
			setField(mGame, "mCurrentRound", rounds[i] - 1);
			waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLYING);
			assertEquals(quotas[i], (int) this.<Integer>get("mMinimumDucksKilled"));
			// The speed must rise strictly from one listed round to the next, including from 6 to
			// 8.
			assertTrue(this.<Float>field(duck(1), "mSpeed") > speed);
			speed = field(duck(1), "mSpeed");
			final float takeOff = seconds();
			waitFor(() -> duck(1).getCurrentAction() == DuckAction.FLY_AWAY);
			assertEquals(flyAwayTimes[i], seconds() - takeOff, 0.1f);
		}
	}

	@Test
	public void theHitBarPacksTheKilledDucksToTheLeftThenBlinksThem() {
		start(GameType.ONE_DUCK);
		// Ducks killed in slots 1, 4 and 9, to be packed into slots 0 to 2.
		final boolean[] kills = { false, true, false, false, true, false, false, false, false, true };
		final boolean[] finished = { false };
		this.<HudMiddleBar>get("mHudMiddleHitBar").finishRound(kills, new IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			}

			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				finished[0] = true;
			}
		});
		advance(0.35f);
		// After one pass every killed duck has moved one slot left.
		assertArrayEquals(new boolean[] { true, false, false, true, false, false, false, false, true, false }, kills);
		assertTrue(sound("mDuckShift").isPlaying());
		// Seven passes move the last duck to slot 2, an eighth finds nothing to move.
		advance(3f);
		assertArrayEquals(new boolean[] { true, true, true, false, false, false, false, false, false, false }, kills);
		assertTrue(sound("mVictory").isPlaying());
		assertEquals(0, slot(3));
		// The listener fires only after the packed ducks have blinked, some time within the next 5
		// s.
		assertFalse(finished[0]);
		advance(5f);
		assertTrue(finished[0]);
	}
}
