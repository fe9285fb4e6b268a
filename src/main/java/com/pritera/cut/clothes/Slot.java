package com.pritera.cut.clothes;

import com.zr.sprite.Sprite;

/**
 * Grid placement and size of one sprite. The owner is fixed at construction.
 */
class Slot {

    Slot(FrameTimeline sp){
        owner =sp;
    }

    final FrameTimeline owner;

    public Sprite sprite;
    public int column;
    public int row;
    public int width;
    public int height;
}
