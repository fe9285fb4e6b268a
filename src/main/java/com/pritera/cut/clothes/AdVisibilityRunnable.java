/*
 * Runnable that either shows the menu activity's loading view and raises it above its siblings, or
 * hides it with INVISIBLE, which keeps its layout space; the choice is fixed at construction.
 */
package com.pritera.cut.clothes;

import android.view.View;

class AdVisibilityRunnable implements Runnable {

	AdVisibilityRunnable(CutClothesMenuActivity cutclothesmenuactivity,
			boolean flag) {
		activity = cutclothesmenuactivity;
		visible = flag;
	}

	@Override
	public void run() {
		if (visible) {
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.loadingView.bringToFront();
		} else {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
	}

	final CutClothesMenuActivity activity;
	final boolean visible;
}
