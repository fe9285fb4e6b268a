package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;

/**
 * Each pose has four edge slots; Cursor.enterEdge maps direction 1 to slot 0, direction 2 to slot
 * 2, direction 3 to slot 1 and direction 4 to slot 3.
 */
public class PenPose {

	public int id;
	public SimpleVector position;
	public SimpleVector normal;
	public boolean visited = false;

	private EdgeSpec[] edges;

	public PenPose() {
		edges = new EdgeSpec[4];
		normal = new SimpleVector();
	}
	
	public EdgeSpec getEdge0() {
		return edges[0];
	}
	
	public void setNegXStrip(EdgeSpec edge) {
		edges[0] = edge;
	}
	
	public EdgeSpec getEdge1() {
		return edges[1];
	}
	
	public void setPosYStrip(EdgeSpec edge) {
		edges[1] = edge;
	}
	
	public EdgeSpec getEdge2() {
		return edges[2];
	}
	
	public void setPosXStrip(EdgeSpec edge) {
		edges[2] = edge;
	}
	
	public EdgeSpec getEdge3() {
		return edges[3];
	}
	
	public void setNegYStrip(EdgeSpec edge) {
		edges[3] = edge;
	}
}
