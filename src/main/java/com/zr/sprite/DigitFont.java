/*
 * Draws strings of digits and ':' by blitting glyph cells from one texture strip and scaling each
 * cell by the constructor's scale; any other character is skipped without advancing the pen.
 */
package com.zr.sprite;

import android.graphics.Point;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class DigitFont {

	private int alpha;
	private Texture texture;
	private int cellWidth, cellHeight;
	private int scaledWidth, scaledHeight;
	private Point[] offsets;

	public DigitFont(Texture tex, int cellWidth, int cellHeight, float scale) {
		this.texture = tex;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.scaledWidth = (int) (cellWidth * scale);
		this.scaledHeight = (int) (cellHeight * scale);
		// one cell per glyph: digits 0-9 followed by ':'
		this.offsets = new Point[11];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = new Point();
			offsets[i].y = 0;
			// Cells sit side by side on the top row, so ':' is read from x = 10 * cellWidth.
			offsets[i].x = this.cellWidth * i;
		}
		alpha = 15;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void drawText(String text, int startX, int startY, FrameBuffer fb) {
		for (int i = 0; i < text.length(); i++) {
			int idx = -1;
			switch (text.charAt(i)) {
				case '1':
					idx = 1;
					break;
				case '2':
					idx = 2;
					break;
				case '3':
					idx = 3;
					break;
				case '4':
					idx = 4;
					break;
				case '5':
					idx = 5;
					break;
				case '6':
					idx = 6;
					break;
				case '7':
					idx = 7;
					break;
				case '8':
					idx = 8;
					break;
				case '9':
					idx = 9;
					break;
				case '0':
					idx = 0;
					break;
				case ':':
					idx = 10;
					break;
			}
			if (idx >= 0) {
				fb.blit(texture, offsets[idx].x, 0, startX, startY, cellWidth, cellHeight, scaledWidth, scaledHeight, alpha, false);
				// The pen advances by the scaled width: with cellWidth 32 and scale 1.5, "12:5"
				// draws glyphs at startX, +48, +96 and +144.
				startX += scaledWidth;
			}
		}
	}

}
