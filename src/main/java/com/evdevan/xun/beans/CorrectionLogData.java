package com.evdevan.xun.beans;

/**
 * One location correction of a watch (the cloud's /xx/get/loccorrect list): where the point was
 * put and where it had been, who moved it and when; select is the log screen's tick box.
 */
public class CorrectionLogData {
    /** corrected position "lng,lat" */
    private String lnglat;
    /** position before the correction "lng,lat" */
    private String errlnglat;
    /** floor before the correction */
    private String errfloor;
    /** time of the located point, the log's key */
    private String time;
    /** map service of the position */
    private String type;
    /** who corrected it */
    private String uid;
    /** the watch */
    private String eid;
    /** corrected address */
    private String address;
    /** address before the correction */
    private String erraddress;
    /** when it was corrected */
    private String updateTime;
    private boolean select;

    public String getLnglat() {
        return lnglat;
    }

    public void setLnglat(String lnglat) {
        this.lnglat = lnglat;
    }

    public String getErrlnglat() {
        return errlnglat;
    }

    public void setErrlnglat(String errlnglat) {
        this.errlnglat = errlnglat;
    }

    public String getErrfloor() {
        return errfloor;
    }

    public void setErrfloor(String errfloor) {
        this.errfloor = errfloor;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getErraddress() {
        return erraddress;
    }

    public void setErraddress(String erraddress) {
        this.erraddress = erraddress;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
