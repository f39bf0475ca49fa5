package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for an ad SDK's banner view, which no registry serves: ad services are not rebuilt
 * here, so the view stays empty and loading fetches nothing.
 */
public class AdView extends View {

	public AdView(final Activity pActivity, final String pAdUnitId) {
		super(pActivity);
	}

	public void loadAd() {

	}

	public void destroy() {

	}
}
