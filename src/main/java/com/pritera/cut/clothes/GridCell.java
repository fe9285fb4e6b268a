/*
 * Holds one grid cell's row and column, strip ids for its four sides, visit and state flags, and
 * its mesh data.
 */
package com.pritera.cut.clothes;

public class GridCell {
    public int row, column;
    public boolean visited;
    public int top;
    public int right;
    public int bottom;
    public int left;
    public int state;
    public int id;

    public MeshData meshData;
    public int mask;

    public GridCell() {
        visited = false;
        // -1 marks a side whose strip is not assigned yet.
        top = -1;
        right = -1;
        bottom = -1;
        left = -1;
        state = 0;
    }

    /**
     * Takes column before row.
     */
    public GridCell(int column, int row) {
        this.row = row;
        this.column = column;
        visited = false;
        top = -1;
        right = -1;
        bottom = -1;
        left = -1;
        state = 0;
    }
}
