/*
 * Float interval open at min and closed at max: Range(0,1) accepts 1 but not 0.
 */
package com.welderex.wear;

public final class Range {
    public float min;
    public float max;
    public Range(float min,float max){
        this.min=min;
        this.max=max;
    }

    public boolean inRange(float s){
        return s>min && s<=max;
    }
}
