/*
 * Handles the draw button. A press either starts drawing or commits the selected pieces and
 * toggles drawing, and a release in hold mode commits and stops drawing. Each commit runs under
 * renderLock and advances the level once every tile is committed.
 */
package com.pritera.cut.clothes;

import java.util.ArrayList;

/**
 * State TOUCH_DOWN is the press, any other state the release; the release does nothing unless hold
 * mode is on.
 */
class SwitchListener implements StateListener {
    final CutClothesGameActivity activity;

    SwitchListener(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    // in hold mode drawing lasts while the button is down, otherwise each press toggles it
    @Override public void onStateChanged(int state) {
        if(state == TouchRegion.TOUCH_DOWN) {
            if(activity.settings.drawOnPress) {
                activity.playerController.setDrawing(true);
            }
            else {
                activity.renderLock.lock();
                // Selected objects are gathered before commitSelected runs, and go to
                // placeClothesPieces only when the commit count is above zero.
                ArrayList objects = activity.levelBuilder.collectSelected();

                if(activity.levelBuilder.commitSelected() > 0) {
                    activity.placeClothesPieces(objects);
                }

                activity.playerController.setDrawing(!activity.playerController.isDrawing());
                // Completion is worked out inside the lock, e.g. 12 committed of 12 tiles gives
                // true; the level switch runs after unlocking.
                boolean completed = activity.levelBuilder.countCommitted() >= activity.levelBuilder.getTileCount();
                activity.renderLock.unlock();

                if(completed) {
                    activity.levelBuilder.setStateForAll(2);
                    activity.advanceLevel();
                }
            }
        }
        else {
            if(activity.settings.drawOnPress) {
                activity.renderLock.lock();
                // Same commit as the press path, but drawing is always turned off rather than
                // toggled.
                ArrayList objects = activity.levelBuilder.collectSelected();

                if(activity.levelBuilder.commitSelected() > 0) {
                    activity.placeClothesPieces(objects);
                }

                activity.playerController.setDrawing(false);
                boolean completed = activity.levelBuilder.countCommitted() >= activity.levelBuilder.getTileCount();
                activity.renderLock.unlock();

                if(completed) {
                    activity.levelBuilder.setStateForAll(2);
                    activity.advanceLevel();
                }
            }
        }
    }
}
