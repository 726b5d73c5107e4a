package com.evdevan.xun.netdisk.request.bean;

public class UserInfo {

    private String avatar_url;
    private String baidu_name;
    private String errmsg;
    private int errno;
    private String netdisk_name;
    private String request_id;
    private long uk;
    private int vip_type;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBaidu_name() {
        return baidu_name;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public String getNetdisk_name() {
        return netdisk_name;
    }

    public String getRequest_id() {
        return request_id;
    }

    public long getUk() {
        return uk;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBaidu_name(String baidu_name) {
        this.baidu_name = baidu_name;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setNetdisk_name(String netdisk_name) {
        this.netdisk_name = netdisk_name;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setUk(long uk) {
        this.uk = uk;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }
}
