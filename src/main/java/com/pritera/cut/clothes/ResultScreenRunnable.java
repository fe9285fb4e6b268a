package com.pritera.cut.clothes;

/**
 * Posted runnable that calls releaseMusic on the game activity.
 */
class ResultScreenRunnable implements Runnable {

	ResultScreenRunnable(CutClothesGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.releaseMusic();
	}

	final CutClothesGameActivity activity;
}
