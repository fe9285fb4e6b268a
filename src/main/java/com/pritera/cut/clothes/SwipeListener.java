/*
 * Callback for direction changes, where -1 means no direction is active.
 */
package com.pritera.cut.clothes;

public interface SwipeListener
{

    void onDirectionChanged(int direction);
}
