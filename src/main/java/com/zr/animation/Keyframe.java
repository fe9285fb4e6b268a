/*
 * One animation key: time in milliseconds, interpolation mode and per-channel values.
 */
package com.zr.animation;

public class Keyframe {
	public Keyframe(int size){
		values=new float[size];
	}
	public Keyframe(){
		
	}
	public int interpolation;
	public int time;
	public float[] values;
}
