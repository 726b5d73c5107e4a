package com.evdevan.xun.beans;

/**
 * Plain holder for one user comment, with the author's nickname and icon, the text, score, device,
 * version, reply and publish time. Every field is a String with a matching getter and setter, and
 * an unset field reads null.
 */
public class CommentBean {
    private String nickname;
    private String comment_content;
    private String version;
    /**
     * Kept as text, not a number, so callers must parse it before comparing or averaging scores.
     */
    private String comment_score;
    private String device_name;
    private String headicon;
    /**
     * Null until set, so a comment with no reply reads null here rather than an empty string.
     */
    private String reply_text;
    /**
     * Stored as text in whatever format it arrives, so sorting by it is text ordering unless a
     * caller parses it first.
     */
    private String publish_time;

    public String getComment_content() {
        return comment_content;
    }

    public String getComment_score() {
        return comment_score;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getHeadicon() {
        return headicon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getReply_text() {
        return reply_text;
    }

    public String getVersion() {
        return version;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public void setComment_score(String comment_score) {
        this.comment_score = comment_score;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setReply_text(String reply_text) {
        this.reply_text = reply_text;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
