/*
 * Runnable that calls finish() on the game activity when it runs.
 */
package com.pritera.cut.clothes;

class FinishActivityRunnable implements Runnable {

	FinishActivityRunnable(CutClothesGameActivity cutclothesgameactivity) {
		activity = cutclothesgameactivity;
	}

	@Override
	public void run() {
		activity.finish();
	}

	final CutClothesGameActivity activity;
}
