package com.pritera.cut.clothes;

/**
 * Posted runnable that shows the rate dialog.
 */
class MenuUpdateRunnable implements Runnable {

	MenuUpdateRunnable(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void run() {
		activity.showRateDialog();
	}

	final CutClothesMenuActivity activity;
}
