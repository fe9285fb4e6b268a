package com.pritera.cut.clothes;

/**
 * AdMob listener of the game: an interstitial closed after the countdown restarts the game, as
 * InterstitialAdListener2 does for Chartboost.
 */
class InterstitialAdListener extends com.google.android.gms.ads.AdListener {
	final CutClothesGameActivity activity;

	InterstitialAdListener(CutClothesGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		if (activity.gameState == 9) {
			activity.restartGame();
		}
	}
}
