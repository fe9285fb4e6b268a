/*
 * Runnable that shows the loading image and brings it to the front when visible is true, or hides
 * it with INVISIBLE, which keeps its layout space.
 */
package com.pritera.cut.clothes;

import android.view.View;

class VisibilityTask implements Runnable {
    final CutClothesGameActivity activity;
    final boolean visible;

    VisibilityTask(CutClothesGameActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override public void run() {
        if(visible) {
            activity.loadingImage.setVisibility(View.VISIBLE);
            activity.loadingImage.bringToFront();
        }
        else {
            activity.loadingImage.setVisibility(View.INVISIBLE);
        }
    }
}
