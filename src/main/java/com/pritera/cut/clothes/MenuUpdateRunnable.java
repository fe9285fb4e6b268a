/*
 * Runnable that shows the menu activity's rate dialog.
 */
package com.pritera.cut.clothes;

class MenuUpdateRunnable implements Runnable {

	MenuUpdateRunnable(CutClothesMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showRateDialog();
	}

	final CutClothesMenuActivity activity;
}
