package com.pritera.cut.clothes;

/**
 * Runs one check per call; a pending ad takes priority, so a restart in state GAME_SKIP_AD waits
 * until a later call.
 */
class TickTask implements Runnable {
    final InterstitialAdListener2 owner;

    TickTask(InterstitialAdListener2 owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if(owner.activity.interstitialAd.isLoaded()) {
            owner.activity.interstitialAd.show();
            return;
        }

        if(owner.activity.gameState == CutClothesGameActivity.GAME_SKIP_AD) {
            owner.activity.restartGame();
        }
    }
}
