/*
 * Holds a bounded first-in-first-out list of integer samples for RssiFilter, dropping the oldest
 * when full. It answers the rounded mean and the stored sample nearest a given value.
 */
package com.mediatek.leprofiles.fmppxp;

import java.util.ArrayList;
import java.util.Iterator;

class SampleWindow {
    private ArrayList samples;
    private int capacity;
    final RssiFilter filter;
    public SampleWindow(RssiFilter rssiFilter, int window) {
        filter = rssiFilter;
        samples = new ArrayList();
        capacity = window;
    }

    /**
     * Only a strictly smaller distance replaces the current pick, so ties keep the older sample;
     * an empty window returns INVALID.
     */
    final int nearestValue(int value) {
        int nearest = RssiFilter.INVALID;
        int distance = Integer.MAX_VALUE;

        Iterator iter;
        for (iter = samples.iterator(); iter.hasNext();) {

            int sample = ((Integer) iter.next()).intValue();

            int d = Math.abs(sample - value);

            if (distance > d) {
                distance = d;
                nearest = sample;
            }
        }
        return nearest;
    }

    public void add(int value) {
        synchronized (samples) {

            // At capacity the oldest sample at index 0 is removed before appending, so the size
            // stays at capacity.
            if (samples.size() >= capacity)
                samples.remove(0);

            samples.add(value);
        }
    }

    public int average() {
        int sum = 0;

        synchronized (samples) {

            // When called from RssiFilter.filter a sample has just been added, so count is at
            // least 1.
            int count = samples.size();

            Iterator iter;
            for (iter = samples.iterator(); iter.hasNext();) {
                sum += ((Integer) iter.next()).intValue();
            }

            // Moving the sum half the count away from zero rounds the mean, e.g. -60, -61, -63: (-184 - 1) / 3 = -61.
            return (sum + (sum < 0 ? -(count >> 1) : (count >> 1))) / count;
        }
    }

    public void setSize(int windowSize) {
        capacity = windowSize;

        synchronized (samples) {

            // tocut is zero or negative when the window grows, and then nothing is removed.
            int tocut = samples.size() - capacity;

            for (int i = 0; i < tocut; i++) {
                samples.remove(0);
            }
        }
    }

    public int size() {
        return samples.size();
    }
}
