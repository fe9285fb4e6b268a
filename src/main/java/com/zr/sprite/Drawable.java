/*
 * Contract for objects that paint themselves onto a jPCT FrameBuffer.
 */
package com.zr.sprite;

import com.threed.jpct.FrameBuffer;

public interface Drawable {
	void draw(FrameBuffer fb);
	boolean isVisible();
}
