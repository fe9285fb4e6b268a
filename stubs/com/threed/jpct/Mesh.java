// Stand-in for jPCT-AE's Mesh: keeps an object's vertex data and extra vertex attributes; uploads nothing.
package com.threed.jpct;

import java.util.ArrayList;

public class Mesh {

	final float[] coordinates;
	final float[] uvs;
	final int[] indices;
	final ArrayList<VertexAttributes> attributes = new ArrayList<VertexAttributes>();

	Mesh(float[] coordinates, float[] uvs, int[] indices) {
		this.coordinates = coordinates;
		this.uvs = uvs;
		this.indices = indices;
	}

	public void addVertexAttributes(VertexAttributes attributes) {
		this.attributes.add(attributes);
	}
}
