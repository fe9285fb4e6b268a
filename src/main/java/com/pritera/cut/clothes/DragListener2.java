/*
 * Callbacks from DragDetector when a drag starts, on each move with the offset from the start
 * point, and when it ends.
 */
package com.pritera.cut.clothes;

public interface DragListener2 {

    void onDragStart(DragDetector dragDetector);
    void onDrag(DragDetector dragDetector, float dx, float dy);
    void onDragEnd(DragDetector dragDetector);
}
