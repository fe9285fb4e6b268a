// Stand-in for jPCT-AE's Texture: keeps the bitmap's size; uploads nothing.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture {

	private final int width, height;

	/** useAlpha is not used. A null bitmap gives a 0 x 0 texture. */
	public Texture(Bitmap bitmap, boolean useAlpha) {
		width = bitmap == null ? 0 : bitmap.getWidth();
		height = bitmap == null ? 0 : bitmap.getHeight();
	}

	public static void defaultToMipmapping(boolean mipmap) {
	}

	public void keepPixelData(boolean keep) {
	}

	public void setFiltering(boolean filter) {
	}
}
