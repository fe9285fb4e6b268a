/*
 * Runnable posted after More Apps fails to load; it restarts the menu activity's music.
 */
package com.pritera.cut.clothes;

class MoreAppsRetryRunnable implements Runnable {

	MoreAppsRetryRunnable(ChartboostAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		this.adapter.activity.playMusic();
	}

	final ChartboostAdapter adapter;
}
