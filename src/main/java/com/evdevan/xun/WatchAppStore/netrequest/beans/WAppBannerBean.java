/*
 * Describes one banner entry: an app's id, name, icon, description, size, version and download
 * data, a banner URL, install and show counts, and a nested WAppBannerType with an id, a type and
 * a target URL. All fields are private and reached only through getters and setters that store
 * values without checks. Object fields start as null and ints as 0 until set.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppBannerBean {
    private String app_id;
    /**
     * Null until set; callers must check it before reading bannerId, bannerType or toUrl from it.
     */
    private WAppBannerType banner;
    private String bannerUrl;
    private String description;
    private String download_url;
    private String icon;
    /**
     * install_num and showNum are separate counters; neither is derived from the other here.
     */
    private int install_num;
    private String md5;
    private String name;
    private int showNum;
    private int size;
    private int type;
    private String version;
    private int version_code;

    public String getApp_id() {
        return this.app_id;
    }

    public WAppBannerType getBanner() {
        return this.banner;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDownload_url() {
        return this.download_url;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getInstall_num() {
        return this.install_num;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getName() {
        return this.name;
    }

    public int getShowNum() {
        return this.showNum;
    }

    public int getSize() {
        return this.size;
    }

    public int getType() {
        return this.type;
    }

    public String getVersion() {
        return this.version;
    }

    public int getVersion_code() {
        return this.version_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBanner(WAppBannerType banner) {
        this.banner = banner;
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

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing WAppBannerBean to
     * be created, as in outer.new WAppBannerType().
     */
    public class WAppBannerType {
        /**
         * Unlike the outer fields, these three start as empty strings, so reading them on a fresh
         * object gives "" rather than null.
         */
        String bannerId = "";
        String bannerType = "";
        String toUrl = "";

        public String getBannerId() {
            return this.bannerId;
        }

        public String getBannerType() {
            return this.bannerType;
        }

        public String getToUrl() {
            return this.toUrl;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public void setBannerType(String bannerType) {
            this.bannerType = bannerType;
        }

        public void setToUrl(String toUrl) {
            this.toUrl = toUrl;
        }
    }
}
