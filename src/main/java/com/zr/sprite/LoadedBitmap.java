/*
 * Result of SpriteUtils.loadTexture: the resized bitmap plus its original size.
 */
package com.zr.sprite;

import android.graphics.Bitmap;

public class LoadedBitmap {
	public Bitmap bitmap;
	public int width;
	public int height;
}
