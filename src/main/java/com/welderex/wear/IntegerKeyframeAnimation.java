/*
 * Binds a keyframe animation over Integer values to IntegerValueAnimation. createAnimation wraps
 * the same keyframe list in a new instance on each call.
 */
package com.welderex.wear;

import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation(List<Keyframe2<Integer>> keyframes) {
        super(keyframes);
    }
    @Override
    public BaseKeyframeAnimation2<Integer, Integer> createAnimation() {
        return new IntegerValueAnimation(keyframes);
    }
}
