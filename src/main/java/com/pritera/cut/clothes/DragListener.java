package com.pritera.cut.clothes;

/**
 * yawPerPixel and pitchPerPixel scale the drag offsets into camera movement; the horizontal offset
 * is negated, the vertical is not.
 */
class DragListener implements DragListener2 {
    final CutClothesGameActivity activity;
    final float yawPerPixel, pitchPerPixel;

    DragListener(CutClothesGameActivity activity, float yawPerPixel, float pitchPerPixel) {
        this.activity = activity;
        this.yawPerPixel = yawPerPixel;
        this.pitchPerPixel = pitchPerPixel;
    }

    @Override public void onDragStart(DragDetector detector) {
    }

    @Override public void onDrag(DragDetector detector, float dx, float dy) {
        // Camera changes are made under the render lock so a frame never sees a half-applied drag.
        activity.renderLock.lock();
        activity.camera.dragBy(-dx * yawPerPixel, dy * pitchPerPixel);
        activity.renderLock.unlock();
    }

    @Override public void onDragEnd(DragDetector detector) {
        activity.renderLock.lock();
        activity.camera.commitDrag();
        activity.renderLock.unlock();
    }
}
