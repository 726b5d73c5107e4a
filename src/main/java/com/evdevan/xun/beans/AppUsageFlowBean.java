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

    @Override
    public int compareTo(@NonNull AppUsageFlowBean data) {
        // The difference is truncated toward zero, so 2.7 against 2.1 yields 0 and the two sort as
        // equal.
        return (int)(this.packFlow - data.packFlow);
    }
}
