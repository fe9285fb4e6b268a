/*
 * Sets the camera mode from activity.joystickController's direction, not from the passed argument:
 * -1 gives mode 0, 0 gives 2, 1 gives 6, 2 gives 3 and 3 gives 7; other values change nothing.
 */
package com.pritera.cut.clothes;

class SwipeDirectionHandler implements SwipeListener {

	SwipeDirectionHandler(CutClothesGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDirectionChanged(int direction) {
		switch (activity.joystickController.getDirection()) {
		case 0:
			activity.camera.setMode(2);
			break;

		default:
			break;

		case -1: 
			activity.camera.setMode(0);
			break;
		case 1:
			activity.camera.setMode(6);
			break;

		case 3:
			activity.camera.setMode(7);
			break;

		case 2:
			activity.camera.setMode(3);
			break;
		}
	}

	final CutClothesGameActivity activity;
}
