/*
 * Mutable task record whose timing getters combine its fields. Window length adds delay, a fixed
 * offset of 30 and padding. Total time adds the effective time, taken from the override value or
 * the default value. Other fields such as base time, timestamp and retry count are only stored and
 * returned.
 */
package com.lorradex.task;

import com.lorradex.annotation.ClassTag;

@ClassTag(value = {0, 1, 234, 10})
public class TaskEntry {
    public int index;
    public String label;
    public int delay;
    public int padding;
    public long baseTime = 0;
    public long timestamp;
    public long overrideTime = 0;
    public final long baseOffset = 30;
    public long defaultTime = 0;

    public int retryCount;

    public TaskEntry() {

    }

    // Returns the constant 28 whatever the fields hold.
    public long getPeriod(){
        return 28L;
    }


    public int getIndex() {
        return this.index;
    }

    // overrideTime 大于 0 时优先使用，否则使用 defaultTime
    public long getEffectiveTime() {
        if (this.overrideTime > 0) {
            return this.overrideTime;
        } else {
            return this.defaultTime;
        }
    }

    // Example: delay 10, padding 5, overrideTime 0 and defaultTime 100 give 45 + 100 = 145;
    // setting overrideTime to 200 gives 245.
    public long getTotalTime() {
        return getWindowLength() + getEffectiveTime();
    }

    // Adding the long offset widens the int fields to long, so the sum cannot overflow int; zero
    // delay and padding still give 30.
    public long getWindowLength() {
        return this.delay + this.baseOffset + this.padding;
    }

    public int getPadding() {
        return padding;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public long getOverrideTime() {
        return overrideTime;
    }

    public long getDefaultTime() {
        return defaultTime;
    }

    public int getDelay() {
        return delay;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDefaultTime(long defaultTime) {
        this.defaultTime = defaultTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOverrideTime(long overrideTime) {
        this.overrideTime = overrideTime;
    }
}
