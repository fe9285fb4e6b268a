package com.pritera.cut.clothes;

/**
 * Runnable that sets up the menu scene.
 */
class MenuRefreshRunnable implements Runnable {

	MenuRefreshRunnable(CutClothesMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setupScene();
	}

	final CutClothesMenuActivity activity;
}
