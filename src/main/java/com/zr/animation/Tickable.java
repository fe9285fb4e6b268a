/*
 * Anything advanced by elapsed milliseconds on each update call.
 */
package com.zr.animation;

public interface Tickable {
	public void update(int  msDelta);
}
