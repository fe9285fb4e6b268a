/*
 * Asset helpers that load a bitmap from the app assets, load one resized to a square power-of-two
 * texture, or build a quad mesh centred on the origin.
 */
package com.zr.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.threed.jpct.Object3D;

import java.io.InputStream;

public class SpriteUtils {
		
	/**
	 * Returns the smallest power of two that is at least 16 and not below n: 10 gives 16, and 100
	 * gives 128.
	 */
	private static int nextPowerOfTwoMin16(int n) {
		int r = 16;
		while (r < n) {
			r <<= 1;
		}
		return r;
	}
	
	/**
	 * Returns null when opening or decoding fails; the stream is closed in either case.
	 */
	public static Bitmap loadBitmap(String filename, Context context) {
		InputStream istr = null;
		Bitmap ret = null;
		try {
			istr = context.getAssets().open(filename);
			ret = BitmapFactory.decodeStream(istr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (istr != null) {
				try {
					istr.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}
		
	public static Object3D createQuad(float width, float height){
		float x = width  / 2;
        float y = height / 2;
		
		// Corners are top-left, top-right, bottom-left and bottom-right around the origin, and the
		// texture's v coordinate is 1 at the top.
		float[] verts = new float[]{
                				-x, y, 0.0f,		
                				x, y, 0.0f,
						   		-x, -y, 0.0f, 
						   		x, -y,	0.0f  
                				};
		
		float[] tex = new float[]{
			           			  0.0f, 1.0f,
			           			 1.0f, 1.0f,
			           			 0.0f, 0.0f,	
						   		 1.0f, 0.0f
						   		
		};
		
		 // Two triangles, 0-1-3 and 0-3-2, split the quad along its top-left to bottom-right
		 // diagonal.
		 int[] ind = new int[]{	
				 			 	 0, 1, 3,
		        				 0, 3, 2,
		        				};

		return new Object3D(verts,tex,ind,0);
	}
		

	public static LoadedBitmap loadTexture(String filename, Context context, boolean filter) {
		InputStream istr = null;
		LoadedBitmap ret = new LoadedBitmap();
		try {
			istr = context.getAssets().open(filename);
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			ret.width = bitmap.getWidth();
			ret.height = bitmap.getHeight();
			// The square size comes from the larger side, so 100x40 becomes 128x128 and the short
			// side is stretched.
			int size = nextPowerOfTwoMin16(Math.max(ret.width, ret.height));
			ret.bitmap = Bitmap.createScaledBitmap(bitmap, size, size, filter);
			// The decoded bitmap is recycled only when scaling produced a new one.
			if (ret.bitmap != bitmap) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			// On failure the result is still returned, with bitmap null and any size not yet set
			// left at 0.
			e.printStackTrace();
		} finally {
			if (istr != null) {
				try {
					istr.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

}
