/*
 * Holds one carousel entry's id, texture name, enabled flag and quad mesh.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.Object3D;

public class CarouselItem {
	final Carousel owner;
	
	public CarouselItem(Carousel owner) {
		this.owner = owner;
	}
	public int id;
	public boolean enabled;
	public String textureName;
	/**
	 * Null until Carousel.addToWorld builds the quad, so setVisible and setItemEnabled must run
	 * after it.
	 */
	public Object3D mesh;
}
