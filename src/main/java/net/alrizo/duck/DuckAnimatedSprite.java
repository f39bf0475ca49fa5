package net.alrizo.duck;

import java.util.Random;

import net.alrizo.duck.DuckHuntActivity.GameType;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A duck that takes off from the bushes, flies about until it is shot or flies away, and reports
 * each finished action to its listener.
 */
public class DuckAnimatedSprite extends AnimatedSprite {

	public static enum DuckAction {
		FLYING,
		JUST_KILLED,
		DEAD,
		FLY_AWAY
	}

	/**
	 * Flying speed in px/s in round 1, and how much it rises each round. Two ducks at once fly at
	 * TWO_DUCK_SPEED_RATIO of that.
	 */
	private static final float BASE_SPEED = 250f;
	private static final float SPEED_PER_ROUND = 50f;
	private static final float TWO_DUCK_SPEED_RATIO = 0.8f;
	private static final float FALL_SPEED = 400f;
	private static final float FLY_AWAY_SPEED = 400f;
	/**
	 * How long a shot duck hangs in the air before it falls, and the bounds of the random time
	 * between two turns, in seconds.
	 */
	private static final float JUST_KILLED_TIME = 0.5f;
	private static final float TURN_TIME_MIN = 0.5f;
	private static final float TURN_TIME_MAX = 2f;

	private static final long[] FLY_DURATIONS = new long[] { 120, 120, 120 };
	private static final int[] FLY_RIGHT_FRAMES = new int[] { 0, 1, 2 };
	private static final int[] FLY_LEFT_FRAMES = new int[] { 3, 4, 5 };
	private static final int[] FLY_AWAY_FRAMES = new int[] { 6, 7, 8 };

	private static final long[] JUST_KILLED_DURATION = new long[] { 500 };
	private static final int[] JUST_KILLED_FRAME = new int[] { 9 };

	private static final long[] FALL_DURATIONS = new long[] { 150, 150 };
	private static final int[] FALL_FRAMES = new int[] { 10, 11 };

	private final Random mRandom = new Random();
	private final DuckActionCompleteListener mDuckActionCompleteListener;
	private final DuckHuntActivity.DuckSoundPack mDuckSoundPack;

	/**
	 * Null until the first startAction.
	 */
	private DuckAction mCurrentAction;
	private boolean mActionReported;
	private float mActionTime;

	private float mSpeed = BASE_SPEED;
	private float mVelocityX;
	private float mVelocityY;
	private float mNextTurnTime;

	public DuckAnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DuckActionCompleteListener pDuckActionCompleteListener, final DuckHuntActivity.DuckSoundPack pDuckSoundPack) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mDuckActionCompleteListener = pDuckActionCompleteListener;
		mDuckSoundPack = pDuckSoundPack;
	}

	public DuckAction getCurrentAction() {
		return mCurrentAction;
	}

	public void setCurrentRound(final int pRound, final GameType pGameType) {
		mSpeed = BASE_SPEED + SPEED_PER_ROUND * (pRound - 1);
		if (pGameType == GameType.TWO_DUCK) {
			mSpeed *= TWO_DUCK_SPEED_RATIO;
		}
	}

	public void startAction(final DuckAction pDuckAction) {
		mCurrentAction = pDuckAction;
		mActionReported = false;
		mActionTime = 0;
		switch (pDuckAction) {
		case FLYING:
			setPosition(DuckHuntActivity.DUCK_SPAWN_X_MIN + mRandom.nextInt(DuckHuntActivity.DUCK_SPAWN_X_MAX - DuckHuntActivity.DUCK_SPAWN_X_MIN + 1), DuckHuntActivity.BUSH_LINE_Y);
			// The first heading always leads up out of the bushes.
			turn(true);
			mDuckSoundPack.startDuckFly();
			break;

		case JUST_KILLED:
			animate(JUST_KILLED_DURATION, JUST_KILLED_FRAME, false);
			mDuckSoundPack.stopDuckFly();
			// Reported at once, inside the touch, so the kill is scored before the scene counts
			// the shot.
			mDuckActionCompleteListener.onDuckActionFinished(this, DuckAction.JUST_KILLED);
			break;

		case DEAD:
			animate(FALL_DURATIONS, FALL_FRAMES, true);
			mDuckSoundPack.mDuckShotFalling.play();
			break;

		case FLY_AWAY:
			animate(FLY_DURATIONS, FLY_AWAY_FRAMES, true);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && mCurrentAction == DuckAction.FLYING) {
			startAction(DuckAction.JUST_KILLED);
			return true;
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mCurrentAction == null || mActionReported) {
			return;
		}
		mActionTime += pSecondsElapsed;
		switch (mCurrentAction) {
		case FLYING:
			fly(pSecondsElapsed);
			break;

		case JUST_KILLED:
			if (mActionTime >= JUST_KILLED_TIME) {
				startAction(DuckAction.DEAD);
			}
			break;

		case DEAD:
			setY(Math.min(getY() + FALL_SPEED * pSecondsElapsed, DuckHuntActivity.BUSH_LINE_Y));
			if (getY() >= DuckHuntActivity.BUSH_LINE_Y) {
				reportAction();
			}
			break;

		case FLY_AWAY:
			setY(getY() - FLY_AWAY_SPEED * pSecondsElapsed);
			// The bottom edge of the sprite, scaled about its centre, has left the top of the screen.
			if (getY() + getHeight() * (1 + getScaleY()) / 2 < 0) {
				mDuckSoundPack.stopDuckFly();
				reportAction();
			}
			break;

		default:
			break;
		}
	}

	private void reportAction() {
		mActionReported = true;
		mDuckActionCompleteListener.onDuckActionFinished(this, mCurrentAction);
	}

	private void fly(final float pSecondsElapsed) {
		if (mActionTime >= mNextTurnTime) {
			turn(false);
		}
		float x = getX() + mVelocityX * pSecondsElapsed;
		float y = getY() + mVelocityY * pSecondsElapsed;
		final float maxX = DuckHuntActivity.CAMERA_WIDTH - getWidth();
		if (x < 0 || x > maxX) {
			x = Math.max(0, Math.min(maxX, x));
			mVelocityX = -mVelocityX;
			animateFlight();
		}
		if (y < 0 || y > DuckHuntActivity.BUSH_LINE_Y) {
			y = Math.max(0, Math.min(DuckHuntActivity.BUSH_LINE_Y, y));
			mVelocityY = -mVelocityY;
		}
		setPosition(x, y);
	}

	/**
	 * Picks a new heading between 20 and 70 degrees off the horizontal, to the left or right, up or
	 * (unless pUp) down, and the time of the next turn.
	 */
	private void turn(final boolean pUp) {
		final double angle = Math.toRadians(20 + 50 * mRandom.nextDouble());
		mVelocityX = (float) Math.cos(angle) * mSpeed * (mRandom.nextBoolean() ? 1 : -1);
		mVelocityY = (float) -Math.sin(angle) * mSpeed * (pUp || mRandom.nextBoolean() ? 1 : -1);
		mNextTurnTime = mActionTime + TURN_TIME_MIN + (TURN_TIME_MAX - TURN_TIME_MIN) * mRandom.nextFloat();
		animateFlight();
	}

	private void animateFlight() {
		animate(FLY_DURATIONS, mVelocityX >= 0 ? FLY_RIGHT_FRAMES : FLY_LEFT_FRAMES, true);
	}
}
