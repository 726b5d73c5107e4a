/*
 * Holds one height and weight measurement tied to an eid and an id, with a timestamp string that
 * sets its sort order. Only the implicit no-argument constructor exists, so every field is filled
 * through setters.
 */
package com.evdevan.xun.networkv2.beans;

import java.io.Serializable;

public class GrowthRecord implements Serializable, Comparable<GrowthRecord> {
    /**
     * Keeping this value fixed lets records serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = 5539228057102488199L;
    String eid;
    String id;
    double height;
    double weight;
    String timestamp;

    public String getEid() {
        return eid;
    }

    public double getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public double getWeight() {
        return weight;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int compareTo(GrowthRecord o) {
        // Compares timestamps as plain strings, character by character, so the order follows time
        // only when all timestamps share one fixed-width format: "9" sorts after "10". A null
        // timestamp on either record throws NullPointerException.
        return this.timestamp.compareTo(o.timestamp);
    }

    @Override
    public String toString() {
        return "GrowthRecord{" +
                "eid='" + eid + '\'' +
                ", id='" + id + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
