/*
 * When an animation finishes, removes its target Object3D from the game world and the scene root,
 * then queues the transformable on pendingEvents.
 */
package com.pritera.cut.clothes;

import com.threed.jpct.Object3D;
import com.zr.animation.FinishListener;
import com.zr.animation.Transformable;

class SpriteRecycleListener implements FinishListener {

	SpriteRecycleListener(CutClothesGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished(Transformable transformable) {
		// getTarget must return an Object3D, or the cast throws.
		Object3D target = (Object3D) transformable.getTarget();
		activity.world.removeObject(target);
		activity.sceneRoot.removeChild(target);
		activity.pendingEvents.add(transformable);
	}

	final CutClothesGameActivity activity;
}
