/*
 * Holds one frame's SpriteEntry objects in the order they are stacked.
 */
package com.zr.sprite;

import java.util.ArrayList;

class FrameList {
	public ArrayList items;
	
	public FrameList(){
		items = new ArrayList();
	}
}
