/*
 * Android menu screen built on a preloading game activity. It sets up a fixed 1200 by 720
 * landscape camera and loads the menu image, touch map, ad-removal image, a bold font and the
 * intro music. It then builds a scene with two invisible touch strips that launch the game in
 * one-duck or two-duck mode. The saved high score is read from shared preferences and shown when
 * the scene is built and whenever the game resumes, and the intro music is scheduled 1.3 s after
 * each of those. The static NO_ADS flag, set through setNoAds, decides whether the inherited ad
 * view is initialised or destroyed.
 */
package net.alrizo.duck;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;

import com.pad.android.xappad.AdController;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;

public class MenuActivity extends DuckPreloadingGameActivity  {

	public static final int CAMERA_WIDTH = 1200;
	public static final int CAMERA_HEIGHT = 720;

	/**
	 * Static, so one value is shared by every instance in the process and outlives this activity.
	 */
	public static boolean NO_ADS = false;
	
	private boolean mSupported;
	private HiddenButton mOneDuckButton;
	private HiddenButton mTwoDuckButton;

	private Camera mCamera;
	private Scene mScene;
	private TextureRegion mBackgroundTextureRegion;
	private BitmapTextureAtlas mBackgroundTextureAtlas;
	private TextureRegion mTouchMapTextureRegion;
	
	private Text mScoreText;
	private Font mFont;

	private Sound mIntroSound;
	
	public static boolean mFirstRun = false;
	private Sprite mAdRemoveButton;
	private TextureRegion mAdRemoveTextureRegion;
	
	private AdController mAdController;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		mAdController = new AdController(this.getApplicationContext(), "YOUR_AD_SECTION_ID");
        mAdController.loadIcon();
	}
	
	public static void setNoAds(boolean pState){
		NO_ADS = pState;
	}
	
	@Override
	public EngineOptions createEngineOptions() {
		
		this.mCamera = new ShakeCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, CAMERA_WIDTH * 2, CAMERA_HEIGHT * 2, 1.f);
		
		// The ratio policy keeps the 1200:720 aspect on any screen size, letterboxing as needed.
		final EngineOptions lEngineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		
		lEngineOptions.getAudioOptions().setNeedsSound(true);
		
		return lEngineOptions;
	}

	@Override
	public void assetsToLoad() {
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				
		// All three images share one atlas; the two smaller ones are placed at rows 720 and 730
		// below the menu image, so they must fit within the 802 rows allotted.
		mBackgroundTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), CAMERA_WIDTH, 802);
		mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, this, "menu.jpg", 0, 0);
		mTouchMapTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, this, "touchMap.png", 0, CAMERA_HEIGHT);
		mAdRemoveTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, this, "ads_remove.png", 0, CAMERA_HEIGHT + 10);
		
		mBackgroundTextureAtlas.load();
		
		mFont = FontFactory.create(this.getFontManager(), this.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE_ABGR_PACKED_INT);
		mFont.load();

		
		SoundFactory.setAssetBasePath("sfx/");
		
		// A failed load only prints the trace and leaves mIntroSound null, which is why every play
		// call checks for null.
		try {
			this.mIntroSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "menu_music.ogg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public Scene onAssetsLoaded() {
		this.mScene = new Scene();
		
		mScene.setBackground(new SpriteBackground(new Sprite(0, 0, mBackgroundTextureRegion, this.getVertexBufferObjectManager())));
		
		// The two strips are 107 px tall and the second starts at 400 + 107 = 507, so they touch
		// without a gap. Only a down event launches the game, so the move and up events of the
		// same touch do not start it again.
		mOneDuckButton = new HiddenButton("one",300, 400, 900, 107, mTouchMapTextureRegion, this.getVertexBufferObjectManager()) {

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) onButtonClicked(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		mTwoDuckButton = new HiddenButton("two", 300, 507, 900, 107, mTouchMapTextureRegion, this.getVertexBufferObjectManager()) {

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) onButtonClicked(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		mAdRemoveButton = new Sprite(27, 270, mAdRemoveTextureRegion,this.getVertexBufferObjectManager()) {
			
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (isVisible()) {
					if (pSceneTouchEvent.isActionDown()) {
						//TODO call ad removal here
					}
				}

			    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		mAdRemoveButton.setVisible(mSupported && !NO_ADS);
		
		mScene.attachChild(mOneDuckButton);
		mScene.attachChild(mTwoDuckButton);
		
		mScene.registerTouchArea(mOneDuckButton);
		mScene.registerTouchArea(mTwoDuckButton);
				
		// The ten-character placeholder sets the text's capacity, which is enough for any
		// non-negative int because those have at most ten digits.
		mScoreText = new Text(700, 608, mFont, "0000000000", this.getVertexBufferObjectManager());
		mScoreText.setColor(Color.GREEN);
		updateScore();
		mScene.attachChild(mScoreText);

		// No auto-reset is requested, so this timer fires once and the music starts 1.3 s after
		// the scene is built.
		mScene.registerUpdateHandler(new TimerHandler(1.3f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(mIntroSound != null) mIntroSound.play();
			}
		}));

		return mScene;
	}
	
	private void updateScore() {
		// Guards against calls from onResumeGame that arrive before onAssetsLoaded has created the
		// text; a high score that was never saved reads as 0.
		if(mScoreText != null) {
			int score = this.getSharedPreferences("prefs", MODE_PRIVATE).getInt("highscore", 0);
			mScoreText.setText(score + "");
		}
	}
	
	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		updateScore();
		
		if (mScene != null) {
			mScene.registerUpdateHandler(new TimerHandler(1.3f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (mIntroSound != null)
						mIntroSound.play();
				}
			}));
		}
	}


	private void onButtonClicked(HiddenButton pActingButton) {
		// Starting as ONE_DUCK means an id matching neither button still launches one-duck mode;
		// the chosen mode reaches the game as the intent's action string.
		DuckHuntActivity.GameType mode = DuckHuntActivity.GameType.ONE_DUCK;
		
		if (pActingButton.getId().equals("one")) mode = DuckHuntActivity.GameType.ONE_DUCK;
		else if (pActingButton.getId().equals("two")) mode = DuckHuntActivity.GameType.TWO_DUCK;

		Intent intent = new Intent(this, DuckHuntActivity.class);
		intent.setAction(mode.toString());
		startActivity(intent);
	}
	
	
	@Override
	public void initAd() {
		// The ad view is an Android view, so creating or destroying it is posted to the UI thread
		// instead of running on the caller's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (NO_ADS == false)
					MenuActivity.super.initAd();
				else {
					if (mAdView != null)
						mAdView.destroy();
				}
			}
		});

	}
}
