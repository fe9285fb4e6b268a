package com.zr.sprite;

import com.zr.animation.Animator;
import com.zr.animation.Sequence;

/**
 * Layout state for one sprite in a frame: slotHeight holds its slot size, and text is empty for
 * image entries.
 */
class SpriteEntry {
	public int slotHeight;
	public int height;
	public Sprite sprite;
	public Animator group;
	public Sequence track;
	public String text;
}
