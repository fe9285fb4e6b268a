/*
 * Builds three tutorial slides, for moving, drawing and cutting, each with two drawables, a string
 * from the activity and 500 ms between frames. It shows them in a TutorialDialog tagged
 * TUTORIAL_DLG, and the slides keep the order in which they are added.
 */
package com.pritera.cut.clothes;

import java.util.ArrayList;

/**
 * Posted when the first level starts: shows the tutorial slides.
 */
class TutorialShower implements Runnable {
	final CutClothesGameActivity activity;

	TutorialShower(CutClothesGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The list order is the order in which the dialog is given the slides.
		ArrayList slides = new ArrayList();
		slides.add(new TutorialSlide(new int[] { R.drawable.tutorial_move1, R.drawable.tutorial_move2 },
				activity.getString(R.string.tutorial_move), 500));
		slides.add(new TutorialSlide(new int[] { R.drawable.tutorial_draw1, R.drawable.tutorial_draw2 },
				activity.getString(R.string.tutorial_draw), 500));
		slides.add(new TutorialSlide(new int[] { R.drawable.tutorial_cut1, R.drawable.tutorial_cut2 },
				activity.getString(R.string.tutorial_cut), 500));
		TutorialDialog.newInstance(activity, slides).show(activity.getSupportFragmentManager(), "TUTORIAL_DLG");
	}
}
