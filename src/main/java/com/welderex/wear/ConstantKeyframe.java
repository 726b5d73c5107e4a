/*
 * An animation with no keyframes whose value always comes from its value callback, which receives
 * constantValue as both start and end value.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;

import java.util.Collections;

public class ConstantKeyframe<K, A> extends BaseKeyframeAnimation2<K, A> {
    public final A constantValue;

    public ConstantKeyframe(ValueCallback2<A> valueCallback, @Nullable A constantValue) {
        super(Collections.<Keyframe2<K>>emptyList());
        setValueCallback(valueCallback);
        this.constantValue = constantValue;
    }

    @Override
    public float getEndProgress() {
        return 1f;
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public A getKeyframeValue(Keyframe2<K> keyframe, float keyframeProgress) {
        return getValue();
    }

    @Override
    public A getValue() {
        // Both frames are 0 and the current progress fills all three progress arguments; this call
        // needs a non-null valueCallback, while notifyListeners skips notifying when it is null.
        return valueCallback.getInterpolatedValue(0f, 0f, constantValue, constantValue, progress, progress, progress);
    }

    @Override
    public void notifyListeners() {
        if (valueCallback != null) super.notifyListeners();
    }
}
