package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;

/**
 * Each pose has four strip slots; Cursor.enterEdge maps direction 1 to the negative-x strip,
 * direction 2 to the positive-x strip, direction 3 to the positive-y strip and direction 4 to the
 * negative-y strip.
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
	
	public EdgeSpec getNegXStrip() {
		return edges[0];
	}
	
	public void setNegXStrip(EdgeSpec edge) {
		edges[0] = edge;
	}
	
	public EdgeSpec getPosYStrip() {
		return edges[1];
	}
	
	public void setPosYStrip(EdgeSpec edge) {
		edges[1] = edge;
	}
	
	public EdgeSpec getPosXStrip() {
		return edges[2];
	}
	
	public void setPosXStrip(EdgeSpec edge) {
		edges[2] = edge;
	}
	
	public EdgeSpec getNegYStrip() {
		return edges[3];
	}
	
	public void setNegYStrip(EdgeSpec edge) {
		edges[3] = edge;
	}
}
