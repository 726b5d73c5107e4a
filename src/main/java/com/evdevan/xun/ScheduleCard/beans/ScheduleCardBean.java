/*
 * Holds the fields of one schedule card as a plain Gson data object. It has strings for place,
 * school, grade and IDs, lists for times, weeks, custom and other entries, and an int optype. Each
 * field has a matching getter and setter, and none of them checks its value.
 */
package com.evdevan.xun.ScheduleCard.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleCardBean {
    private String city;
    /**
     * All list fields stay null until they are set or filled from JSON.
     */
    private ArrayList<String> customlist;
    private String district;
    private String EID;
    private String GID;
    private String grade;
    /**
     * Starts as a fixed comma-separated pair of numbers rather than null. A bean that never gets a
     * location still serializes with this value, and JSON without this key keeps it.
     */
    private String location = "121.117,31.117";
    /** 使用SerializedName注解向GSON重命名,将该字段映射为json中的class字段 */
    @SerializedName("class")
    private String mclass;
    /**
     * Stays 0 when the JSON has no such key, because it is a primitive.
     */
    private int optype;
    private ArrayList<String> others;
    private String province;
    private String school;
    private ArrayList<String> timelist;
    private String updateTS;
    private ArrayList<String> weeklist;

    public String getCity() {
        return this.city;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this bean.
     */
    public ArrayList<String> getCustomlist() {
        return this.customlist;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getEID() {
        return this.EID;
    }

    public String getGID() {
        return this.GID;
    }

    public String getGrade() {
        return this.grade;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMclass() {
        return this.mclass;
    }

    public int getOptype() {
        return this.optype;
    }

    public ArrayList<String> getOthers() {
        return this.others;
    }

    public String getProvince() {
        return this.province;
    }

    public String getSchool() {
        return this.school;
    }

    public ArrayList<String> getTimelist() {
        return this.timelist;
    }

    public String getUpdateTS() {
        return this.updateTS;
    }

    public ArrayList<String> getWeeklist() {
        return this.weeklist;
    }

    public void setCity(String paramString) {
        this.city = paramString;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through here.
     */
    public void setCustomlist(ArrayList<String> paramArrayList) {
        this.customlist = paramArrayList;
    }

    public void setDistrict(String paramString) {
        this.district = paramString;
    }

    public void setEID(String paramString) {
        this.EID = paramString;
    }

    public void setGID(String paramString) {
        this.GID = paramString;
    }

    public void setGrade(String paramString) {
        this.grade = paramString;
    }

    public void setLocation(String paramString) {
        this.location = paramString;
    }

    public void setMclass(String paramString) {
        this.mclass = paramString;
    }

    public void setOptype(int paramInt) {
        this.optype = paramInt;
    }

    public void setOthers(ArrayList<String> paramArrayList) {
        this.others = paramArrayList;
    }

    public void setProvince(String paramString) {
        this.province = paramString;
    }

    public void setSchool(String paramString) {
        this.school = paramString;
    }

    public void setTimelist(ArrayList<String> paramArrayList) {
        this.timelist = paramArrayList;
    }

    public void setUpdateTS(String paramString) {
        this.updateTS = paramString;
    }

    public void setWeeklist(ArrayList<String> paramArrayList) {
        this.weeklist = paramArrayList;
    }
}
