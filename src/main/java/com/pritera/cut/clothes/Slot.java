package com.pritera.cut.clothes;

import com.zr.sprite.Sprite;

/**
 * Placement, id and sequence of one sprite. The owner is fixed at construction.
 */
class Slot {

    Slot(FrameTimeline owner){
        this.owner =owner;
    }

    final FrameTimeline owner;

    public Sprite sprite;
    public int x;
    public int y;
    public int id;
    public int sequence;
}
