/*
 * Describes one row of the guard-map list. The type is fixed at construction and chooses between a
 * head row and a normal row. Head rows read addressInfo, and normal rows read timeStamp and
 * content. The bean also carries a position, status, id and duration. id and content start as
 * empty strings, while addressInfo, timeStamp and latLng stay null until set.
 */
package com.evdevan.xun.allDayGuard.GuardMap.bean;

import com.evdevan.mapadapter.bean.XunLatLng;

public class GuardMapItemBean {
    private XunLatLng latLng;
    private int status;

    public static final int STATUS_STAY_TRACE_MERGED = 6;//合并轨迹点

    private String id = "";


    private String content = "";
    private AddressInfo addressInfo;
    private int dration;
    /**
     * The value is either a single time or two times joined by "-", which the adapter shows as a
     * range.
     */
    private String timeStamp;
    public static final int ITEM_TYPE_HEAD = 0;
    public static final int ITEM_TYPE_NORMAL = 1;
    /**
     * The type is final, so an item cannot switch between head and normal after creation, and it
     * always matches the holder it was first given.
     */
    private final int type;

    public GuardMapItemBean(int type){
        this.type = type;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public String getContent() {
        return content;
    }

    public int getDration() {
        return dration;
    }

    public String getId() {
        return id;
    }

    public XunLatLng getLatLng() {
        return latLng;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }
    /**
     * Joins the timestamp and content with a colon; a null timestamp appears as "null".
     */
    public String printString(){
        return this.timeStamp+":"+this.content;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDration(int dration) {
        this.dration = dration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatLng(XunLatLng latLng) {
        this.latLng = latLng;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The fields are package-private and null until set. The adapter joins city, district and road
     * for the address line and trims desc for the description.
     */
    public static class AddressInfo{
        String desc;
        String city;
        String road;
        String district;

        public String getCity() {
            return city;
        }

        public String getDesc() {
            return desc;
        }

        public String getDistrict() {
            return district;
        }

        public String getRoad() {
            return road;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setRoad(String road) {
            this.road = road;
        }
    }
}
