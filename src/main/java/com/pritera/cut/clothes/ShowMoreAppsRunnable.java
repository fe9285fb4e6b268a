package com.pritera.cut.clothes;

import com.chartboost.sdk.Chartboost;

class ShowMoreAppsRunnable implements Runnable {

	ShowMoreAppsRunnable(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void run() {
		Chartboost.showMoreApps("Default");
	}

	final CutClothesMenuActivity activity;
}
