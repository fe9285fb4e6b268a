/*
 * Connects Chartboost interstitial events to CutClothesGameActivity state. A displayed ad sets the
 * activity's interstitialShown flag, which the load-failure handler checks before posting a
 * TickTask to the UI handler. Each override calls the superclass method first.
 */
package com.pritera.cut.clothes;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class InterstitialAdListener2 extends ChartboostDelegate {

    final CutClothesGameActivity activity;

    InterstitialAdListener2(CutClothesGameActivity activity){
        this.activity = activity;
    }

    @Override
    public void didDisplayInterstitial(String location) {
        super.didDisplayInterstitial(location);
        Log.i("CutTheClothes", "Interstitial display...");
        activity.interstitialShown=true;
    }

    @Override
    public boolean shouldDisplayInterstitial(String location) {
        // The superclass answer is discarded, and display is always allowed.
        super.shouldDisplayInterstitial(location);
        return true;
    }

    @Override
    public void didCloseInterstitial(String location) {
        super.didCloseInterstitial(location);
        // Closing restarts the game only in GAME_SKIP_AD.
        if (activity.gameState == CutClothesGameActivity.GAME_SKIP_AD) {
            activity.restartGame();
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        super.didFailToLoadInterstitial(location, error);
        Log.e("CutTheClothes","Fail to load interstitial");
        if (!activity.interstitialShown) {
            // Runs only while no interstitial has been shown.
            activity.uiHandler.post(new TickTask(this));
        }
    }
}
