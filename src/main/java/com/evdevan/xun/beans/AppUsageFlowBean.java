/*
 * Holds an app's icon, name and data-usage amount, and orders instances by that amount so lists of
 * them can be sorted.
 */
package com.evdevan.xun.beans;

import androidx.annotation.NonNull;

public class AppUsageFlowBean implements Comparable<AppUsageFlowBean>{
    private String icon;
    private String name;
    private double packFlow;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public double getPackFlow() {
        return packFlow;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackFlow(double packFlow) {
        this.packFlow = packFlow;
    }

    /**
     * Sorting with this ordering puts the smallest packFlow first; reverse the comparator for a
     * largest-first list.
     */
    @Override
    public int compareTo(@NonNull AppUsageFlowBean data) {
        // Values are compared exactly, so 2.1 sorts before 2.7 and the two are not treated as
        // equal.
        return Double.compare(this.packFlow, data.packFlow);
    }
}
