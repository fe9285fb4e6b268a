/*
 * Animates the current tutorial slide by stepping to its next frame, showing that drawable and
 * reposting itself on the dialog's handler after the slide's frame delay.
 */
package com.pritera.cut.clothes;

class FrameTicker implements Runnable {
	final TutorialDialog owner;

	FrameTicker(TutorialDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Once autoAdvance is false the runnable returns without reposting, which ends the loop;
		// with three frames, frame 2 becomes 3 and wraps to 0.
		if (owner.autoAdvance) {
			TutorialSlide slide = (TutorialSlide) owner.slides
					.get(owner.slideIndex);
			owner.frame++;
			if (owner.frame >= slide.getFrames().length) {
				owner.frame = 0;
			}
			int drawableId = slide.getFrames()[owner.frame];
			owner.slideImage.setImageResource(drawableId);
			// Reschedule frame
			owner.handler.postDelayed(owner.ticker, slide.getFrameDelay());
		}
	}
}
