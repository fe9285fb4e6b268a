package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;

/**
 * Each pose has four edge slots; Cursor.enterEdge maps direction 1 to slot 0, direction 2 to slot
 * 2, direction 3 to slot 1 and direction 4 to slot 3.
 */
public class PenPose {

	public int id;
	public SimpleVector position;
	public SimpleVector offset;
	public boolean visited = false;

	private EdgeSpec[] edges;

	public PenPose() {
		edges = new EdgeSpec[4];
		offset = new SimpleVector();
	}
	
	public EdgeSpec getEdge0() {
		return edges[0];
	}
	
	public void setEdge0(EdgeSpec edge) {
		edges[0] = edge;
	}
	
	public EdgeSpec getEdge1() {
		return edges[1];
	}
	
	public void setEdge1(EdgeSpec edge) {
		edges[1] = edge;
	}
	
	public EdgeSpec getEdge2() {
		return edges[2];
	}
	
	public void setEdge2(EdgeSpec edge) {
		edges[2] = edge;
	}
	
	public EdgeSpec getEdge3() {
		return edges[3];
	}
	
	public void setEdge3(EdgeSpec edge) {
		edges[3] = edge;
	}
}
