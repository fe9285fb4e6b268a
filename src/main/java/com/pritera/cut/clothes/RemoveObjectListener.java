/*
 * When an animation finishes, removes its target from both the world and the scene root, then
 * queues the animation in pendingEvents. The target is cast to Object3D.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.Object3D;
import com.zr.animation.FinishListener;
import com.zr.animation.Transformable;

class RemoveObjectListener implements FinishListener {
    final CutClothesGameActivity activity;

    RemoveObjectListener(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void onFinished(Transformable transformable) {
        Object3D target = (Object3D) transformable.getTarget();

        activity.world.removeObject(target);
        activity.sceneRoot.removeChild(target);
        activity.pendingEvents.add(transformable);
    }
}
