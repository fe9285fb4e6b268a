/*
 * Runnable that opens the game activity's pause dialog through showPauseDialog.
 */
package com.pritera.cut.clothes;

class GameResetRunnable implements Runnable {

	GameResetRunnable(CutClothesGameActivity cutclothesgameactivity) {
		activity = cutclothesgameactivity;
	}

	@Override
	public void run() {
		activity.showPauseDialog();
	}

	final CutClothesGameActivity activity;
}
