/*
 * A keyframe animation with no keyframes whose value always comes from the frame value callback,
 * and whose end progress is fixed at 1.
 */
package com.kwai.network.io;

import java.util.Collections;

public class StaticKeyframeAnimation<K, A> extends KeyframeAnimation<K, A> {
    public StaticKeyframeAnimation(FrameValueCallback<A> valueCallback) {
        super(Collections.emptyList());

        setValueCallback(valueCallback);
    }

    @Override
    public A getKeyframeValue(Keyframe<K> keyFrame, float keyframeProgress) {
        return getValue();
    }

    @Override
    public float getEndProgress() {
        return 1f;
    }

    @Override
    public void prepare() {
        if (this.valueCallback == null) {
            return;
        }
        super.prepare();
    }

    /**
     * Passes the current progress in all three progress arguments, with zero frames and null start
     * and end values.
     */
    @Override
    public A getValue() {
        return this.valueCallback.getValue(0f, 0f, null, null, this.progress,
                this.progress, this.progress);
    }
}
