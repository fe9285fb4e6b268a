// Stand-in for jPCT-AE's World: keeps its objects, camera and ambient light; draws nothing.
package com.threed.jpct;

import java.util.ArrayList;

public class World {

	private final ArrayList<Object3D> objects = new ArrayList<Object3D>();
	private Camera camera = new Camera();
	private int ambientRed, ambientGreen, ambientBlue;

	public void addObject(Object3D object) {
		if (!objects.contains(object)) {
			objects.add(object);
		}
	}

	public void removeObject(Object3D object) {
		objects.remove(object);
	}

	public void removeAllObjects() {
		objects.clear();
	}

	public void setCameraTo(Camera camera) {
		this.camera = camera;
	}

	public void setAmbientLight(int red, int green, int blue) {
		ambientRed = red;
		ambientGreen = green;
		ambientBlue = blue;
	}

	/**
	 * Empty in this stub, while jPCT-AE's World transforms and lights its objects here, and draw
	 * renders them.
	 */
	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
