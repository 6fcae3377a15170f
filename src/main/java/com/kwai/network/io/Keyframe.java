/*
 * One stretch of an animation: the value at its start and end, and the span of overall progress
 * it covers.
 */
package com.kwai.network.io;

public class Keyframe<T> {
    public final T startValue;
    public final T endValue;
    public final float startProgress;
    public final float endProgress;

    public Keyframe(T startValue, T endValue, float startProgress, float endProgress) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }
}
