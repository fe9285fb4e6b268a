package com.pritera.cut.clothes;

/**
 * Callbacks when a run of the given timeline ends: the forward run (slide in) or the reverse run
 * (slide out).
 */
public interface TransformListener {

    void onForwardFinished(FrameTimeline timeline);
    void onReverseFinished(FrameTimeline timeline);

}
