/*
 * Holds a statistics response: two string arrays, finish and over counts, a rate kept as text, a
 * weekly string array, two lists of id and name pairs, and several integers plus a city name.
 * Values arrive either all at once through the full constructor or one by one through setters
 * after the code-only constructor. Nothing here computes, checks or copies anything. toString
 * prints the arrays element by element and appends the response code inherited from
 * BaseResponseInfo.
 */
package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;
import java.util.Arrays;

public class BehaviorStatInfo extends BaseResponseInfo{
    String[] selfAttr;
    String[] avgAttr;
    int finishNum;
    int overNum;
    /**
     * finishRate starts as "0" and weekTask as an empty array, so an object built with only a code
     * returns these instead of null; selfAttr, avgAttr, both lists and cityName stay null until
     * set.
     */
    String finishRate ="0";
    String[] weekTask = new String[0];
    ArrayList<TaskSimpleInfo> likeTop;
    ArrayList<TaskSimpleInfo> overTop;
    int city = 0;
    String cityName;
    int friend = 0;
    int country = 0;

    /**
     * Stores each reference exactly as passed, so arrays and lists stay shared with the caller and
     * later changes show through the getters. Passing null here replaces the "0" and empty-array
     * defaults.
     */
    public BehaviorStatInfo(int code, String[] selfAttr, String[] avgAttr, int finishNum, int overNum, String finishRate, String[] weekTask, ArrayList<TaskSimpleInfo> likeTop, ArrayList<TaskSimpleInfo> overTop, int city, String cityName, int friend, int country) {
        super(code);
        this.selfAttr = selfAttr;
        this.avgAttr = avgAttr;
        this.finishNum = finishNum;
        this.overNum = overNum;
        this.finishRate = finishRate;
        this.weekTask = weekTask;
        this.likeTop = likeTop;
        this.overTop = overTop;
        this.city = city;
        this.cityName = cityName;
        this.friend = friend;
        this.country = country;
    }

    /**
     * Leaves every field at its declared default: zeros for the integers, "0" for finishRate, an
     * empty weekTask and null for the rest.
     */
    public BehaviorStatInfo(int code) {
        super(code);
    }

    public String[] getAvgAttr() {
        return avgAttr;
    }

    public int getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCountry() {
        return country;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public int getFriend() {
        return friend;
    }

    public ArrayList<TaskSimpleInfo> getLikeTop() {
        return likeTop;
    }

    public int getOverNum() {
        return overNum;
    }

    public ArrayList<TaskSimpleInfo> getOverTop() {
        return overTop;
    }

    public String[] getSelfAttr() {
        return selfAttr;
    }

    public String[] getWeekTask() {
        return weekTask;
    }

    public void setAvgAttr(String[] avgAttr) {
        this.avgAttr = avgAttr;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public void setLikeTop(ArrayList<TaskSimpleInfo> likeTop) {
        this.likeTop = likeTop;
    }

    public void setOverNum(int overNum) {
        this.overNum = overNum;
    }

    public void setOverTop(ArrayList<TaskSimpleInfo> overTop) {
        this.overTop = overTop;
    }

    public void setSelfAttr(String[] selfAttr) {
        this.selfAttr = selfAttr;
    }

    public void setWeekTask(String[] weekTask) {
        this.weekTask = weekTask;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array and "[a, b]" for two elements. The lists
        // use their own toString, and TaskSimpleInfo overrides none, so its entries print in the
        // default Object form.
        return "BehaviorStatInfo{" +
                "selfAttr=" + Arrays.toString(selfAttr) +
                ", avgAttr=" + Arrays.toString(avgAttr) +
                ", finishNum=" + finishNum +
                ", overNum=" + overNum +
                ", finishRate='" + finishRate + '\'' +
                ", weekTask=" + Arrays.toString(weekTask) +
                ", likeTop=" + likeTop +
                ", overTop=" + overTop +
                ", city=" + city +
                ", cityName='" + cityName + '\'' +
                ", friend=" + friend +
                ", country=" + country +
                ", code=" + code +
                '}';
    }

    /**
     * An id and name pair used as the element type of both likeTop and overTop. Having no
     * no-argument constructor, it must be built with both values.
     */
    public static class TaskSimpleInfo{
        String id;
        String name;

        public TaskSimpleInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
