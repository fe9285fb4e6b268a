/*
 * Runnable that builds the game scene by calling the activity's initGameScene.
 */
package com.pritera.cut.clothes;

class GameStartRunnable implements Runnable {

	GameStartRunnable(CutClothesGameActivity cutclothesgameactivity) {
		activity = cutclothesgameactivity;
	}

	@Override
	public void run() {
		activity.initGameScene();
	}

	final CutClothesGameActivity activity;
}
