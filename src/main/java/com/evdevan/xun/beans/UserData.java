/*
 * Holds one account's profile fields through plain setters, while the head image key and the
 * per-device relation names live inside an owned CustomData instead of this class's own fields.
 * getAuthType reads the login source from the uid prefix, so uid must be set before it is called.
 */
package com.evdevan.xun.beans;

public class UserData {
    private String eid;
    private String uid;
    private String nickname;
    private String authHeadIcon;
    private String cellNum;
    private CustomData customData;

    private String headPath="0";

    private String xiaomiId;

    private String alias;

    /**
     * CustomData is created up front because the head path and relation methods delegate to it
     * without a null check.
     */
    public UserData(){
        this.customData=new CustomData();
    }

    private String getAlias() {
        return alias;
    }

    private void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEid() {
        return eid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return getUid();
    }

    public String getNickname() {
        return nickname;
    }

    public String getAuthHeadIcon() {
        return authHeadIcon;
    }

    public String getCellNum() {
        return cellNum;
    }

    public CustomData getCustomData() {
        return customData;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAuthHeadIcon(String authHeadIcon) {
        this.authHeadIcon = authHeadIcon;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    /** A member's head key, kept as its head path. */
    public void setHeadImageKey(String headImageKey) {
        setHeadPath(headImageKey);
    }

    /**
     * Writes into customData's headkey, and getHeadPath reads the same place, so setHeadImageKey,
     * setHeadPath and getHeadPath all share one stored value.
     */
    public void setHeadPath(String headPath) {
        this.customData.setHeadkey(headPath);
    }

    public String getHeadPath() {

        return this.customData.getHeadkey();
    }

    /**
     * Prefixes are tested in order and anything unmatched, including an empty uid, falls to
     * "xiaomi"; for example "qq123" gives "QQ" and "alipay9" gives "zfb". A null uid throws
     * NullPointerException.
     */
    public String getAuthType(){
        if(this.uid.startsWith("weixin")){
            return "weixin";
        }
        else if(this.uid.startsWith("qq")){
            return "QQ";
        }
        else if(this.uid.startsWith("alipay")){
            return "zfb";
        }else{
            return "xiaomi";
        }

    }

    public String getXiaomiId() {
        return xiaomiId;
    }

    public void setXiaomiId(String xiaomiId) {
        this.xiaomiId = xiaomiId;
    }

    public String getRelation(String imeiStr)
    {
        return customData.getRelation(imeiStr);
    }

    public void setRelation(String imeiStr,String namestr)
    {
        customData.setRelation(imeiStr, namestr);

    }

}
