/*
 * Relays interstitial ad events to the menu activity. A loaded ad clears the pending play request
 * and is shown, a failed load clears it and restarts music, and closing calls
 * setAdVisibility(true).
 */
package com.pritera.cut.clothes;

class AdListenerAdapter extends com.google.android.gms.ads.AdListener {

	AdListenerAdapter(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		activity.playRequested = false;
		activity.interstitialAd.show();
	}

	@Override
	public void onAdFailedToLoad(int i) {
		super.onAdFailedToLoad(i);
		activity.playRequested = false;
		activity.playMusic();
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		activity.setAdVisibility(true);
	}

	final CutClothesMenuActivity activity;
}
