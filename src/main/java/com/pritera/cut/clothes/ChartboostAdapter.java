package com.pritera.cut.clothes;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;

/**
 * Chartboost callbacks for the menu activity: resets the menu state and posts follow-up work to
 * the UI handler.
 */
class ChartboostAdapter extends ChartboostDelegate {

	ChartboostAdapter(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void didCloseMoreApps(String s) {
		super.didCloseMoreApps(s);
		activity.menu.setState(0);
	}

	@Override
	public void didDisplayInterstitial(String s) {
		super.didDisplayInterstitial(s);
		Log.i("CutTheClothes", "Interstitial display...");
		activity.adLoaded = true;
	}

	@Override
	public void didFailToLoadInterstitial(String s,
			com.chartboost.sdk.Model.CBError.CBImpressionError cbimpressionerror) {
		super.didFailToLoadInterstitial(s, cbimpressionerror);
		// Only re-requests the interstitial while none has been displayed since the flag was last
		// cleared.
		if (!activity.adLoaded) {
			Log.i("CutTheClothes", "Fail to load interstitial");
			activity.uiHandler.post(new InterstitialRetryRunnable(this));
		}
	}

	@Override
	public void didFailToLoadMoreApps(String s, com.chartboost.sdk.Model.CBError.CBImpressionError cbimpressionerror) {
		super.didFailToLoadMoreApps(s, cbimpressionerror);
		activity.menu.setState(0);
		// Menu state is reset before posting, so the menu stays usable if the runnable is delayed.
		activity.uiHandler.post(new MoreAppsRetryRunnable(this));
	}

	@Override
	public boolean shouldDisplayInterstitial(String s) {
		super.shouldDisplayInterstitial(s);
		// Clears the pending play request; the interstitial is always allowed.
		activity.playRequested = false;
		return true;
	}

	final CutClothesMenuActivity activity;
}
