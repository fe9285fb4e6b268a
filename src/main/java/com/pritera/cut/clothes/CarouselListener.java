/*
 * Callback fired by a quick tap on an enabled item while the carousel is visible.
 */
package com.pritera.cut.clothes;

public interface CarouselListener {
	/**
	 * index is the item's position among items in ascending id order, the order SparseArray keeps
	 * them in.
	 */
	public void onItemSelected(int index);
}
