// Stand-in for jPCT-AE's FrameBuffer: has a size and draws nothing.
package com.threed.jpct;

public class FrameBuffer {

	private final int width, height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void clear() {
	}

	/** Would copy a rectangle of the texture, scaled, to the screen. */
	public void blit(Texture texture, int srcX, int srcY, int destX, int destY, int srcWidth, int srcHeight,
			int destWidth, int destHeight, int transparency, boolean additive) {
	}

	/** As above, with a colour to add (the project passes null). */
	public void blit(Texture texture, int srcX, int srcY, int destX, int destY, int srcWidth, int srcHeight,
			int destWidth, int destHeight, int transparency, boolean additive, Integer addColor) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
