package com.evdevan.xun.beans;

/**
 * One row of the message list: a chat with a watch or family (type 0, 1, 2), a group (type 8,
 * by gid), or a notice kind (one row per type). time is the newest message's timestamp string
 * (rows sort by it, newest first); top > 0 pins the row, topTimestamp is when it was pinned.
 */
public class MessageItemData {

    private int type;
    private String title;
    private String content;
    private String time;
    private String nickname;
    private WatchData watch;
    private String watchEid;
    private String gid;
    private int top;
    private String topTimestamp;
    private boolean visible = true;
    /** The notice-setting key of the watch's offline notice this row shows; none when empty. */
    private String offlineType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public WatchData getWatch() {
        return watch;
    }

    public void setWatch(WatchData watch) {
        this.watch = watch;
    }

    public String getWatchEid() {
        return watchEid;
    }

    public void setWatchEid(String watchEid) {
        this.watchEid = watchEid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getTopTimestamp() {
        return topTimestamp;
    }

    public void setTopTimestamp(String topTimestamp) {
        this.topTimestamp = topTimestamp;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getOfflineType() {
        return offlineType;
    }
}
