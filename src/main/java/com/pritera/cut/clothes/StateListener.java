/*
 * Receives a TouchRegion's new state, TOUCH_DOWN (0) or TOUCH_UP (1).
 */
package com.pritera.cut.clothes;

public interface StateListener {

    void onStateChanged(int state);

}
