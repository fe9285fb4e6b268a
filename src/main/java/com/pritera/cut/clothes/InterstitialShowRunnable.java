/*
 * Queues a music release on the UI handler and clears adLoaded so that load failures trigger
 * retries again. It then caches and shows the Default interstitial.
 */
package com.pritera.cut.clothes;

import com.chartboost.sdk.Chartboost;

class InterstitialShowRunnable implements Runnable {

	InterstitialShowRunnable(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new InterstitialPostRunnable(this));
		activity.adLoaded = false;
		Chartboost.cacheInterstitial("Default");
		Chartboost.showInterstitial("Default");
	}

	final CutClothesMenuActivity activity;
}
