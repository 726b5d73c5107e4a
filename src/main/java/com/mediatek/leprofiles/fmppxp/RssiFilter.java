/*
 * Smooths a stream of RSSI values. A value that jumps too far relative to the previous one is
 * rejected as INVALID; otherwise it goes into two sliding windows. The result is the average
 * window's mean or, once that window holds more samples than the nearest-window size, the
 * nearest-window sample closest to that mean.
 */
package com.mediatek.leprofiles.fmppxp;

class RssiFilter {

    public static final int INVALID = 255;

    private double ratioLimit = 1f;

    private int nearestWindowSize;
    private int averageWindowSize;

    /**
     * Starting at INVALID lets the first value pass without the jump check.
     */
    private int lastValue = 255;

    private SampleWindow nearestWindow = null;
    private SampleWindow averageWindow = null;

    public RssiFilter( int nearestWindowSize, int averageWindowSize, double ratioLimit) {
        this.nearestWindowSize = nearestWindowSize;
        this.averageWindowSize = averageWindowSize;

        nearestWindow = new SampleWindow(this, nearestWindowSize);
        averageWindow = new SampleWindow(this, averageWindowSize);

        this.ratioLimit = ratioLimit;
    }

    public int filter(int value) {

        if (lastValue == INVALID) {

            lastValue = value;
        } else {

            // Example: last -60, new -75 gives a step of 15 over 60 = 0.25, so with ratioLimit 0.2
            // it is rejected; it still becomes lastValue for the next comparison.
            int step = Math.abs(lastValue - value);
            int previous = Math.abs(lastValue);
            lastValue = value;

            // reject a value that jumps too far from the previous one
            if ((step / (double) previous) > ratioLimit) {
                return INVALID;
            }
        }

        if (nearestWindow != null) {

            nearestWindow.add(value);

            if (averageWindow != null) {

                averageWindow.add(value);

                int average = averageWindow.average();

                // With nearest size 3 and average size 10, the first three samples return the
                // mean; from the fourth on, the nearest-window sample closest to the mean is
                // returned.
                if (averageWindow.size() > nearestWindowSize) {

                    int nearestValue = nearestWindow.nearestValue(average);

                    return nearestValue;
                } else {

                    return average;
                }
            }
        }

        return value;
    };

    /**
     * Shrinking a window drops its oldest samples; lastValue is kept.
     */
    public void configure(int nearestWindowSize, int averageWindowSize, float median_limiter_rate) {

        this.nearestWindowSize = nearestWindowSize;
        this.averageWindowSize = averageWindowSize;

        if (nearestWindow != null) {
            nearestWindow.setSize(nearestWindowSize);
        }

        if (averageWindow != null) {
            averageWindow.setSize(averageWindowSize);
        }

        this.ratioLimit = median_limiter_rate;
    };
};
