package com.pritera.cut.clothes;

public class GridCell {
    public int row, col;
    public boolean filled;
    public int north;
    public int east;
    public int south;
    public int west;
    public int state;
    public int weight;

    public MeshData data;
    public int group;

    public GridCell() {
        filled = false;
        // -1 marks a missing neighbour on that side.
        north = -1;
        east = -1;
        south = -1;
        west = -1;
        state = 0;
    }

    public GridCell(int x, int y) {
        row = y;
        col = x;
        filled = false;
        north = -1;
        east = -1;
        south = -1;
        west = -1;
        state = 0;
    }
}
