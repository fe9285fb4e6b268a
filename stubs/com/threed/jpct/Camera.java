// Stand-in for jPCT-AE's Camera: keeps its position, viewing direction and field of view; renders nothing.
package com.threed.jpct;

public class Camera {

	private final SimpleVector position = new SimpleVector();
	private final SimpleVector direction = new SimpleVector(0, 0, 1);
	private float fov;

	public void setPosition(SimpleVector position) {
		this.position.set(position);
	}

	/** Turns the camera towards target; a target at the camera's own position changes nothing. */
	public void lookAt(SimpleVector target) {
		SimpleVector d = target.calcSub(position);
		if (d.x != 0 || d.y != 0 || d.z != 0) {
			d.normalize(direction);
		}
	}

	public void setFOV(float fov) {
		this.fov = fov;
	}
}
