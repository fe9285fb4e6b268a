/*
 * Follows a single pointer through a touch stream and reports its offset from where it went down
 * to a DragListener2. A pointer is captured only when a finger goes down while none is held; other
 * fingers are ignored until it lifts or the gesture is cancelled. Either of those resets the state
 * and sends onDragEnd. Offsets are measured from the starting point, not from the previous move.
 */
package com.pritera.cut.clothes;

import android.view.MotionEvent;

public class DragDetector{

    /**
     * -1 means no pointer is captured.
     */
    private int pointerId=-1;
    private float startX, startY;
    private float deltaX=0f, deltaY=0;

    private void onPointerDown(MotionEvent m) {

        int touchIndex = m.getActionIndex();
        pointerId = m.getPointerId(touchIndex);
        startX = m.getX(touchIndex);
        startY = m.getY(touchIndex);

        if (listener != null) {
            listener.onDragStart(this);
        }
    }

    private void onPointerMove(MotionEvent m) {

        boolean found=false;
        int i=0;
        // The loop leaves i one past the match, hence the i-1 below. For example, a match at index
        // 0 exits with i = 1.
        while (i<m.getPointerCount() && !found) {
            found= m.getPointerId(i) == pointerId;
            i++;
        }

        if(found){

            float stepX=m.getX(i-1)-startX;
            float stepY=m.getY(i-1)-startY;

            // Total displacement since the drag began. A start x of 100 and a current x of 130
            // gives 30 on every move at that spot.
            deltaX=stepX;
            deltaY=stepY;


            if(listener!=null){

                listener.onDrag(this,deltaX,deltaY);

            }


        }
    }

    public void onTouchEvent(MotionEvent m){

        int act = 0;
        // If getActionMasked cannot be called, it falls back to the raw getAction value.
        try {
            act = m.getActionMasked();
        } catch (Throwable t) {
            act = m.getAction();
        }
        switch (act) {
            case MotionEvent.ACTION_DOWN: // first finger down only
            case MotionEvent.ACTION_POINTER_DOWN: // second and subsequent finger
                // Only a down event with nothing captured starts a drag, so extra fingers do not
                // steal it.
                if (pointerId == -1) {
                    onPointerDown(m);
                }
                break;

            case MotionEvent.ACTION_CANCEL: // the gesture was taken away
            case MotionEvent.ACTION_UP:// last finger up only
                if(pointerId!=-1){
                    pointerId=-1;
                    deltaX=0;
                    deltaY=0;
                    if (listener != null) {
                        listener.onDragEnd(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // subsequent finger up only
                int touchIndex = m.getActionIndex();
                // A drag ends only if the finger that lifted is the captured one.
                if (m.getPointerId(touchIndex) == pointerId) {
                    pointerId=-1;
                    deltaX=0;
                    deltaY=0;
                    if (listener != null) {
                        listener.onDragEnd(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
               onPointerMove(m);
               break;
            }
        }
    }

    public void setListener(DragListener2 listener) {
        this.listener = listener;
    }

    private DragListener2 listener;
}
