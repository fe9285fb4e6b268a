/*
 * One step of a PolygonGraph search path, pointing back to the node it came from so a cycle can be
 * traced backwards.
 */
package com.pritera.cut.clothes;

class PathNode {
	final PolygonGraph owner;
	
	public int vertexId;
	/**
	 * Null for the node where the search began.
	 */
	public PathNode previous;
	public PathNode(PolygonGraph owner, int id, PathNode previous) {
		this.owner = owner;
		this.vertexId = id;
		this.previous = previous;
	}
}
