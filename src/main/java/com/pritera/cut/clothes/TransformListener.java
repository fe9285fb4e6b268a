package com.pritera.cut.clothes;

/**
 * Callbacks at the start and end of a transform of the given timeline.
 */
public interface TransformListener {

    void onTransformBegin(FrameTimeline timeline);
    void onTransformEnd(FrameTimeline timeline);

}
