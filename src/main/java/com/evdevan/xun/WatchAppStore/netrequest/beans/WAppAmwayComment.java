/*
 * Holds one comment on an app as plain package-private fields, each with a getter and setter and
 * no checks or conversion. Besides the comment text, score, reply and publish time, it carries the
 * commenter's nickname and head icon. It also carries the app's own id, name, icon, description,
 * version, size and download data. Strings stay null and numbers 0 until set.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

public class WAppAmwayComment {
    String app_id;
    String app_version;
    String comment_content;
    /**
     * Kept as a float, so fractional scores survive, unlike the whole stars the score fragment
     * sends.
     */
    float  comment_score;
    String description;
    String device_name;
    String download_url;
    String headicon;
    String icon;
    String md5;
    String name;
    String nickname;
    /**
     * Stored as the given text; nothing here parses or checks its format.
     */
    String publish_time;
    /**
     * Independent of comment_content; either can be null while the other is set.
     */
    String reply_text;
    int size;
    int type;
    /**
     * There are three version fields, app_version and version as strings and version_code as an
     * int; none is compared with or kept in step with another here.
     */
    String version;
    int version_code;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getComment_content() {
        return comment_content;
    }

    /**
     * Stores the given reference as is; null is accepted.
     */
    public void setComment_content(String comment_content) { this.comment_content = comment_content; }

    public float getComment_score() {
        return comment_score;
    }

    public void setComment_score(float comment_score) {
        this.comment_score = comment_score;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) { this.headicon = headicon; }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) { this.icon = icon; }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getReply_text() {
        return reply_text;
    }

    public void setReply_text(String reply_text) {
        this.reply_text = reply_text;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) { this.version_code = version_code; }
}
