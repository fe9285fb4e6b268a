package com.zr.sprite;

/**
 * Receives press and release transitions from a Sprite.
 */
public interface TouchListener {

	public abstract void onPressed(Sprite sprite);

	public abstract void onReleased(Sprite sprite);

}
