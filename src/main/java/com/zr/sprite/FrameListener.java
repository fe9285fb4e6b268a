/*
 * Callback that AnimationSet calls after it advances to its next frame.
 */
package com.zr.sprite;

public interface FrameListener {

	void onFinished(AnimationSet set);

}
