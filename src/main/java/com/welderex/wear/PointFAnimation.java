/*
 * Interpolates between the two PointF values of a keyframe, and lets a value callback replace the
 * result when it returns non-null.
 */
package com.welderex.wear;

import android.graphics.PointF;

import java.util.List;

public class PointFAnimation extends BaseKeyframeAnimation3<PointF> {

    /**
     * Every interpolate call writes into this one instance and returns it. A caller that keeps a
     * result past the next call must copy it.
     */
    public final PointF tempPoint = new PointF();

    public PointFAnimation(List<Keyframe2<PointF>> keyframes) {
        super(keyframes);
    }

    /**
     * Passes the same progress for both axes, so x and y move together.
     */
    @Override
    public PointF getValue(Keyframe2<PointF> keyframe, float keyframeProgress) {
        return interpolate(keyframe, keyframeProgress, keyframeProgress, keyframeProgress);
    }

    /**
     * Throws IllegalStateException when either end value is missing. Example: start (0, 10), end
     * (10, 30), x progress 0.5 and y progress 0.25 give (5, 15).
     */
    public PointF interpolate(Keyframe2<PointF> keyframe, float keyframeProgress, float xKeyframeProgress, float yKeyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        PointF startValue = keyframe.startValue;
        PointF endValue = keyframe.endValue;

        // A value supplied by the callback takes precedence over the interpolated one.
        if (valueCallback != null) {
            PointF value = valueCallback.getValue(keyframe.startFrame, keyframe.endFrame, startValue, endValue, keyframeProgress, getLinearProgress(), progress);
            if (value != null) {
                return value;
            }
        }
        // x and y are interpolated with their own progress values.
        tempPoint.set(startValue.x + (xKeyframeProgress * (endValue.x - startValue.x)),
                startValue.y + (yKeyframeProgress * (endValue.y - startValue.y)));

        return tempPoint;
    }
}
