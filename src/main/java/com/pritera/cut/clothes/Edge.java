package com.pritera.cut.clothes;

/**
 * dir holds the direction this edge leaves its from vertex.
 */
public class Edge {
    public Vertex from;
    public Vertex to;
    public int dir;

    public Edge(Vertex a, Vertex b, int direction) {
        from = a;
        to = b;
        dir = direction;
    }
}
