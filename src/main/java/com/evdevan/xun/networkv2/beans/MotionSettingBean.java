package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A watch's motion plan, kept in the cloud as JSON under the watch's key "sport_plan_list": the total
 * strength (20, 30 or 40), the sport types picked as tests ("5", "6", "11") and the strength level of
 * each planned sport type ("5", "6", "11", "8", "9" to level 0..2).
 */
public class MotionSettingBean {
    private int total_strength;
    private List<String> sport_test = new ArrayList<>();
    private Map<String, Integer> sport_strength = new HashMap<>();

    public int getTotal_strength() {
        return total_strength;
    }

    public void setTotal_strength(int total_strength) {
        this.total_strength = total_strength;
    }

    public List<String> getSport_test() {
        return sport_test;
    }

    public void setSport_test(List<String> sport_test) {
        this.sport_test = sport_test;
    }

    public Map<String, Integer> getSport_strength() {
        return sport_strength;
    }

    public void setSport_strength(Map<String, Integer> sport_strength) {
        this.sport_strength = sport_strength;
    }

    /** Copies other's values into this bean (a null other leaves an empty plan). */
    public void clone(MotionSettingBean other) {
        if (other == null) {
            return;
        }
        total_strength = other.total_strength;
        sport_test = other.sport_test == null ? new ArrayList<>() : new ArrayList<>(other.sport_test);
        sport_strength = other.sport_strength == null ? new HashMap<>() : new HashMap<>(other.sport_strength);
    }

    /** Whether other holds another plan than this one. */
    public boolean isDiff(MotionSettingBean other) {
        if (other == null) {
            return true;
        }
        return total_strength != other.total_strength
                || !String.valueOf(sport_test).equals(String.valueOf(other.sport_test))
                || !String.valueOf(sport_strength == null ? null : new java.util.TreeMap<>(sport_strength))
                .equals(String.valueOf(other.sport_strength == null ? null : new java.util.TreeMap<>(other.sport_strength)));
    }
}
