/*
 * Runnable that asks Chartboost to show its More Apps page at the Default location.
 */
package com.pritera.cut.clothes;

import com.chartboost.sdk.Chartboost;

class ShowMoreAppsRunnable implements Runnable {

	ShowMoreAppsRunnable(CutClothesMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Chartboost.showMoreApps("Default");
	}

	final CutClothesMenuActivity activity;
}
