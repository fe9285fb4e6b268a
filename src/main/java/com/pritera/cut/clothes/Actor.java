package com.pritera.cut.clothes;

import com.threed.jpct.SimpleVector;

/**
 * Something that moves on the seams and meets the pencil. getKind is 1 for a crystal walker, 3
 * for the present.
 */
public interface Actor {

    /**
     * elapsedTime is the same frame time PathWalker passes on to its model's animation.
     */
    void tick(int elapsedTime);

    boolean isNear(SimpleVector position);

    int getKind();

    /**
     * GameTestBase.meet uses this to put an actor on the pencil's corner.
     */
    void placeOn(PenPose pose);

    void setVisible(boolean visible);
}
