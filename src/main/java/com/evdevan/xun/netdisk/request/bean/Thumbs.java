package com.evdevan.xun.netdisk.request.bean;

/**
 * The thumbnails of a netdisk file as the file list returns them ("thumbs": url1..url3 from small to large, icon).
 */
public class Thumbs {

    private String icon;
    private String url1;
    private String url2;
    private String url3;

    public String getIcon() {
        return icon;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }
}
