/*
 * Touch listener that puts the activity's camera in mode 4 while its sprite is pressed and returns
 * it to mode 0 on release.
 */
package com.pritera.cut.clothes;

import com.zr.sprite.Sprite;
import com.zr.sprite.TouchListener;

class CollisionListener implements TouchListener {
    final CutClothesGameActivity activity;

    CollisionListener(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void onPressed(Sprite sprite) {
        activity.camera.setMode(4);
    }

    @Override public void onReleased(Sprite sprite) {
        activity.camera.setMode(0);
    }
}
