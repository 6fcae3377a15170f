/*
 * Supplies an animation's value for a frame: the keyframe's frames and values, its linear and
 * interpolated progress, and the progress of the whole animation.
 */
package com.kwai.network.io;

public interface FrameValueCallback<A> {
    A getValue(float startFrame, float endFrame, A startValue, A endValue,
               float linearKeyframeProgress, float interpolatedKeyframeProgress,
               float overallProgress);
}
