/*
 * Declares how a pen control receives a pose, state and enabled flag and handles touch points.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;

public interface PenControl {
    public void setPose(PenPose pose);

    public void setState(int state);

    public int getState();

    public void setEnabled(boolean enabled);

    public boolean onTouch(SimpleVector point);
}
