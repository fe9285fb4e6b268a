/*
 * Graph node with four edge slots, an id and a visited flag; the no-argument constructor leaves id
 * at 0.
 */
package com.pritera.cut.clothes;

public class Vertex {
    public Edge[] edges;
    public int id;
    public boolean visited;

    public Vertex() {
        init();
    }

    public Vertex(int id) {
        init();
        this.id = id;
    }

    private void init() {
        edges = new Edge[4];
        visited = false;
    }
}
