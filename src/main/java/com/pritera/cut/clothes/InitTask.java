package com.pritera.cut.clothes;

/**
 * Config is loaded and stored before loadLevel uses it; GAME_LOADED is set only after init returns.
 */
class InitTask implements Runnable {
    final CutClothesGameActivity activity;

    InitTask(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.levelConfig = activity.loadLevelConfig();
        activity.loadLevel(activity.levelConfig);
        activity.gameState = CutClothesGameActivity.GAME_LOADED;
    }
}
