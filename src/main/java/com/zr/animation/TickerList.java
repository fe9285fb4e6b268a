/*
 * Updates its Tickables in insertion order with one shared elapsed time.
 */
package com.zr.animation;

import java.util.Iterator;
import java.util.LinkedList;

public class TickerList implements Iterable {
	private LinkedList items=new LinkedList();
	public void clear(){
		items.clear();
	}
	public void update(int msDelta){
		// Adding or removing items from inside an update can make this LinkedList iterator throw.
		Iterator it=items.iterator();
		while(it.hasNext()){
			Tickable t=(Tickable)it.next();
			t.update(msDelta);
		}
	}
	public void add(Tickable t){
		items.add(t);
	}
	public void remove(Tickable t){
		items.remove(t);
	}
	public Iterator iterator() {
		return items.iterator();
	}
}
