/*
 * Touch listener that puts the activity's camera in mode 5 while its sprite is pressed and returns
 * it to mode 0 on release.
 */
package com.pritera.cut.clothes;

import com.zr.sprite.Sprite;
import com.zr.sprite.TouchListener;

class ContactListener implements TouchListener {
    final CutClothesGameActivity activity;

    ContactListener(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void onPressed(Sprite sprite) {
        activity.camera.setMode(5);
    }

    @Override public void onReleased(Sprite sprite) {
        activity.camera.setMode(0);
    }
}
