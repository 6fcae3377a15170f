/*
 * Animates a value over keyframes as progress moves. prepare() works out the value for the current
 * progress from the keyframe that covers it, and getValue() returns that value. A value callback,
 * where set, is for subclasses that take their values from it.
 */
package com.kwai.network.io;

import java.util.List;

public abstract class KeyframeAnimation<K, A> {
    protected final List<? extends Keyframe<K>> keyframes;
    protected FrameValueCallback<A> valueCallback;
    protected float progress;
    private A value;

    public KeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void setValueCallback(FrameValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * The end of the last keyframe; with no keyframes, 1.
     */
    public float getEndProgress() {
        return keyframes.isEmpty() ? 1f : keyframes.get(keyframes.size() - 1).endProgress;
    }

    public void prepare() {
        // The first keyframe that ends after the progress covers it; past the end the last one
        // does. With no keyframes, the overall progress is passed with a null keyframe.
        Keyframe<K> current = keyframes.isEmpty() ? null : keyframes.get(keyframes.size() - 1);
        for (Keyframe<K> keyframe : keyframes) {
            if (progress < keyframe.endProgress) {
                current = keyframe;
                break;
            }
        }
        float keyframeProgress = progress;
        if (current != null && current.endProgress > current.startProgress) {
            keyframeProgress = (progress - current.startProgress)
                    / (current.endProgress - current.startProgress);
        }
        value = getKeyframeValue(current, keyframeProgress);
    }

    public A getValue() {
        return value;
    }

    public abstract A getKeyframeValue(Keyframe<K> keyFrame, float keyframeProgress);
}
