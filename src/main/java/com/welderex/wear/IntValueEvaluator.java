/*
 * Interpolates integers linearly and truncates toward zero: fraction 0.5 from 10 to 20 gives 15.
 */
package com.welderex.wear;

public class IntValueEvaluator implements ValueEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        return (int)((float)start + fraction * (float)(endValue - start));
    }
}
