package com.pad.android.xappad;

import android.content.Context;

/**
 * Stand-in for an ad SDK's controller, which no registry serves: ad services are not rebuilt
 * here, so it fetches and shows nothing.
 */
public class AdController {

	public AdController(final Context pContext, final String pSectionId) {

	}

	public void loadIcon() {

	}
}
