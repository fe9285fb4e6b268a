package com.pritera.cut.clothes;

/**
 * Forwards carousel selections to the menu's selectLevel.
 */
class ValueChangeListener implements CarouselListener {

	ValueChangeListener(CutClothesMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index) {
		activity.selectLevel(index);
	}

	final CutClothesMenuActivity activity;
}
