/*
 * Renders a string into a bitmap fitted to its bounds, drawing a dark outline first and then the
 * fill colour on top.
 */
package com.zr.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class TextRenderer {

	public static Bitmap renderText(String str, int fontSize, int color, Typeface typeFace) {
	
		Paint paint = new Paint();
		
		paint.setColor(color);
		paint.setTypeface(typeFace);
		
		paint.setTextSize(fontSize);
		paint.setStyle(Paint.Style.STROKE);
		// The outline is a tenth of the font size and at least 1: size 32 gives 3, and size 8
		// gives 1.
		int strokeW = fontSize / 10;
		strokeW = Math.max(1,strokeW);
		paint.setStrokeWidth(strokeW);
		// The outline pass uses mostly opaque black; the requested colour is restored for the fill
		// pass below.
		paint.setColor(0xF0000000);
		Rect bounds = new Rect();
		paint.getTextBounds(str, 0, str.length(), bounds);
		// Padding by strokeW on each side leaves room for the outline beyond the measured glyph
		// bounds.
		int textWidth = (bounds.right - bounds.left) + strokeW * 2;
		int textHeight = (bounds.bottom - bounds.top) + strokeW * 2;
		Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Offsetting by -bounds.left and -bounds.top moves the glyph box into the bitmap, because
		// the bounds are relative to the baseline and top is negative.
		canvas.drawText(str, -bounds.left + strokeW, -bounds.top + strokeW, paint);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0.0f);
		canvas.drawText(str, -bounds.left + strokeW, -bounds.top + strokeW, paint);

		return bitmap;
	}
}
