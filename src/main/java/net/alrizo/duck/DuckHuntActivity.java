/*
 * Runs one Duck Hunt game session on AndEngine: it loads textures, fonts and sounds, builds a
 * layered scene, and then moves through rounds driven by callbacks from the dog and duck sprites.
 * Control flows in a cycle: nextRound starts the dog walk, its START_WALK completion calls
 * startDuckSpawn, and touches go through onShoot. Duck completions adjust shared counters until
 * onDuckChange hands control back to the dog, whose HIDDEN completion either spawns again or calls
 * finishRound. Score, ammo, per-round kill flags and the fly-away deadline are fields shared by
 * all these callbacks, so the calls must happen in this order.
 */
package net.alrizo.duck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;

import net.alrizo.duck.DogAnimatedSprite.DogAction;
import net.alrizo.duck.DogAnimatedSprite.DogActionCompleteListener;
import net.alrizo.duck.DuckAnimatedSprite.DuckAction;
import net.alrizo.duck.HudBlackBox.BlackBox;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class DuckHuntActivity extends DuckPreloadingGameActivity implements DogActionCompleteListener, DuckActionCompleteListener {
	
	/**
	 * Virtual resolution; the HUD and sprite positions below are laid out in this 1200x720 space.
	 */
	public static final int CAMERA_WIDTH = 1200;
	public static final int CAMERA_HEIGHT = 720;
	
	/**
	 * Seconds of cooldown after each shot's flash ends before another miss shot is accepted.
	 */
	public static final float SHOT_RATE = 0.5f;
	public static final int AMMO_COUNT = 3;
	public static final int BUSH_LINE_Y = 460;
	public static final int DUCKS_PER_ROUND = 10;
	public static final int DUCK_SPAWN_X_MIN = 150;
	public static final int DUCK_SPAWN_X_MAX = 1050;
	
	/**
	 * Seconds before ducks fly away in round zero; startDuckSpawn subtracts 1.5 per round and
	 * never goes below 3.
	 */
	public static final float FLY_AWAY_BASE_TIME = 10f;
	
	public static final Background BACKGROUND_BLUE = new Background(new Color(96f / 255f, 161f / 255f, 253f / 255f));
	public static final Background BACKGROUND_FLYAWAY = new Background(new Color(255f/255f, 200f/255f, 184f/255f));

	private ShakeCamera mCamera;

	/**
	 * Layers are attached to the scene in the order background, foreground, HUD, then the black
	 * flash screen, so the scenery on the foreground layer draws over the ducks on the background
	 * layer.
	 */
	private final Entity LAYER_FOREGROUND = new Entity();
	private final Entity LAYER_BACKGROUND = new Entity();
	private final Entity LAYER_HUD = new Entity();
	private Sprite LAYER_BLACKSCREEN;

	private GameType mGameType = GameType.ONE_DUCK;
	
	private boolean mIsShooting = false;
	private float mNextPossibleShot = 0;

	/**
	 * Ducks of the current spawn not yet dead or flown away; onDuckChange counts it down to zero
	 * before the dog reacts.
	 */
	private int mAliveDucks = 2;
	private int mFlyAwayDucks = 0;
	
	/**
	 * Ducks still to spawn this round; startDuckSpawn subtracts one or two per spawn, and
	 * maybeInitNextSpawn ends the round when it reaches zero.
	 */
	private int mTotalDucks = DUCKS_PER_ROUND;
	private int mTotalKilledDucks;
	/**
	 * Index of the first HUD slot and mDuckStatus entry for the current spawn; the second duck
	 * uses this index plus one.
	 */
	private int mCurrentDucksOffset = 0;
	private int mAmmoCount = 0;
	
	/**
	 * Engine time at which checkFlyAway forces a fly-away; Float.MAX_VALUE means no deadline is
	 * pending.
	 */
	private float mFlyAwayTime = Float.MAX_VALUE;
	
	/**
	 * Array used to store which ducks have been killed,
	 *  true is killed, false is not
	 */
	private boolean[] mDuckStatus = new boolean[DUCKS_PER_ROUND];
	/**
	 * Number of ducks needed for level completion
	 */
	private int mMinimumDucksKilled = 5;
	
	private BitmapTextureAtlas mForegroundBitmapTextureAtlas;
	private ITextureRegion mForegroundTextureRegion;
	private ITextureRegion mBlackTextureRegion;
	private ITextureRegion mWhiteTextureRegion;

	private BitmapTextureAtlas mHudBitmapTextureAtlas;
	private TiledTextureRegion mAmmoHudTiledTextureRegion;
	private TextureRegion mMiddleHitBarHudTextureRegion;
	private TiledTextureRegion mDuckHudTiledTextureRegion;
	private TextureRegion mBlackBoxHudTextureRegion;
	private ITextureRegion mMinimumDucksTextureRegion;
	private TextureRegion mScoreHudTextureRegion;

	private BitmapTextureAtlas mAnimsBitmapTextureAtlas;
	private ITiledTextureRegion mDogTiledTextureRegion;

	private TiledTextureRegion mDuckBlackTiledTextureRegion;
	private TiledTextureRegion mDuckPurpleTiledTextureRegion;

	private DogAnimatedSprite mDogSprite;
	
	private DuckAnimatedSprite mDuck_1;
	private DuckAnimatedSprite mDuck_2;
	
	private Sprite mDuck_1_WhiteBox;
	private Sprite mDuck_2_WhiteBox;
	
	private ScorePopupText mDuck_1_Score;
	private ScorePopupText mDuck_2_Score;
	
	private Scene mScene;
	private HudAmmo mHudAmmo;
	private Text mLevelText;
	private Font mFont;
	private HudMiddleBar mHudMiddleHitBar;
	
	private HudScore mHudScore;
	private int mCurrentScore;
	
	private HudBlackBox mHudBlackBox;
	
	/**
	 * Current game level
	 */
	private int mCurrentRound;
	
	private static final float GAME_SCALE_RATIO = 1.6f;
	/**
	 * Evaluates to 0.4 (2 minus 1.6).
	 */
	private static final float GAME_SCALE_RATIO_NEGATIVE = 2f - GAME_SCALE_RATIO;
	
	/// Sound packs
	private DuckSoundPack mDuck_1_SoundPack;
	private DuckSoundPack mDuck_2_SoundPack;

	private GeneralSoundPack mGeneralSoundPack;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		AppRater.app_launched(this);
	}

	@Override
	public EngineOptions createEngineOptions() {
		// The 1200x720 camera is used with a RatioResolutionPolicy, which keeps that aspect ratio
		// on any screen size.
		mCamera = new ShakeCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
				CAMERA_WIDTH * 2, CAMERA_HEIGHT * 2, 1);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public void assetsToLoad() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The width 1201 leaves a column at x=1200, beside the background, where the black and
		// white squares are placed one below the other.
		mForegroundBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1201, 643);
		mForegroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mForegroundBitmapTextureAtlas, this, "background_1.png", 0, 0);
		mBlackTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mForegroundBitmapTextureAtlas, this, "square_black.png", 1200, 0);
		mWhiteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mForegroundBitmapTextureAtlas, this, "square_white.png", 1200, 1);
		mForegroundBitmapTextureAtlas.load();
		
		// The width fits 13 dog frames of 137 in one row; the two duck strips use 12 frames each,
		// in rows starting at y 96 and 192.
		mAnimsBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 13 * 137, 288);
		mDogTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimsBitmapTextureAtlas, this, "pes_anim.png", 0, 0, 13, 1);
		mDuckBlackTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimsBitmapTextureAtlas, this, "kachny_anim_cerna.png", 0, 96, 12, 1);
		mDuckPurpleTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mAnimsBitmapTextureAtlas, this, "kachny_anim_fialova.png", 0, 192, 12, 1);
		mAnimsBitmapTextureAtlas.load();
		
		// HUD images sit in rows starting at y 0, 69, 138 and 207 of a single atlas, so the whole
		// atlas loads with one call.
		mHudBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 552, 345);
		mAmmoHudTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mHudBitmapTextureAtlas, this, "hud_shot.png", 0, 0, 4, 1);
		mDuckHudTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mHudBitmapTextureAtlas, this, "hud_duck.png", 0, 69, 3, 1);
		mMinimumDucksTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHudBitmapTextureAtlas, this, "hud_minimum_ducks.png", 51, 69);
		mScoreHudTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHudBitmapTextureAtlas, this, "hud_score.png", 92, 69);
		mMiddleHitBarHudTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHudBitmapTextureAtlas, this, "hud_middle_hitbar.png", 0, 138);
		mBlackBoxHudTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHudBitmapTextureAtlas, this, "hub_blackbox.png", 0, 207);
		mHudBitmapTextureAtlas.load();
		
		mFont = FontFactory.create(getFontManager(), getTextureManager(),
				256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE_ABGR_PACKED_INT);
		mFont.load();
		
		// Static sounds
		String action = getIntent().getAction();
		// The intent action must be exactly a GameType constant name. Enum valueOf throws on null
		// or on any other string.
		mGameType = GameType.valueOf(action);
		// Each pack is loaded separately, but the looping fly sound and its counter in
		// DuckSoundPack are static, so both ducks end up sharing the sound created by the last
		// load.
		mDuck_1_SoundPack = new DuckSoundPack();
		mDuck_1_SoundPack.load(this);
		mDuck_2_SoundPack = new DuckSoundPack();
		mDuck_2_SoundPack.load(this);
		
		mGeneralSoundPack = new GeneralSoundPack();
		mGeneralSoundPack.load(this);
	}

	@Override
	public Scene onAssetsLoaded() {
		mScene = new Scene() {
			@Override
			public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
				// super dispatches the touch to the registered touch areas, which are the flying
				// ducks, so the result tells onShoot whether a duck was hit; only the press starts
				// a shot.
				boolean areaTouched = super.onSceneTouchEvent(pSceneTouchEvent);
				if (pSceneTouchEvent.isActionDown()) {
					onShoot(areaTouched);
				}
				return areaTouched;
			};
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Checked before the children update, so a fly-away that is due takes effect in
				// this frame.
				checkFlyAway();
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		mScene.setBackground(BACKGROUND_BLUE);
		this.mScene.attachChild(LAYER_BACKGROUND);
		this.mScene.attachChild(LAYER_FOREGROUND);
		this.mScene.attachChild(LAYER_HUD);
		
		mHudAmmo = new HudAmmo(100f, CAMERA_HEIGHT - 84f, mAmmoHudTiledTextureRegion, getVertexBufferObjectManager());
		mHudMiddleHitBar = new HudMiddleBar(284f, CAMERA_HEIGHT - 84f, mMiddleHitBarHudTextureRegion, getVertexBufferObjectManager(), DUCKS_PER_ROUND, mDuckHudTiledTextureRegion, mMinimumDucksTextureRegion, mGeneralSoundPack);
		mHudScore = new HudScore(876f, CAMERA_HEIGHT - 84f, mScoreHudTextureRegion, getVertexBufferObjectManager(), mFont);
		mHudBlackBox = new HudBlackBox(450f, 125f, mBlackBoxHudTextureRegion, getVertexBufferObjectManager(), mFont);
		LAYER_HUD.attachChild(mHudAmmo);
		LAYER_HUD.attachChild(mHudMiddleHitBar);
		LAYER_HUD.attachChild(mHudScore);
		LAYER_HUD.attachChild(mHudBlackBox);
		
		// Overhangs the 1200x720 camera by 50 on each side. It is hidden until onShoot shows it
		// for one flash frame.
		LAYER_BLACKSCREEN = new Sprite(-50f, -50f, 1300f, 820f, mBlackTextureRegion, getVertexBufferObjectManager());
		LAYER_BLACKSCREEN.setColor(Color.BLACK);
		LAYER_BLACKSCREEN.setVisible(false);
		mScene.attachChild(LAYER_BLACKSCREEN);
		
		LAYER_BACKGROUND.setAlpha(0f);
		LAYER_FOREGROUND.setAlpha(0f);
		
		Sprite foreground = new Sprite(0, 0, this.mForegroundTextureRegion, getVertexBufferObjectManager());
		foreground.setY(CAMERA_HEIGHT - foreground.getHeight());
		LAYER_FOREGROUND.attachChild(foreground);
		
		mDogSprite = new DogAnimatedSprite(0, 0,
			this.mDogTiledTextureRegion.getWidth(0) , this.mDogTiledTextureRegion.getHeight(0),
			this.mDogTiledTextureRegion, getVertexBufferObjectManager(), this, mGeneralSoundPack);
		mDogSprite.setScale(GAME_SCALE_RATIO);
		mDogSprite.setVisible(false);
		
		mDuck_1 = new DuckAnimatedSprite(460f, BUSH_LINE_Y, this.mDuckBlackTiledTextureRegion, getVertexBufferObjectManager(), this, mDuck_1_SoundPack);
		mDuck_1.setScale(GAME_SCALE_RATIO);
		// Each white box copies its duck's size and scale so it can mark the duck during the
		// flash; it is a child of the black screen, so it shows only while the black screen is
		// shown.
		mDuck_1_WhiteBox = new Sprite(mDuck_1.getX(), mDuck_1.getY(), mDuck_1.getWidth(), mDuck_1.getHeight(), this.mWhiteTextureRegion, getVertexBufferObjectManager());
		mDuck_1_WhiteBox.setScale(GAME_SCALE_RATIO);
		
		mDuck_2 = new DuckAnimatedSprite(460f, BUSH_LINE_Y, this.mDuckPurpleTiledTextureRegion, getVertexBufferObjectManager(), this, mDuck_2_SoundPack);
		mDuck_2.setScale(GAME_SCALE_RATIO);
		mDuck_2_WhiteBox = new Sprite(mDuck_2.getX(), mDuck_2.getY(), mDuck_2.getWidth(), mDuck_2.getHeight(), this.mWhiteTextureRegion, getVertexBufferObjectManager());
		mDuck_2_WhiteBox.setScale(GAME_SCALE_RATIO);
		
		LAYER_BLACKSCREEN.attachChild(mDuck_1_WhiteBox);
		LAYER_BLACKSCREEN.attachChild(mDuck_2_WhiteBox);
		
		LAYER_FOREGROUND.attachChild(mDogSprite);
		
		// Initialize one score for each spawned duck
		mDuck_1_Score = new ScorePopupText(mFont, getVertexBufferObjectManager());
		mDuck_2_Score = new ScorePopupText(mFont, getVertexBufferObjectManager());
		LAYER_FOREGROUND.attachChild(mDuck_1_Score);
		LAYER_FOREGROUND.attachChild(mDuck_2_Score);
		
		mLevelText = new Text(940, CAMERA_HEIGHT - 140, mFont, "R = 1  ", getVertexBufferObjectManager());
		mLevelText.setColor(Color.GREEN);
		LAYER_HUD.attachChild(mLevelText);
		
		// Waits one second after the scene is returned before showing the dog and starting round
		// one.
		mScene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mDogSprite.setVisible(true);
				nextRound();
			}
		}));
		
		return mScene;
	}

	protected void onShoot(boolean pDuckHit) {
		// A duck hit bypasses the ammo and cooldown checks. A miss needs ammo left, no flash in
		// progress, and the current time past mNextPossibleShot.
		if (pDuckHit || (mAmmoCount > 0 && !mIsShooting && 
				!(mNextPossibleShot > mEngine.getSecondsElapsedTotal()))) {
			// wait for after shot callback
			mNextPossibleShot = Float.MAX_VALUE;
			Debug.d("shoot " + mAmmoCount);
			mIsShooting = true;
			// Ammo is spent even on a hit, so a hit can also empty the ammo and trigger flyAway
			// further down.
			setAmmoCount(mAmmoCount - 1);
			// Only flying ducks get a white box for the flash; dead, falling or departing ducks
			// are hidden so they cannot be read as targets.
			if (mDuck_1.getCurrentAction() == DuckAction.FLYING) {
				mDuck_1_WhiteBox.setVisible(true);
				mDuck_1_WhiteBox.setPosition(mDuck_1.getX() + mDuck_1.getWidth() / 2f, mDuck_1.getY() + mDuck_1.getHeight() / 2f);
			} else {
				mDuck_1_WhiteBox.setVisible(false);
			}
			if (mDuck_2.getCurrentAction() == DuckAction.FLYING) {
				mDuck_2_WhiteBox.setVisible(true);
				mDuck_2_WhiteBox.setPosition(mDuck_2.getX() + mDuck_2.getWidth() / 2f, mDuck_2.getY() + mDuck_2.getHeight() / 2f);
			} else {
				mDuck_2_WhiteBox.setVisible(false);
			}
			LAYER_BLACKSCREEN.setVisible(true);
			// Ends the flash after about one frame at 30 fps, then allows the next shot SHOT_RATE
			// (0.5 s) later.
			mScene.registerUpdateHandler(new TimerHandler(1f / 30f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					LAYER_BLACKSCREEN.setVisible(false);
					mIsShooting = false;
					mNextPossibleShot = mEngine.getSecondsElapsedTotal() + SHOT_RATE;
				}
			}));
			// When the last shot is used up, any duck still flying leaves at once.
			if (mAmmoCount == 0) {
				flyAway();
			}
			if (!pDuckHit) {
				mGeneralSoundPack.mShotClear.play();
			}
		}
	}
	
	/**
	 * Awards 1500 while ammo is still at the mode's threshold and 500 otherwise. With AMMO_COUNT
	 * 3, one-duck mode needs ammo still at 3, and two-duck mode needs 2 or 3, because two ducks
	 * share the three shots.
	 */
	private void duckKilled(DuckAnimatedSprite pActingDuck) {
		int score = 1500;
		if (mAmmoCount < (mGameType == GameType.ONE_DUCK ? AMMO_COUNT : AMMO_COUNT - 1)) {
			score = 500;
		}
		setScore(getScore() + score);
		if (pActingDuck == mDuck_1) {
			mDuck_1_Score.showScore(pActingDuck, score, 1.3f);
		} else if (pActingDuck == mDuck_2) {
			mDuck_2_Score.showScore(pActingDuck, score, 1.3f);
		}
	}

	/**
	 * Keeps the HUD icons and the counter in step; every ammo change goes through here.
	 */
	private void setAmmoCount(int pAmmoCount) {
		mHudAmmo.setAmmoCount(pAmmoCount);
		mAmmoCount = pAmmoCount;
	}

	/**
	 * Starts one spawn of one or two ducks and resets the per-spawn counters. Example: in two-duck
	 * mode with 10 ducks left, the offset is 0 and slots 0 and 1 blink; after this call
	 * mTotalDucks is 8, so the next spawn uses offset 2.
	 */
	private void startDuckSpawn() {
		mScene.setBackground(BACKGROUND_BLUE);
		mAliveDucks = mGameType == GameType.ONE_DUCK ? 1 : 2;
		mCurrentDucksOffset = DUCKS_PER_ROUND - mTotalDucks;
		mKilledDucks = 0;
		mFlyAwayDucks = 0;
		mHudMiddleHitBar.setDuckState(mCurrentDucksOffset, HudDuckState.WHITE_BLINK);
		// The ducks are reused across spawns and attached only the first time.
		if (mDuck_1.getParent() == null) {
			LAYER_BACKGROUND.attachChild(mDuck_1);
		}
		mDuck_1.startAction(DuckAction.FLYING);
		mScene.registerTouchArea(mDuck_1);
		if (mGameType == GameType.TWO_DUCK) {
			if (mDuck_2.getParent() == null) {
				LAYER_BACKGROUND.attachChild(mDuck_2);
			}
			mDuck_2.startAction(DuckAction.FLYING);
			mScene.registerTouchArea(mDuck_2);
			
			mHudMiddleHitBar.setDuckState(mCurrentDucksOffset + 1, HudDuckState.WHITE_BLINK);
		}
		mTotalDucks -= mAliveDucks; // depends on how many ducks alive at once
		// Fly-away delay is max(10 - 1.5 x round, 3): round 1 gives 8.5 s, round 4 gives 4 s, and
		// round 5 onward gives 3 s.
		mFlyAwayTime = mEngine.getSecondsElapsedTotal()+Math.max(FLY_AWAY_BASE_TIME - mCurrentRound * 1.5f, 3f);
		setAmmoCount(AMMO_COUNT);
	}

	protected void checkFlyAway() {
		// Written as a negation so the deadline fires once the time reaches it; resetting to
		// MAX_VALUE keeps it from firing again during this spawn.
		if (!(mFlyAwayTime > mEngine.getSecondsElapsedTotal())) {
			mFlyAwayTime = Float.MAX_VALUE;
			flyAway();
		}
	}

	/**
	 * Both the ammo running out and the timeout lead here. Only ducks still FLYING are sent away,
	 * and the banner and pink sky appear only if at least one duck left.
	 */
	protected void flyAway() {
		boolean flewAway = false;
		if (mDuck_1.getCurrentAction() == DuckAction.FLYING) {
			flewAway = true;
			mDuck_1.startAction(DuckAction.FLY_AWAY);
		}
		if (mDuck_2.getCurrentAction() == DuckAction.FLYING) {
			flewAway = true;
			mDuck_2.startAction(DuckAction.FLY_AWAY);
		}
		if (flewAway) {
			mHudBlackBox.showText(BlackBox.FLY_AWAY, 1f);
			mScene.setBackground(BACKGROUND_FLYAWAY);
		}
	}
	
	@Override
	public void initAd() {
		if (!MenuActivity.NO_ADS) {
			super.initAd();
		}
	}

	/**
	 * Kills within the current spawn only (0 to 2); startDuckSpawn resets it, while
	 * mTotalKilledDucks counts the whole round.
	 */
	private int mKilledDucks;
	
	@Override
	public void onDogActionFinished(DogAction pDogAction) {
		switch (pDogAction) {
		// START_WALK completes the cycle begun in nextRound; HIDDEN follows the dog's reaction to
		// a finished spawn.
		case START_WALK: startDuckSpawn(); break;
		case HIDDEN: maybeInitNextSpawn(); break;

		default:
			break;
		}
	}

	private void maybeInitNextSpawn() {
		if (mTotalDucks == 0) {
			// finish the round
			finishRound();
		} else {
			startDuckSpawn();
		}
	}
	
	private void finishRound() {
		// Runs after the hit bar's end-of-round display, which receives mDuckStatus. The outcome
		// is failure when kills are below the minimum, a 10000 bonus and a 3 s PERFECT banner when
		// all 10 ducks were killed, and otherwise the next round.
		IEntityModifier.IEntityModifierListener lstn = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				DuckHuntActivity.this.mScene.setBackground(BACKGROUND_BLUE);
				if (mTotalKilledDucks < mMinimumDucksKilled) {
					// fail
					gameOver();
				} else if (mTotalKilledDucks == DUCKS_PER_ROUND) {
					// perfect round, show perfect for 3 seconds
					mHudBlackBox.showText(BlackBox.PERFECT, 3f);
					mGeneralSoundPack.mPerfect.play();
					setScore(getScore() + 10000);
					mScene.registerEntityModifier(new DelayModifier(3f, new IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							nextRound();
						}
					}));
				} else {
					// go for next level
					nextRound();
				}
			}
		};
		mHudMiddleHitBar.finishRound(mDuckStatus, lstn);
	}

	/**
	 * Called on every score change; it writes only when the stored "highscore" value is beaten,
	 * and commit writes synchronously.
	 */
	private void maybeSaveHighScore(int pCurrentScore) {
		SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		int highScore = prefs.getInt("highscore", 0);
		if (highScore < pCurrentScore) {
			// save high score
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("highscore", pCurrentScore);
			editor.commit();
		}
	}
	
	/**
	 * Shows the banner for 7 s and then closes the activity, with the same 7 s delay.
	 */
	private void gameOver() {
		mHudBlackBox.showText(BlackBox.GAME_OVER, 7f);
		mGeneralSoundPack.mDefeat.play();
		mScene.registerEntityModifier(new DelayModifier(7f, new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				DuckHuntActivity.this.finish();
			}
		}));
	}

	/**
	 * Resets the per-round state before the dog starts walking. The minimum is min(round/2 + 6, 9)
	 * with integer division: round 1 needs 6 kills, rounds 2 to 3 need 7, rounds 4 to 5 need 8,
	 * and round 6 onward needs 9.
	 */
	private void nextRound() {
		mTotalDucks = DUCKS_PER_ROUND;
		++mCurrentRound;
		mTotalKilledDucks = 0;
		for (int i = 0; i < mDuckStatus.length; ++i) {
			mDuckStatus[i] = false;
		}
		mMinimumDucksKilled = Math.min(mCurrentRound / 2 + 6, 9);
		mHudMiddleHitBar.resetDucks(mMinimumDucksKilled);
		// The START_WALK completion is what onDogActionFinished turns into a duck spawn.
		if (mCurrentRound == 1) {
			mDogSprite.startAction(DogAction.START_WALK);
		} else {
			mDogSprite.startAction(DogAction.START_WALK_FASTER);
		}
		mHudBlackBox.showNextRound(mCurrentRound);
		// Passes the round and mode on to each duck.
		mDuck_1.setCurrentRound(mCurrentRound, mGameType);
		mDuck_2.setCurrentRound(mCurrentRound, mGameType);
		mLevelText.setText("R = " + mCurrentRound);
	}
	
	@Override
	public void onDuckActionFinished(DuckAnimatedSprite pActingDuck, DuckAction pDuckAction) {
		// DEAD and FLY_AWAY end a duck's part in the spawn and update its HUD slot and kill flag;
		// JUST_KILLED only scores, before the fall finishes.
		switch (pDuckAction) {
		case DEAD:
			onDuckDied(pActingDuck);
			int offset = 0;
			// duck 1 always owns slot mCurrentDucksOffset and duck 2 the slot after it, matching
			// the slots set blinking in startDuckSpawn.
			if (pActingDuck == this.mDuck_1) {
				offset = mCurrentDucksOffset;
			} else {
				offset = mCurrentDucksOffset + 1;
			}
			mHudMiddleHitBar.setDuckState(offset, HudDuckState.RED);
			mDuckStatus[offset] = true;
			++mTotalKilledDucks;
			break;
		case FLY_AWAY:
			onDuckFlyAway(pActingDuck);
			int index = 0;
			if (pActingDuck == this.mDuck_1) {
				index = mCurrentDucksOffset;
			} else {
				index = mCurrentDucksOffset + 1;
			}
			mHudMiddleHitBar.setDuckState(index, HudDuckState.WHITE);
			mDuckStatus[index] = false;	
			break;
		case JUST_KILLED:
			duckKilled(pActingDuck);
			break;

		default:
			break;
		}
	}

	private void onDuckFlyAway(DuckAnimatedSprite pActingDuck) {
		++mFlyAwayDucks;
		onDuckChange();
	}

	private void onDuckDied(DuckAnimatedSprite pActingDuck) {
		++mKilledDucks;
		onDuckChange();
	}

	/**
	 * Method called for any change in duck state
	 */
	private void onDuckChange() {
		// Once every duck of the spawn is resolved, the dog's reaction is chosen by this spawn's
		// kills: one, two, or a miss for zero.
		--mAliveDucks;
		if (mAliveDucks == 0) {
			if (mKilledDucks == 1) {
				mDogSprite.startAction(DogAction.DUCK_HIT_ONE);
			} else if (mKilledDucks == 2) {
				mDogSprite.startAction(DogAction.DUCK_HIT_TWO);
			} else {
				mDogSprite.startAction(DogAction.DUCK_MISS);
			}
		}
	}
	
	/**
	 * All score changes pass through here so the HUD and the saved high score stay current.
	 */
	public void setScore(int pScore) {
		mCurrentScore = pScore;
		mHudScore.setScore(pScore);
		maybeSaveHighScore(mCurrentScore);
	}
	
	public int getScore() {
		return mCurrentScore;
	}
	
	@Override
	public synchronized void onPauseGame() {
		super.onPauseGame();
		// Only the first pack is called, but the fly sound and its counter are static and shared,
		// so this covers both ducks.
		if (mDuck_1_SoundPack != null) {
			mDuck_1_SoundPack.pauseDuckFly();
		}
	}
	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		if (mDuck_1_SoundPack != null) {
			mDuck_1_SoundPack.unpauseDuckFly();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Stopping the engine freezes the game while the dialog is open; setCancelable(false)
		// means only the two buttons can close it.
		mEngine.stop();
		if (mDuck_1_SoundPack != null) {
			mDuck_1_SoundPack.pauseDuckFly();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Game Paused")
		.setCancelable(false)
		.setPositiveButton("Return", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				DuckHuntActivity.this.mEngine.start();
				if (mDuck_1_SoundPack != null) {
					mDuck_1_SoundPack.unpauseDuckFly();
				}
			}
		})
		.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				DuckHuntActivity.this.finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reference-counts the looping fly sound so that overlapping ducks play it once. The first
	 * start plays it, and it stops only when the last caller stops.
	 */
	public static class DuckSoundPack {

		public static Sound mDuckFlySqueak;
		public Sound mDuckShotFalling;
		
		public void load(DuckPreloadingGameActivity pContext) {
			SoundFactory.setAssetBasePath("sfx/");
			try {
				// A failure is caught and printed, leaving the sound fields that were not reached
				// null.
				mDuckFlySqueak = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "duck_fly_squeak.ogg");
				mDuckFlySqueak.setLooping(true);
				mDuckShotFalling = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "shot_with_kill.ogg");
				mFlyingSoundStarts = 0;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		private static int mFlyingSoundStarts = 0;
		private static final Object FLYLOCK = new Object();
		public void startDuckFly() {
			synchronized (FLYLOCK) {
				if (mFlyingSoundStarts == 0) {
					mDuckFlySqueak.play();
				}
				++mFlyingSoundStarts;
				Debug.d(""+mFlyingSoundStarts);
			}
		}
		public void stopDuckFly() {
			synchronized (FLYLOCK) {
				--mFlyingSoundStarts;
				// Clamped so that extra stop calls cannot drive the count below zero, which would
				// delay the next play.
				if (mFlyingSoundStarts < 0) {
					mFlyingSoundStarts = 0;
				}
				Debug.d(""+mFlyingSoundStarts);
				if (mFlyingSoundStarts == 0) {
					mDuckFlySqueak.stop();
				}
			}
		}
		public void pauseDuckFly() {
			synchronized (FLYLOCK) {
				// Pause and resume act only while some duck is counted as flying, so a stopped
				// sound is not restarted.
				if (mFlyingSoundStarts > 0) {
					mDuckFlySqueak.pause();
				}
			}
		}
		public void unpauseDuckFly() {
			synchronized (FLYLOCK) {
				if (mFlyingSoundStarts > 0) {
					mDuckFlySqueak.play();
				}
			}
		}
	}
	
	public enum GameType {
		ONE_DUCK, TWO_DUCK
	}
	
	public static class GeneralSoundPack {

		public Sound mDogBark;
		public Sound mDogGotDuck;
		public Sound mDogLaugh;
		public Sound mVictory;
		public Sound mPerfect;
		public Sound mIntroMusic;
		public Sound mShotClear;
		public Sound mDefeat;
		public Sound mDuckShift;
		
		public void load(DuckPreloadingGameActivity pContext) {
			// Sets the shared SoundFactory base path before loading the nine sounds. An exception
			// stops the loading there, and later fields stay null.
			SoundFactory.setAssetBasePath("sfx/");
			try {
				mDogBark = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "dog_bark.ogg");
				mDogGotDuck = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "dog_got_duck.ogg");
				mDogLaugh = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "dog_laugh.ogg");
				mVictory = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "victory.ogg");
				mPerfect = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "perfect.ogg");
				mIntroMusic = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "intro_music.ogg");
				mShotClear = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "shot_clear.ogg");
				mDefeat = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "defeat.ogg");
				mDuckShift = SoundFactory.createSoundFromAsset(pContext.getSoundManager(), pContext, "duck_shift.ogg");
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
