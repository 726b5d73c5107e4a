package com.evdevan.xun.NoticeManage.message.system.bean;

/** One system or life message from the message service (as the service's reply PL lists them). */
public class SystemMessage {
    private String title;
    private String content;
    private String time;
    /** "0" plain, "1" a web page (hrefUrl), "2" a screen of the app (hrefUrl names its class). */
    private String type;
    private String picUrl;
    private String hrefUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    @Override
    public String toString() {
        return "title:" + title + " time:" + time + " type:" + type;
    }
}
