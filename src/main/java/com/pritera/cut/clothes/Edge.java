package com.pritera.cut.clothes;

/**
 * edgeId holds the id of the EdgeSpec this edge was made from; PolygonGraph compares edges by it.
 */
public class Edge {
    public Vertex from;
    public Vertex to;
    public int edgeId;

    public Edge(Vertex a, Vertex b, int edgeId) {
        from = a;
        to = b;
        this.edgeId = edgeId;
    }
}
