// Stand-in for jPCT-AE's VertexAttributes: a named per-vertex float array that a Mesh keeps; uploads nothing.
package com.threed.jpct;

public class VertexAttributes {

	final String name;
	final float[] data;
	/** Floats per vertex. */
	final int size;

	public VertexAttributes(String name, float[] data, int size) {
		this.name = name;
		this.data = data;
		this.size = size;
	}
}
