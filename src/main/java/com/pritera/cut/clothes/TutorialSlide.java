package com.pritera.cut.clothes;

/**
 * One tutorial slide: the drawables of its animation, shown frameDelay ms apart, and its text.
 */
public class TutorialSlide {
	private int[] frames;
	private String text;
	private int frameDelay;

	public TutorialSlide(int[] frames, String text, int frameDelay) {
		// The frames array is kept, not copied, so later changes to it show in the slide.
		this.frames = frames;
		this.text = text;
		this.frameDelay = frameDelay;
	}

	public int[] getFrames() {
		return frames;
	}

	public String getText() {
		return text;
	}

	public int getFrameDelay() {
		return frameDelay;
	}
}
