/*
 * Runnable whose only job is asking the activity to play level music.
 */
package com.pritera.cut.clothes;

class GameUpdateTask implements Runnable {
    final CutClothesGameActivity activity;

    GameUpdateTask(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.playLevelMusic();
    }
}
