/*
 * Callback invoked with the animated target when a non-looping sequence finishes.
 */
package com.zr.animation;

public interface FinishListener {
	public void onFinished(Transformable target);
}
