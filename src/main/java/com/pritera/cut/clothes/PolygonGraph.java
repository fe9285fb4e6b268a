package com.pritera.cut.clothes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/** Graph structure designed to keep track of edges and vertices and able to find all closed cycles.
 */
public class PolygonGraph {
	/**
	 * Vertices sharing an edge hold it in their four-slot edges arrays; a fifth edge on one vertex
	 * is not attached there.
	 */
	private ArrayList edges;
	private Vertex currentVertex;
	private ArrayList vertices;
	private ArrayList cycles;
	
	public PolygonGraph () {
		edges = new ArrayList();
		vertices = new ArrayList();
		cycles = new ArrayList();
	}
	
	/** Helper function to find a vertex by its ID 
	 * @param id id to search
	 * @return Vertex 
	 * */
	private Vertex findVertex(int id) {
		for (Iterator iter = vertices.iterator(); iter.hasNext();) {
			Vertex vertex = (Vertex) iter.next();
			if (vertex.id == id) {
				return vertex;
			}
		}
		return null;
	}

	/** Helper function to attach edge to the vertex
	 * @param edge edge to attach
	 * @param v1 from
	 * @param v2 to
	 */
	private void attachEdge(Edge edge, Vertex v1, Vertex v2) {
		// Fills the first empty slot; a vertex already holding four edges silently drops the new
		// edge.
		for (int i = 0; i < 4; i++) {
			if (v1.edges[i] == null) {
				v1.edges[i] = edge;
				break;
			}
		}
		for (int i = 0; i < 4; i++) {
			if (v2.edges[i] == null) {
				v2.edges[i] = edge;
				break;
			}
		} 
	}
	
	/** Helper function to traverse the edges to find all cycles
	 * @param v vertex to start from 
	 * @param path current path in the search
	 * @param cameFrom came from links
	 */
	private void traverseCycles(Vertex v, LinkedList path, PathNode cameFrom) {
		// Depth-first search; each path node links back to the node it came from, forming a chain
		// toward the start.
		path.addLast(new PathNode(this,v.id,cameFrom));
		v.visited = true;
		for (Edge e : v.edges) {
			// Slots fill in order, so the first null ends the edge list.
			if (e == null) {
				break;
			}
			Vertex next;
			if (e.from.id == v.id) {
				next = e.to;
			} else {
				next = e.from;
			}
			// Skips the edge leading straight back to the parent so a single edge is not counted
			// as a cycle.
			if (cameFrom != null && next.id == cameFrom.vertexId) {
				continue;
			}
			if (next.visited) {
				// Found cycle, reconstruct it in the reverse order
				ArrayList cycle = new ArrayList();
				PathNode pathItem = (PathNode) path.getLast();
				PathNode prevPathItem = new PathNode(this,next.id,pathItem);
				boolean found = true;
				// Walk back along the path until the repeated vertex is reached
				while (pathItem.vertexId != next.id) {
					cycle.add(new Segment(prevPathItem.vertexId,pathItem.vertexId));
					PathNode back = pathItem.previous;
					// Reaching the start of the chain without meeting the repeated vertex means no
					// closed cycle, so nothing is recorded.
					if (back == null) {
						found = false;
						break;
					}
					prevPathItem = pathItem;
					pathItem = back;
				}
				if (found) {
					// Add closing segment
					cycle.add(new Segment(prevPathItem.vertexId,pathItem.vertexId));
					cycles.add(cycle);
				}
			} else {
				// Passes this vertex's own path node as the back link for the child.
				traverseCycles(next,path,(PathNode)path.getLast());
			}
		}
		path.removeLast();
	}

	/** Helper function to search for the existing edge 
 	 * @param edges list of Edges to search
 	 * @param edge edge to find
 	 * @return boolean true if found
	 */
	private boolean containsEdge(ArrayList edges, Edge edge) {
		for (Iterator iter = edges.iterator(); iter.hasNext();) {
			Edge e = (Edge) iter.next();
			if (edge.edgeId == e.edgeId) {
				return true;
			}
		}
		return false;
	}
	
	/** Find all cycles in the current graph
	 * @return All cycles with each having a corresponding array of edges
	 */
	public ArrayList findCycles() {
		// Needs at least one vertex; an empty graph makes get(0) throw. Only the component
		// containing the first vertex is searched.
		cycles.clear();
		LinkedList path = new LinkedList();
		// Start traversal from first vertex
		traverseCycles((Vertex) vertices.get(0), path,null);
		// Clear markers 
		for (Iterator iter = vertices.iterator(); iter.hasNext();) {
			Vertex vertex = (Vertex) iter.next();
			vertex.visited = false;
		}
		return cycles;
	}
	
	/** Helper method to start a new contour, clearing the graph first
	 * @param p current (first) point
	 */
	public void beginContour(PenPose p) {
		reset();
		currentVertex = new Vertex(p.id);
		vertices.add(currentVertex);
	}
	
	/** Method to add a new point and connecting edge 
	 * @param p current point
	 * @param es edge data, or null to add no edge
	 * @return boolean true if cycle detected 
	 */
	public boolean addPoint(PenPose p, EdgeSpec es) {
		boolean result = false;
		// Revisiting an existing point id counts as a cycle, but only if a new edge is added as
		// well.
		Vertex v = findVertex(p.id);
		if (v == null) {
			// New vertex
			v = new Vertex(p.id);
			vertices.add(v);
		} else {
			//Cycle
			result = true;
		}
		if (es != null) {
			Edge e = new Edge(currentVertex,v,es.id);
			// Edges are compared only by key; a duplicate key adds nothing and reports no cycle.
			if (!containsEdge(edges,e)) {
				attachEdge(e,currentVertex,v);
				edges.add(e);
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		currentVertex = v;
		return result;
	}

	/** Opening new contour or clearing the graph 
	 */
	public void reset() {
		// The cycles list and currentVertex are left as they are.
		edges.clear();
		vertices.clear();		
	}
}
