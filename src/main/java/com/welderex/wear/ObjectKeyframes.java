/*
 * Picks a keyframe's TextDocument without interpolating: the end value only at progress exactly
 * 1.0 when one exists, and the start value otherwise, so 0.99 still yields the start.
 */
package com.welderex.wear;

import java.util.List;

public class ObjectKeyframes extends BaseKeyframeAnimation3 {
    public ObjectKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(Keyframe2 keyframe2, float progress) {
        if (progress == 1.0F && keyframe2.endValue != null) {
            return (TextDocument) keyframe2.endValue;
        }
        return (TextDocument) keyframe2.startValue;
    }
}
