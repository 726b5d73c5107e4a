/*
 * Plain holder for the details of one banner app entry, such as its name, icon, links, version,
 * size and counters. It has a getter and a setter for each of its thirteen fields, with no checks
 * or derived values. Any int field that is never set reads 0, and any String field reads null.
 */
package com.evdevan.xun.beans;

public class BannerBean {
    /**
     * Held as an int, unlike version, which is text. Numeric comparisons between entries should
     * use this field.
     */
    private int version_code;
    private String version;
    private String bannerUrl;
    private String download_url;
    /**
     * Kept as a String exactly as given. Nothing in this class computes or checks it.
     */
    private String md5;
    private String icon;
    private String name;
    private int type;
    private String description;
    private int install_num;
    private String app_id;
    /**
     * A plain int with no unit given here. Callers must apply the same unit wherever it is set and
     * read.
     */
    private int size;
    /**
     * The setter stores any value, including negatives. Nothing here increments or limits this
     * counter.
     */
    private int showNum;

    public String getApp_id() {
        return app_id;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getIcon() {
        return icon;
    }

    public int getInstall_num() {
        return install_num;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public int getShowNum() {
        return showNum;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInstall_num(int install_num) {
        this.install_num = install_num;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
