/*
 * Reacts to Chartboost callbacks for the menu activity. Closing More Apps, or failing to load it,
 * returns the menu to state 0, and a failed load also posts a music restart. A failed interstitial
 * load posts a new request, but only while adLoaded is false; displaying an interstitial sets
 * adLoaded, which stops those retries.
 */
package com.pritera.cut.clothes;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartboostAdapter extends ChartboostDelegate {

	ChartboostAdapter(CutClothesMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void didCloseMoreApps(String location) {
		super.didCloseMoreApps(location);
		activity.menu.setState(0);
	}

	@Override
	public void didDisplayInterstitial(String location) {
		super.didDisplayInterstitial(location);
		Log.i("CutTheClothes", "Interstitial display...");
		activity.adLoaded = true;
	}

	@Override
	public void didFailToLoadInterstitial(String location,
			CBError.CBImpressionError error) {
		super.didFailToLoadInterstitial(location, error);
		if (!activity.adLoaded) {
			Log.i("CutTheClothes", "Fail to load interstitial");
			activity.uiHandler.post(new InterstitialRetryRunnable(this));
		}
	}

	@Override
	public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
		super.didFailToLoadMoreApps(location, error);
		activity.menu.setState(0);
		activity.uiHandler.post(new MoreAppsRetryRunnable(this));
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {
		// The superclass answer is ignored, so every interstitial is allowed, and the pending play
		// request is cleared.
		super.shouldDisplayInterstitial(location);
		activity.playRequested = false;
		return true;
	}

	final CutClothesMenuActivity activity;
}
