package com.pritera.cut.clothes;

import com.zr.animation.AnimatedObject;
import com.zr.cut.clothes.storage.ProgressState;

/**
 * A crystal walker: walks the seams as Pedestrian does, at its own speed, and plays its model's
 * spin. Its place is saved and restored under its index.
 */
public class PathWalker extends Pedestrian {

    private AnimatedObject animated;
    private int index;

    /**
     * speed replaces the mover's speed set by Pedestrian. index ties saved progress to this
     * walker.
     */
    public PathWalker(AnimatedObject animated, StrokeSink sink, PencilController controller, float speed, int index, float scale) {
        super(animated.getObject(), sink, controller, scale);
        this.animated = animated;
        this.index = index;
        mover.setSpeed(speed);
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public void tick(int elapsedTime) {
        super.tick(elapsedTime);
        // The model's animation runs only while the walker is active, so hidden walkers freeze.
        if (active) {
            animated.update(elapsedTime);
        }
    }

    /**
     * Stunned: the walker leaves the seams for a while and comes back at a random pose.
     */
    public void startWait() {
        hide();
    }

    public int getIndex() {
        return index;
    }

    public ProgressState saveState() {
        ProgressState state = new ProgressState();
        // The level field holds the mover's saved place.
        state.level = mover.saveState();
        state.index = index;
        return state;
    }

    public void restoreState(ProgressState state, MeshResult mesh) {
        mover.restoreState(state.level, mesh);
        // Restoring always reactivates the walker, even if it was hidden when saved.
        active = true;
    }
}
