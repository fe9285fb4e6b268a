/*
 * Turns touches into one of four directions inside a ring around a fixed centre. On down or move
 * events, the first pointer found inside the ring becomes the tracked pointer, and later events
 * re-classify only that pointer. Every change of direction, including leaving the ring (-1), is
 * sent to the SwipeListener. Lifting the tracked pointer, or ending the gesture while a direction
 * is set, resets the direction to -1 and notifies the listener.
 */
package com.pritera.cut.clothes;

import android.view.MotionEvent;

public class SwipeDetector
{

	public SwipeDetector(float f, float f1, float f2, float f3)
	{
		centerX = f;
		centerY = f1;
		innerRadius = f2;
		outerRadius = f3;
		enabled = true;
		activePointer = -1;
	}

	// Sector of the point around the center: 0 up, 1 left, 2 down, 3 right, -1 outside the ring.
	private int classify(float f, float f1)
	{
		float f2 = f - centerX;
		float f3 = f1 - centerY;
		float f4 = (float)Math.sqrt(f2 * f2 + f3 * f3);
		int i;
		if (f4 < innerRadius || f4 > outerRadius)
		{
			i = -1;
		} else
		{
			// -f3 / f4 is the cosine of the angle from straight up, since screen y grows downward,
			// so up and down each span 120° and left and right 60°. Example: dx 80, dy -60 gives
			// distance 100 and 0.6, which is up.
			float f5 = -f3 / f4;
			if (f5 > 0.5F)
				i = 0;
			else
			if (f5 < -0.5F)
			{
				i = 2;
			} else
			{
		        int j;
				if (f2 > 0.0F)
					j = 3;
				else
					j = 1;
			    i = j;
			}
		}
		
		return i;
	}

	private void startPointer(MotionEvent motionevent)
	{
		int i = 0;
		do
		{
			if (i >= motionevent.getPointerCount())
				break;
			// Pointers are scanned in index order. If none lies in the ring, nothing changes and
			// activePointer stays -1.
			int j = classify(motionevent.getX(i), motionevent.getY(i));
			if (j != -1)
			{
				direction = j;
				activePointer = motionevent.getPointerId(i);
				if (listener != null)
					listener.onDirectionChanged(direction);
				break;
			}
			i++;
		} while (true);
	}

	private void trackPointer(MotionEvent motionevent)
	{
		int i = 0;
		do
		{
			if (i >= motionevent.getPointerCount())
				break;
			if (motionevent.getPointerId(i) == activePointer)
			{
				int j = classify(motionevent.getX(i), motionevent.getY(i));
				// Only changes are reported. Leaving the ring also drops the pointer, so the next
				// event can adopt a new one.
				if (j != direction)
				{
					direction = j;
					if (j == -1)
						activePointer = -1;
					if (listener != null)
						listener.onDirectionChanged(direction);
				}
				break;
			}
			i++;
		} while (true);
	}

	public int getDirection()
	{
		return direction;
	}

	public void onTouch(MotionEvent motionevent)
	{
		if (!enabled)
		    return;
		int i;
		try
	    {
			// getActionMasked is missing on older Android releases, so any Throwable falls back to
			// getAction.
			i = motionevent.getActionMasked();
	    }
		catch (java.lang.Throwable throwable)
	    {
			i = motionevent.getAction();
	    }
		
		switch (i)
	    {
	    case MotionEvent.ACTION_DOWN:
	    case MotionEvent.ACTION_MOVE:
	    case MotionEvent.ACTION_POINTER_DOWN:
	    	// Adopt a pointer when none is tracked; otherwise re-classify the tracked one.
	    	if (activePointer == -1)
	    		startPointer(motionevent);
	    	else
	    		trackPointer(motionevent);
	    	break;
	        
	    case MotionEvent.ACTION_POINTER_UP:
	    	// Fingers other than the tracked one going up are ignored.
	    	if (motionevent.getPointerId(motionevent.getActionIndex()) == activePointer)
	    	{
	    		direction = -1;
	    		activePointer = -1;
	    		if (listener != null)
	    			listener.onDirectionChanged(direction);
	    	}
	    	break;
	        
	    // UP, or CANCEL when the gesture is taken away, resets the direction and notifies only if
	    // a direction was set.
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	    	if (direction != -1)
	    	{
	    		direction = -1;
	    		activePointer = -1;
	    		if (listener != null)
	    			listener.onDirectionChanged(direction);
	    	}
	    	break;
	     
	    default:
	    	break;
	    }
	
	}

	public void setListener(SwipeListener swipelistener)
	{
		listener = swipelistener;
	}

	private float centerX;
	private float centerY;
	/**
	 * -1 while no pointer is followed.
	 */
	private int activePointer;
	private int direction;
	private float innerRadius;
	private SwipeListener listener;
	private float outerRadius;
	private boolean enabled;
}
