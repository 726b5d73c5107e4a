/*
 * Bean for one banner. It holds an image url and a target url, online and expiration times kept as
 * raw strings, and an int type, and toString quotes each string field.
 */
package com.evdevan.xun.networkv2.beans;

public class BannerInfo {
    String imgUrl;
    String targUrl;
    /**
     * Times are stored as strings exactly as received; nothing here parses or compares them, so
     * any check of the display window must be done by callers.
     */
    String onlineTime;
    String expirationTime;
    /**
     * Defaults to 0 when unset; no type values are defined in this class.
     */
    int type;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargUrl() {
        return targUrl;
    }

    public void setTargUrl(String targUrl) {
        this.targUrl = targUrl;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BannerInfo{" +
                "imgUrl='" + imgUrl + '\'' +
                ", targUrl='" + targUrl + '\'' +
                ", onlineTime='" + onlineTime + '\'' +
                ", expirationTime='" + expirationTime + '\'' +
                ", type=" + type +
                '}';
    }
}
