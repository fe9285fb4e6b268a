package com.pritera.cut.clothes;

/**
 * Runs one check per call; a pending ad takes priority, so a restart in state 9 waits until a
 * later call.
 */
class TickTask implements Runnable {
    final GameTickTask owner;

    TickTask(GameTickTask owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if(owner.activity.adView.a()) {
            owner.activity.adView.b();
            return;
        }

        if(owner.activity.gameState == 9) {
            owner.activity.restartGame();
            return;
        }
    }
}
