/*
 * Holds one mesh's index, vertex and UV arrays together with its grid row, column and texture
 * name.
 */
package com.pritera.cut.clothes;

public class MeshData {

	private String textureName;
	public String name;
	public int[] indices;
	public float[] vertices;
	public float[] uvs;
	public int row;
	public int column;

	public MeshData() {
		// -1 marks a row and column that have not been set.
		row = -1;
		column = -1;
		name = "";
	}

	/**
	 * The arrays are cloned, so changing the copy does not touch this mesh; all three must be
	 * non-null.
	 */
	public MeshData copy() {
		MeshData out = new MeshData();
		out.name = name;
		out.textureName = textureName;
		out.indices = indices.clone();
		out.vertices = vertices.clone();
		out.uvs = uvs.clone();
		out.row = row;
		out.column = column;
		return out;
	}

	public void setTextureName(String name) {
		textureName = name;
	}

	public String getTextureName() {
		return textureName;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
