package com.pritera.cut.clothes;

/**
 * Posted runnable that sets up the menu scene.
 */
class MenuRefreshRunnable implements Runnable {

	MenuRefreshRunnable(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void run() {
		activity.setupScene();
	}

	final CutClothesMenuActivity activity;
}
