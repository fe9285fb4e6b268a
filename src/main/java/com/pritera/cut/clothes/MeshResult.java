/*
 * Bundles the built grid with lists of poses and edges and looks them up by id.
 */
package com.pritera.cut.clothes;

import java.util.ArrayList;
import java.util.Iterator;

public class MeshResult {
    public GridCell[][] grid;

    public ArrayList poses;
    public ArrayList edges;

    public MeshResult() {

    }

    /**
     * Linear search that returns the first match or null; edges must be set first, and findPose
     * works the same way on poses.
     */
    public EdgeSpec findEdge(int id) {
        for (Iterator it = edges.iterator(); it.hasNext(); ) {
            EdgeSpec edge = (EdgeSpec) it.next();
            if (edge.id == id)
                return edge;
        }
        return null;
    }

    public PenPose findPose(int id) {
        for (Iterator it = poses.iterator(); it.hasNext(); ) {
            PenPose pose = (PenPose) it.next();
            if (pose.id == id)
                return pose;
        }
        return null;
    }
}
