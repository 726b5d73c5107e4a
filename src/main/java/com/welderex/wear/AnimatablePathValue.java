/*
 * Holds position keyframes and builds their runtime animation; isStatic and createAnimation both
 * read the first keyframe, so an empty list throws.
 */
package com.welderex.wear;

import android.graphics.PointF;

import java.util.List;

public class AnimatablePathValue implements AnimatableValue<PointF, PointF> {

	private final List<Keyframe<PointF>> keyframes;//关键帧数据

	public AnimatablePathValue(List<Keyframe<PointF>> keyframes) {
		this.keyframes = keyframes;
	}
	@Override
	public List<Keyframe<PointF>> getKeyframes() {
		return keyframes;
	}

	@Override
	public boolean isStatic() {
		return keyframes.size() == 1 && keyframes.get(0).isStatic();
	}

	@Override
	public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
		// Only the first keyframe decides here: a static first keyframe yields a point animation
		// even when more keyframes follow.
		if (keyframes.get(0).isStatic()) {
			return new PointKeyframeAnimation(keyframes);
		}
		return new SplitDimensionPathKeyframeAnimation(keyframes);
	}
}
