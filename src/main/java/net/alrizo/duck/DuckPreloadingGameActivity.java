package net.alrizo.duck;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Game activity that loads its assets on a worker thread behind an empty scene, then shows the
 * scene built from them and the ad banner.
 */
public abstract class DuckPreloadingGameActivity extends SimpleBaseGameActivity {

	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	protected AdView mAdView;

	public abstract EngineOptions createEngineOptions();

	/**
	 * Runs on a worker thread.
	 */
	public abstract void assetsToLoad();

	/**
	 * Runs on the UI thread once assetsToLoad has returned.
	 */
	public abstract Scene onAssetsLoaded();

	@Override
	public EngineOptions onCreateEngineOptions() {
		return createEngineOptions();
	}

	@Override
	protected void onCreateResources() {

	}

	@Override
	protected Scene onCreateScene() {
		new AsyncTaskLoader().execute(new IAsyncCallback() {
			@Override
			public void workToDo() {
				assetsToLoad();
			}

			@Override
			public void onComplete() {
				mEngine.setScene(onAssetsLoaded());
				initAd();
			}
		});
		return new Scene();
	}

	/**
	 * Adds the banner at the bottom, over the game view, and asks it to load.
	 */
	public void initAd() {
		mAdView = new AdView(this, AD_UNIT_ID);
		addContentView(mAdView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mAdView.loadAd();
	}

	private static class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback> {
		@Override
		protected IAsyncCallback doInBackground(IAsyncCallback... pCallbacks) {
			pCallbacks[0].workToDo();
			return pCallbacks[0];
		}

		@Override
		protected void onPostExecute(IAsyncCallback pCallback) {
			pCallback.onComplete();
		}
	}
}
