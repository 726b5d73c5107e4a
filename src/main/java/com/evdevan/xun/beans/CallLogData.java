/*
 * Holds one call-log entry, with the duration, number, name, location text, two picture fields,
 * call type, time, two attribute codes and two eids. The fields have package access, so classes in
 * this package can read and write them without the accessors. Each accessor simply gets or sets a
 * single field.
 */
package com.evdevan.xun.beans;

public class CallLogData {
    /**
     * 通话时长
     */
    int duration;
    /**
     * 对方电话
     */
    String number;
    /**
     * 姓名
     */
    String name;
    /**
     * 电话归属地
     */
    String localNumber;
    /**
     * 头像地址
     */
    String avatar;
    /**
     * Kept apart from avatar. Setting one does not change the other.
     */
    String headpath;

    /**
     * 呼叫类型
     */
    int type;
    /**
     * 呼叫时间
     */
    String timestamp;

    /**
     * 属性
     */
    int attri = -1;
    /**
     * 通话号码属性
     */
    int contactType = -1;

    /**
     * Held apart from eid. The two accessor pairs never copy one into the other.
     */
    String watchEid;
    String eid;

    public int getAttri() {
        return attri;
    }

    public String getAvatar() {
        return avatar;
    }
    public int getContactType() {
        return contactType;
    }
    public int getDuration() {
        return duration;
    }

    public String getEid() {
        return eid;
    }

    public String getHeadpath() {
        return headpath;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getWatchEid() {
        return watchEid;
    }

    public void setAttri(int attri) {
        this.attri = attri;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setHeadpath(String headpath) {
        this.headpath = headpath;
    }

    public void setLocalNumber(String localNumber) {
        this.localNumber = localNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWatchEid(String watchEid) {
        this.watchEid = watchEid;
    }
}
