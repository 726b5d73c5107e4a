/*
 * Maps each spinkit Style value to a new instance of its Animation2 subclass, one object per call.
 */
package com.welderex.wear;

import com.github.ybq.android.spinkit.Style;

public class IndicatorFactory {
    /**
     * Returns a fresh animation on each call, so callers never share one. A style with no case
     * here yields null.
     */
    public static Animation2 createIndicator(Style style) {
        Animation2 animation2 = null;
        // A null style throws NullPointerException here, as switching on a null enum does.
        switch (style) {
            case ROTATING_PLANE:
                animation2 = new RotatingPlane();
                break;
            case DOUBLE_BOUNCE:
                // DOUBLE_BOUNCE is the only style whose class name differs from the style name; it
                // builds a PulseAnimatorSet.
                animation2 = new PulseAnimatorSet();
                break;
            case WAVE:
                animation2 = new Wave();
                break;
            case WANDERING_CUBES:
                animation2 = new WanderingCubes();
                break;
            case PULSE:
                animation2 = new Pulse();
                break;
            case CHASING_DOTS:
                animation2 = new ChasingDots();
                break;
            case THREE_BOUNCE:
                animation2 = new ThreeBounce();
                break;
            case CIRCLE:
                animation2 = new Circle();
                break;
            case CUBE_GRID:
                animation2 = new CubeGrid();
                break;
            case FADING_CIRCLE:
                animation2 = new FadingCircle();
                break;
            case FOLDING_CUBE:
                animation2 = new FoldingCube();
                break;
            case ROTATING_CIRCLE:
                animation2 = new RotatingCircle();
                break;
            case MULTIPLE_PULSE:
                animation2 = new MultiplePulse();
                break;
            case PULSE_RING:
                animation2 = new PulseRing();
                break;
            case MULTIPLE_PULSE_RING:
                animation2 = new MultiplePulseRing();
                break;
        }
        return animation2;
    }
}
