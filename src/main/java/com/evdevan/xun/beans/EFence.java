/*
 * Public fields for one fence: its id, description, radius, name, eid and coordinates.
 */
package com.evdevan.xun.beans;

/**
 * 电子栅栏
 */
public class EFence {
    public String efid;
    /**
     * 电子栅栏描叙
     */
    public String desc;
    public int radius;
    /**
     * Boxed Doubles, so lat and lng may be null.
     */
    public Double lat;
    public Double lng;
    public String name;

    public String eid;
}
