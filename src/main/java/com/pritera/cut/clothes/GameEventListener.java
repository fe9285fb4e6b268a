package com.pritera.cut.clothes;

import android.os.SystemClock;

/**
 * The pause dialog's answers: RESUME goes back to the state before the pause, as back does;
 * EXIT_TO_MENU closes the game activity.
 */
class GameEventListener implements PauseListener {
	final CutClothesGameActivity activity;

	GameEventListener(CutClothesGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPauseAction(int action) {
		if (action == RESUME) {
			// The frame clock is reset so the time spent paused is not played as one long frame.
			activity.lastFrameTime = SystemClock.elapsedRealtime();
			activity.gameState = activity.resumeState;
		} else {
			activity.finish();
		}
	}
}
