/*
 * Pencil listener that plays sound 9 when the mode changes while the player controller is drawing,
 * and sound 11 when effect 5 finishes.
 */
package com.pritera.cut.clothes;

class ItemListener implements PencilListener {
    final CutClothesGameActivity activity;

    ItemListener(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void onModeChanged(PencilController controller) {
        if(activity.playerController.isDrawing()) {
            activity.soundPlayer.play(9, 0);
        }
    }

    @Override public void onEffectFinished(PencilController controller, int effect) {
        if(effect == 5) {
            activity.soundPlayer.play(11, 0);
        }
    }
}
