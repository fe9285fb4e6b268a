/*
 * Describes one strip between two poses: its polyline points, the side and axis that Cursor checks
 * against a direction, and a done flag array.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class EdgeSpec {
    public int id;

    public PenPose start;
    public PenPose end;
    public int side;

    public int axis;
    public boolean[] done;
    public boolean locked;
    public LineBatch batch;
    public ArrayList<SimpleVector> points;

    public EdgeSpec() {
        points = new ArrayList<SimpleVector>();
        side = -1;
        locked = false;
    }

    /**
     * True only when every done flag is set, and also for an empty array; done must be assigned
     * first.
     */
    public boolean isComplete() {
        for (int i = 0; i < done.length; i++) {
            if (!done[i])
                return false;
        }
        return true;
    }
}
