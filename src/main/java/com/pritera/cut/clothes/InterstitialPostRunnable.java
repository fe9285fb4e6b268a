/*
 * Runnable that calls releaseMusic on the menu activity held by the InterstitialShowRunnable that
 * posted it.
 */
package com.pritera.cut.clothes;

class InterstitialPostRunnable implements Runnable {

	InterstitialPostRunnable(InterstitialShowRunnable interstitialshowrunnable) {
		runnable = interstitialshowrunnable;
	}

	@Override
	public void run() {
		runnable.activity.releaseMusic();
	}

	final InterstitialShowRunnable runnable;
}
