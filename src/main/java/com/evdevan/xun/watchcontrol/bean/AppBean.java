/*
 * A serializable, mutable record describing one app on a watch, with 21 fields. It can be filled
 * all at once through the full constructor or one field at a time through the setters.
 * WatchControlService.setWatchAppControl reads most of the fields into the JSON body of a cloud
 * request, but leaves out updateTS and def. toString renders every field in declaration order.
 */
package com.evdevan.xun.watchcontrol.bean;

import java.io.Serializable;

/**
 * Every field is a String or an int, so Java serialization of an instance needs nothing beyond
 * this marker interface.
 */
public class AppBean implements Serializable {

    private String EID;
    private int wifi;
    private String GID;
    private int hidden;
    private String icon;
    /**
     * version_code and version are kept as text while size and the limits are ints, and the
     * service copies each value into the JSON unchanged, so a numeric-looking version still goes
     * out as a string.
     */
    private String version_code;
    private int type;
    private String version;
    private int optype;
    private int size;
    /**
     * WatchControlService sends this value under the JSON key "download_url", so renaming the
     * field or its getter does not change the wire key, and vice versa.
     */
    private String dowmload_url;
    private String name;
    private String app_id;
    /**
     * updateTS is carried here but is not copied into the request built by setWatchAppControl.
     */
    private String updateTS;
    private int status;
    private String md5;
    private String attr;
    private int use_limit;
    private int use_time;
    private int time_limit;
    /**
     * Only the no-argument constructor leaves def at -1. The full constructor overwrites it with
     * whatever is passed, and the service never sends it.
     */
    private int def = -1;

    /**
     * Arguments are positional in field declaration order. Neighbours of the same type, such as
     * the three ints use_limit, use_time and time_limit or the many Strings, compile silently if
     * swapped.
     */
    public AppBean(String EID, int wifi, String GID, int hidden, String icon, String version_code, int type, String version, int optype, int size, String dowmload_url, String name, String app_id, String updateTS, int status, String md5, String attr, int use_limit, int use_time, int time_limit, int def) {
        this.EID = EID;
        this.wifi = wifi;
        this.GID = GID;
        this.hidden = hidden;
        this.icon = icon;
        this.version_code = version_code;
        this.type = type;
        this.version = version;
        this.optype = optype;
        this.size = size;
        this.dowmload_url = dowmload_url;
        this.name = name;
        this.app_id = app_id;
        this.updateTS = updateTS;
        this.status = status;
        this.md5 = md5;
        this.attr = attr;
        this.use_limit = use_limit;
        this.use_time = use_time;
        this.time_limit = time_limit;
        this.def = def;
    }

    /**
     * Leaves every String null and every int 0, except def, which keeps its initial -1.
     */
    public AppBean() {
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAttr() {
        return attr;
    }

    public int getDef() {
        return def;
    }

    public String getDowmload_url() {
        return dowmload_url;
    }

    public String getEID() {
        return EID;
    }

    public String getGID() {
        return GID;
    }

    public int getHidden() {
        return hidden;
    }

    public String getIcon() {
        return icon;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public int getOptype() {
        return optype;
    }

    public int getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTS() {
        return updateTS;
    }

    public int getUse_limit() {
        return use_limit;
    }

    public int getUse_time() {
        return use_time;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public int getWifi() {
        return wifi;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setDef(int def) {
        this.def = def;
    }

    public void setDowmload_url(String dowmload_url) {
        this.dowmload_url = dowmload_url;
    }

    public void setEID(String EID) {
        this.EID = EID;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptype(int optype) {
        this.optype = optype;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTS(String updateTS) {
        this.updateTS = updateTS;
    }

    public void setUse_limit(int use_limit) {
        this.use_limit = use_limit;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }


    /**
     * String fields are wrapped in single quotes and ints are not; a null field prints as
     * name='null', so null and the text "null" look the same.
     */
    @Override
    public String toString() {
        return "AppBean{" +
                "EID='" + EID + '\'' +
                ", wifi=" + wifi +
                ", GID='" + GID + '\'' +
                ", hidden=" + hidden +
                ", icon='" + icon + '\'' +
                ", version_code='" + version_code + '\'' +
                ", type=" + type +
                ", version='" + version + '\'' +
                ", optype=" + optype +
                ", size=" + size +
                ", dowmload_url='" + dowmload_url + '\'' +
                ", name='" + name + '\'' +
                ", app_id='" + app_id + '\'' +
                ", updateTS='" + updateTS + '\'' +
                ", status=" + status +
                ", md5='" + md5 + '\'' +
                ", attr='" + attr + '\'' +
                ", use_limit=" + use_limit +
                ", use_time=" + use_time +
                ", time_limit=" + time_limit +
                ", def=" + def +
                '}';
    }
}
