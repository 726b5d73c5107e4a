package com.evdevan.xun.beans;

import java.io.Serializable;

/**
 * One watch bound to the user: its identity (eid, imei, serial, type, version), the profile the
 * family gives it (name, head, birthday, size, school) and the state the app learns while it runs
 * (locations, battery, wearing, wifi). Device-model checks compare the device type.
 */
public class WatchData implements WatchInfo, Serializable, Comparable<WatchData> {
    private String id;
    private String eid;
    private String watchId;
    private String familyId;
    private String imei;
    private String machSn;
    private String qrStr;
    private String btMac;
    private String deviceType;
    private String verCur;
    private String version;
    private String deviceProtocolVersion;
    private String brandType;
    private String nickname;
    private String cellNum;
    private String phoneNumber;
    private String birthday;
    private int sex;
    private double height;
    private double weight;
    private String school;
    private String grade;
    private String sclass;
    private int battery = -1;
    private int autoUpdate;
    private int locationOnoff = 1;
    private int wearStatus = -1;
    private int simCertiStatus;
    private int operationMode;
    private int type;
    private boolean isWifiConnect;
    private String deviceWifiName;
    private Boolean offLine = Boolean.FALSE;
    private final CustomData customData = new CustomData();
    private LocationData curLocation;
    private LocationData offlineLocation;
    private LocationData lastLocation;

    /** Set while a location request for this watch is on its way. */
    public boolean isReqLocation = false;
    /** Set while the watch is being navigated to a target. */
    public boolean isNavigating = false;
    public long lastTargetTime = 0;
    public String mNavigationDescription;

    public WatchData() {
    }

    public String getId() {
        return id != null ? id : eid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /** The watch id is the id chats and notices are kept under: the eid unless set apart. */
    public String getWatchId() {
        return watchId != null ? watchId : eid;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getmFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getImei() {
        return imei;
    }

    /** The IMEI as the watch's QR codes carry it. */
    public String getImeiQRCode() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMachSn() {
        return machSn;
    }

    public void setMachSn(String machSn) {
        this.machSn = machSn;
    }

    public String getQrStr() {
        return qrStr;
    }

    public void setQrStr(String qrStr) {
        this.qrStr = qrStr;
    }

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getVerCur() {
        return verCur;
    }

    public void setVerCur(String verCur) {
        this.verCur = verCur;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceProtocolVersion() {
        return deviceProtocolVersion;
    }

    public void setDeviceProtocolVersion(String deviceProtocolVersion) {
        this.deviceProtocolVersion = deviceProtocolVersion;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCellNum() {
        return cellNum;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    public String getPhoneNumber() {
        return phoneNumber != null ? phoneNumber : cellNum;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSclass() {
        return sclass;
    }

    public void setSclass(String sclass) {
        this.sclass = sclass;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(int autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public int getLocationOnoff() {
        return locationOnoff;
    }

    public void setLocationOnoff(int locationOnoff) {
        this.locationOnoff = locationOnoff;
    }

    public int getWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(int wearStatus) {
        this.wearStatus = wearStatus;
    }

    public int getSimCertiStatus() {
        return simCertiStatus;
    }

    public void setSimCertiStatus(int simCertiStatus) {
        this.simCertiStatus = simCertiStatus;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsWifiConnect() {
        return isWifiConnect;
    }

    public void setIsWifiConnect(boolean isWifiConnect) {
        this.isWifiConnect = isWifiConnect;
    }

    public String getDeviceWifiName() {
        return deviceWifiName;
    }

    public void setDeviceWifiName(String deviceWifiName) {
        this.deviceWifiName = deviceWifiName;
    }

    public Boolean getOffLine() {
        return offLine;
    }

    public void setOffLine(Boolean offLine) {
        this.offLine = offLine;
    }

    public CustomData getCustomData() {
        return customData;
    }

    /** The head path is kept as the custom data's head key, as for users. */
    public String getHeadPath() {
        return customData.getHeadkey();
    }

    public void setHeadPath(String headPath) {
        customData.setHeadkey(headPath);
    }

    public LocationData getCurLocation() {
        return curLocation;
    }

    public void setCurLocation(LocationData curLocation) {
        if (this.curLocation != null) {
            lastLocation = this.curLocation;
        }
        this.curLocation = curLocation;
    }

    public LocationData getLastLocation() {
        return lastLocation;
    }

    public LocationData getOfflineLocation() {
        return offlineLocation;
    }

    public void setOfflineLocation(LocationData offlineLocation) {
        this.offlineLocation = offlineLocation;
    }

    /**
     * The location to show: the offline location when it is newer than the current one (the
     * same object is returned, so callers may compare references), else the current one.
     */
    public LocationData getDisplayLocation() {
        if (offlineLocation == null) {
            return curLocation;
        }
        if (curLocation == null) {
            return offlineLocation;
        }
        String off = offlineLocation.getTimestamp();
        String cur = curLocation.getTimestamp();
        if (off != null && (cur == null || off.compareTo(cur) > 0)) {
            return offlineLocation;
        }
        return curLocation;
    }

    /** Limited devices are those whose family chat is the only chat they carry. */
    public boolean isLimitedDevice() {
        return isDevice102() || isDevice105();
    }

    public boolean isPrivateChatDisabled() {
        return isDevice102();
    }

    private boolean isType(String type) {
        return type.equals(deviceType);
    }

    public boolean isDevice102() { return isType("SW102"); }
    public boolean isDevice105() { return isType("SW105"); }
    public boolean isDevice206() { return isType("SW206"); }
    public boolean isDevice302() { return isType("SW302"); }
    public boolean isDevice303() { return isType("SW303"); }
    public boolean isDevice303_A02() { return isType("SW303_A02"); }
    public boolean isDevice305() { return isType("SW305"); }
    public boolean isDevice306() { return isType("SW306"); }
    public boolean isDevice307() { return isType("SW307"); }
    public boolean isDevice501() { return isType("SW501"); }
    public boolean isDevice502() { return isType("SW502"); }
    public boolean isDevice505() { return isType("SW505"); }
    public boolean isDevice560() { return isType("SW560"); }
    public boolean isDevice660() { return isType("SW660"); }
    public boolean isDevice701() { return isType("SW701"); }
    public boolean isDevice703() { return isType("SW703"); }
    public boolean isDevice705() { return isType("SW705"); }
    public boolean isDevice707_A03() { return isType("SW707_A03"); }
    public boolean isDevice710() { return isType("SW710"); }
    public boolean isDevice730() { return isType("SW730"); }
    public boolean isDevice760() { return isType("SW760"); }
    public boolean isDevice779() { return isType("SW779"); }

    @Override
    public String toString() {
        return "WatchData{eid=" + eid + ", familyId=" + familyId + ", nickname=" + nickname
                + ", deviceType=" + deviceType + ", verCur=" + verCur + "}";
    }

    /** By nickname, as the watch lists show them; watches without one come last. */
    @Override
    public int compareTo(WatchData other) {
        if (nickname == null) {
            return other.nickname == null ? 0 : 1;
        }
        if (other.nickname == null) {
            return -1;
        }
        return nickname.compareTo(other.nickname);
    }
}
