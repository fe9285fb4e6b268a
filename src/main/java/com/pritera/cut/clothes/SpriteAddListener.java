/*
 * Adds an item to its SpriteAnimator's sprites list when the item's animation finishes.
 * SpriteAnimator installs one as the end listener of each sprite it animates.
 */
package com.pritera.cut.clothes;

import com.zr.animation.FinishListener;
import com.zr.animation.Transformable;

class SpriteAddListener implements FinishListener {

    final SpriteAnimator animator;

    SpriteAddListener(SpriteAnimator animator){

        this.animator=animator;
    }

    @Override
    public void onFinished(Transformable item) {

        animator.sprites.add(item);
    }
}
