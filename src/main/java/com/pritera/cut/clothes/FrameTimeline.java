/*
 * Animates sprites grouped into numbered sequences. layout gives each sprite a slide-in frame,
 * from one sprite width left of x = 0 to its slot, and a slide-out frame back. selectSequence or
 * playReverse passes frame 0 or 1 to setFrameActive on every sprite of one list and restarts the
 * clock. update then ticks those sprites and reports completion to the TransformListener once.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.FrameBuffer;
import com.zr.sprite.Drawable;
import com.zr.sprite.Sprite;
import com.zr.animation.Sequence;
import com.zr.animation.SequenceFactory;
import com.zr.animation.Tickable;

import java.util.ArrayList;
import java.util.Iterator;

public class FrameTimeline implements Tickable, Drawable
{
	@Override
	public void draw(FrameBuffer framebuffer)
	{
		ArrayList arraylist = (ArrayList)sequences.get(currentIndex);
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext();)
		{
			Slot entry = (Slot)iterator.next();
			entry.sprite.draw(framebuffer);
		}
	}
	
	// Gives every entry a slide-in and a slide-out frame, staggered by its position in the sequence.
	public void layout(int i, int j)
	{
		// startOffset is also the base of the pass length that selectSequence and playReverse
		// compute.
		startOffset = i;
		Iterator iterator = sequences.iterator();
		do {
		if (!iterator.hasNext())
			break;
	    
		ArrayList arraylist = (ArrayList)iterator.next();
		Iterator iterator1 = arraylist.iterator();
		int k = 0;
		while (iterator1.hasNext()) 
	    {
			Slot entry = (Slot)iterator1.next();
			float f = -entry.sprite.getWidth();
			// Slot k starts stride*k later, so with stride 300 the third entry begins at 600.
			Sequence sequence = SequenceFactory.buildSequence(f, entry.y, 0.0F, entry.x, entry.y, 0.0F, i, stride * k, 3);
			Sequence sequence1 = SequenceFactory.buildSequence(entry.x, entry.y, 0.0F, f, entry.y, 0.0F, i, stride * k, 2);
			entry.sprite.addFrame(sequence);
			entry.sprite.addFrame(sequence1);
			k++;
	    }
		} while (true);
	}
	
	@Override
	public boolean isVisible()
	{
		return true;
	}
	
	@Override
	public void update(int i)
	{
		// State 0 is the forward pass, 1 the reverse pass and 2 finished. A finished timeline
		// ignores ticks until selectSequence or playReverse resets it.
		if (state == 2)
		return;
		elapsed = i + elapsed;
	    ArrayList arraylist = (ArrayList)sequences.get(currentIndex);
	    for (Iterator iterator = arraylist.iterator(); iterator.hasNext();)
	    {
	    	Slot entry = (Slot)iterator.next();
	    	entry.sprite.update(i);
	    }
	    // Example: 4 entries and startOffset 500 give 500 + 300 × 3 = 1400, which is reached on
	    // the first tick that brings elapsed to 1400 or more.
	    if (elapsed >= frameCount)
	    {
	    	if (callback != null)
	    	{
	    		if (state == 0)
	    			callback.onForwardFinished(this);
	    		if (state == 1)
	    			callback.onReverseFinished(this);
	    	}
	    	state = 2;
	    }
	}
	
	public void playReverse()
	{
		ArrayList arraylist = (ArrayList)sequences.get(currentIndex);
		Slot entry;
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); entry.sprite.setFrameActive(1, false))
		{
			entry = (Slot)iterator.next();
		}
		elapsed = 0;
		// Same formula as selectSequence: startOffset plus one stride per entry after the first,
		// so an empty list gives startOffset - 300.
		frameCount = startOffset + stride * (-1 + arraylist.size());
		state = 1;
	}
	
	public void addEntry(Sprite sprite, int i, int j, int k, int l)
	{
		// k must be an index returned by addSequence. l is the id that hitTest reports for this
		// sprite, and (i, j) is its resting position.
		Slot entry = new Slot(this);
		entry.sprite = sprite;
		entry.id = l;
		entry.sequence = k;
		entry.x = i;
		entry.y = j;
		ArrayList arraylist = (ArrayList)sequences.get(k);
		arraylist.add(entry);
	}
	
	public int addSequence()
	{
		sequences.add(new ArrayList());
		return sequences.size() - 1;
	}
	
	public void selectSequence(int i)
	{
		currentIndex = i;
		ArrayList arraylist = (ArrayList)sequences.get(i);
		int j;
		Slot entry;
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); entry.sprite.setFrameActive(0, false))
		{
			entry = (Slot)iterator.next();
		}
		elapsed = 0;
		j = startOffset + stride * (-1 + arraylist.size());
		frameCount = j;
		state = 0;
	}
	
	public void setCallback(TransformListener transformlistener)
	{
		callback = transformlistener;
	}
	
	public int hitTest(int i, int j)
	{
		int i1;
		ArrayList arraylist = (ArrayList)sequences.get(currentIndex);
		// The first matching entry in insertion order wins; -1 means no sprite of the current
		// sequence contains the point.
		i1 = -1;
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext();)
	    {
			Slot entry = (Slot)iterator.next();
			if (entry.sprite.contains(i, j))
			{
				i1 = entry.id;
				break;
			}
	    }
	    return i1;
	}
	private int frameCount;
	private int elapsed;
	private int state;
	private int startOffset;
	private int currentIndex;
	private TransformListener callback;
    private ArrayList sequences = new ArrayList();
    private int stride = 300;
}
