package com.pritera.cut.clothes;

/**
 * Whether the menu takes touches: 0 it does; any other state means a dialog or More Apps has them.
 */
class MenuState {
	/**
	 * Starts at 0, so the menu takes touches from the first event.
	 */
	int state;

	void setState(int state) {
		this.state = state;
	}
}
