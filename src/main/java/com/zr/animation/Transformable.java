/*
 * Operations an Animator uses to apply sampled track values to an animated thing, plus access to
 * the wrapped object.
 */
package com.zr.animation;

import com.threed.jpct.SimpleVector;

public interface Transformable extends Tickable{
	public void offsetPosition(float x,float y,float z);
	/**
	 * Angle comes first, then the axis.
	 */
	public void rotateAround(float angle,float x,float y,float z);
	public void moveTo(SimpleVector point);
	public void setVisible(boolean visible);
	public void setPosition(float x,float y,float z);
	public void setTransparency(float x,float y,float z,float transparency);
	public void update(int msDelta);
	public Object getTarget();
	public void setScale(float x, float y,float z);
}
