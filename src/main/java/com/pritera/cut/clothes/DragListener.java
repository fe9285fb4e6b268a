package com.pritera.cut.clothes;

/**
 * The start values scale drag velocity into camera movement; horizontal velocity is negated,
 * vertical is not.
 */
class DragListener implements DragListener2 {
    final CutClothesGameActivity activity;
    final float startX, startY;

    DragListener(CutClothesGameActivity activity, float startX, float startY) {
        this.activity = activity;
        this.startX = startX;
        this.startY = startY;
    }

    @Override public void onDragStart(DragDetector handler) {
    }

    @Override public void onDrag(DragDetector handler, float velX, float velY) {
        // Camera changes are made under the render lock so a frame never sees a half-applied drag.
        activity.renderLock.lock();
        activity.camera.dragBy(-velX * startX, velY * startY);
        activity.renderLock.unlock();
    }

    @Override public void onDragEnd(DragDetector handler) {
        activity.renderLock.lock();
        activity.camera.commitDrag();
        activity.renderLock.unlock();
    }
}
