/*
 * Gives the point reached along a keyframe's path at a given progress, measured by arc length with
 * PathMeasure.
 */
package com.welderex.wear;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation3 {
    public PathKeyframe cachedSegment;
    public final PointF point = new PointF();
    public final float[] pos = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();

    public PathKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(Keyframe2 keyframe, float progress) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.path;
        // A keyframe with no path yields its start value unchanged.
        if (path == null) {
            return (PointF) keyframe.startValue;
        }
        ValueCallback2<PointF> valueCallback = this.valueCallback;
        if (valueCallback != null) {
            // A value callback that returns non-null overrides the path position. A null result
            // falls through to the path.
            PointF value = (PointF) valueCallback.getValue(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue, getLinearProgress(), progress, currentProgress);
            if (value != null) {
                return value;
            }
        }
        // Loading a path into PathMeasure is redone only when the keyframe differs from the last
        // one measured.
        if (this.cachedSegment != pathKeyframe) {
            this.pathMeasure.setPath(path, false);
            this.cachedSegment = pathKeyframe;
        }
        PathMeasure pathMeasure = this.pathMeasure;
        // Progress scales the path length: length 200 at progress 0.25 gives the point 50 units
        // along.
        pathMeasure.getPosTan(pathMeasure.getLength() * progress, this.pos, null);
        PointF point = this.point;
        float[] pos = this.pos;
        point.set(pos[0], pos[1]);
        // The same PointF is reused and returned on every call, so a caller that keeps it must
        // copy it before the next call.
        return this.point;
    }
}
