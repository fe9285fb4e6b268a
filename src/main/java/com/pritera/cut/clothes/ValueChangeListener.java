package com.pritera.cut.clothes;

/**
 * Forwards carousel selections to the catalog state.
 */
class ValueChangeListener implements CarouselListener {

	ValueChangeListener(CutClothesMenuActivity cutclothesmenuactivity) {
		activity = cutclothesmenuactivity;
	}

	@Override
	public void onItemSelected(int i) {
		activity.updateCatalogState(i);
	}

	final CutClothesMenuActivity activity;
}
