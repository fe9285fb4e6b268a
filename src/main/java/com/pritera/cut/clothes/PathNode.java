package com.pritera.cut.clothes;

/**
 * One step of a search path: a vertex id plus a link to the previous node.
 */
class PathNode {
	final PolygonGraph owner;
	
	public int vertexId;
	public PathNode next;
	public PathNode(PolygonGraph owner, int id, PathNode next) {
		super();
		this.owner = owner;
		this.vertexId = id;
		this.next = next;
	}
}
