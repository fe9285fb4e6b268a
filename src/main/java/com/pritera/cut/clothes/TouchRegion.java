/*
 * Turns a touch stream into pressed and released states for one screen rectangle, edges inclusive.
 * When no pointer is captured, the first pointer found inside the rectangle is captured. Its moves
 * then switch the state between TOUCH_DOWN and TOUCH_UP as it enters and leaves. Lifting it or
 * cancelling releases the capture. During tracking the listener hears only real changes, but
 * capture and release always notify it. onTouchEvent does nothing unless enabled is true.
 */
package com.pritera.cut.clothes;

import android.view.MotionEvent;

public class TouchRegion {

    private int left, top;
    private int right,bottom;
    private int state;
    /**
     * -1 means no pointer is captured.
     */
    private int pointerId;
    private boolean enabled;

    public TouchRegion(int left,int top,int right,int bottom){

        this.left=left;
        this.right=right;
        this.top=top;
        this.bottom=bottom;

        enabled=true;

        this.pointerId=-1;
        state=TOUCH_UP;
    }

    private void trackPointer(MotionEvent m) {

        // The search goes by id because a pointer's index can change between events.
        for (int i = 0; i < m.getPointerCount(); i++) {
            if (m.getPointerId(i) == pointerId) {
                int x = (int) m.getX(i);
                int y = (int) m.getY(i);
                // Bounds are inclusive and coordinates are truncated. With left 10 and right 20, x
                // = 20 is inside and 21 is outside.
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    if (TOUCH_DOWN != state) {
                        state = TOUCH_DOWN;
                        if (listener != null) {
                            listener.onStateChanged(state);
                        }
                    }
                } else {
                    if (TOUCH_UP != state) {
                        state = TOUCH_UP;
                        if (listener != null) {
                            listener.onStateChanged(state);
                        }
                    }
                }
                break;
            }
        }
    }

    private void acquirePointer(MotionEvent m) {

        // The first pointer in index order that lies inside wins.
        for (int i = 0; i < m.getPointerCount(); i++) {
            int x = (int) m.getX(i);
            int y = (int) m.getY(i);
            if (x >= left && x <= right && y >= top && y <= bottom) {
                pointerId = m.getPointerId(i);
                state = TOUCH_DOWN;
                if (listener != null) {
                    listener.onStateChanged(state);
                }
                break;
            }
        }
    }

    public void onTouchEvent(MotionEvent m) {

       if(enabled){
           int act = 0;
           try {
               act = m.getActionMasked();
           } catch (Throwable t) {
               act = m.getAction();
           }
           switch (act) {
               case MotionEvent.ACTION_DOWN: // first finger down only
               case MotionEvent.ACTION_POINTER_DOWN: // second and subsequent finger
               // Down and move share this path, so a finger that lands outside and slides in is
               // captured on a later move.
               case MotionEvent.ACTION_MOVE: {
                   if (pointerId == -1) {
                       acquirePointer(m);
                   } else {
                       trackPointer(m);
                   }
                   break;
               }
               case MotionEvent.ACTION_CANCEL: // the gesture was taken away
               case MotionEvent.ACTION_UP:// last finger up only
                   if(pointerId!=-1){
                       pointerId=-1;
                       state=TOUCH_UP;
                       if (listener != null) {
                           listener.onStateChanged(state);
                       }

                       //this event catch TP when user drag out of region with finger down than same time he release fingers
                       //in this case, when point is relese we still should change state to TOUCH_UP
                   }
                   break;
               case MotionEvent.ACTION_POINTER_UP: // subsequent finger up only
                   int touchIndex = m.getActionIndex();
                   int touchedPointerId = m.getPointerId(touchIndex);
                   // Only the captured finger lifting releases the region.
                   if (touchedPointerId == pointerId) {
                       state = TOUCH_UP;
                       pointerId = -1;
                       if(listener!=null){
                           listener.onStateChanged(state);
                       }
                   }
                   break;
           }
        }
    }

    public void setListener(StateListener listener){
        this.listener=listener;
    }

    private StateListener listener;

    /**
     * TOUCH_UP is also the state set in the constructor.
     */
    public static final int TOUCH_UP=1;
    public static final int TOUCH_DOWN=0;


}
