/*
 * Implements Drawable by stamping a single sprite count times along one horizontal row. The same
 * Sprite instance is repositioned before each draw, and reverse picks whether the row grows left
 * or right of start.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.FrameBuffer;

import com.zr.sprite.Drawable;
import com.zr.sprite.Sprite;

/**
 * Draws a row of copies of the icon sprite starting at start on row lane; count sets how many
 * copies appear.
 */
public class BrushStrokeRenderer implements Drawable
{
	private Sprite icon;
	private int reverse;
	private int start;
	private boolean active;
	private int lane;
	/**
	 * Stays 0 until setCount is called, so draw emits nothing before then.
	 */
	private int count;
	
	public BrushStrokeRenderer(Sprite spriteBrush, int direction, int initx, int initY)
	{
		this.icon = spriteBrush;
		this.reverse = direction;
		this.start = initx;
		this.lane = initY;
		this.active = true;
	}

	public void setCount(int num)
	{
		this.count = num;
	}
	@Override
	public void draw(FrameBuffer fb)
	{
		if(this.active)
		{
			int x = this.start;
			// With reverse 1 the row ends at start. For example, start 100, width 20 and count 2
			// draws at x=80 and x=60.
			if(reverse == 1)
			{
				x -= icon.getWidth();
				for(int i=0; i< this.count; i++)
				{
					icon.setPosition(x, lane);
					icon.draw(fb);
					x -= icon.getWidth();
				}
			}
			else
			{
				// Any other reverse value puts the first copy at start and extends the row
				// rightward.
				for(int i=0; i< this.count; i++)
				{
					icon.setPosition(x, lane);
					icon.draw(fb);
					x += icon.getWidth();
				}
				
			}
		}

	}

	@Override
	public boolean isVisible()
	{
		return active;
	}
}
