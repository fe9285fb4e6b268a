package com.pritera.cut.clothes;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob listener of the game: an interstitial closed after the countdown restarts the game, as
 * InterstitialAdListener2 does for Chartboost.
 */
class InterstitialAdListener extends AdListener {
	final CutClothesGameActivity activity;

	InterstitialAdListener(CutClothesGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		// Only a close in GAME_SKIP_AD restarts. Closes in other states leave the game as it is.
		if (activity.gameState == CutClothesGameActivity.GAME_SKIP_AD) {
			activity.restartGame();
		}
	}
}
