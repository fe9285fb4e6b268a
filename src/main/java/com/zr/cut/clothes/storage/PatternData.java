package com.zr.cut.clothes.storage;

import com.threed.jpct.SimpleVector;

import java.io.Serializable;

/**
 * A cursor's place on the seams, as Cursor.saveState writes it: the poses and edge by id (-1 when
 * absent), the point indices along the edge, the walking direction and the position.
 */
public class PatternData implements Serializable {
    public int startId, endId, edgeId;
    public int index, target;
    public int state, progress;
    public boolean forward;
    /**
     * This is serialized with the object, so its type must be serializable too.
     */
    public SimpleVector position;
}
