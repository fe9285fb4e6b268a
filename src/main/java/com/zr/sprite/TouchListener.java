/*
 * Receives press and release changes from a Sprite's touch tracking.
 */
package com.zr.sprite;

public interface TouchListener {

	void onPressed(Sprite sprite);

	void onReleased(Sprite sprite);

}
