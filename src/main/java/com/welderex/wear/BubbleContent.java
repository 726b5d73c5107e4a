package com.welderex.wear;

/**
 * What a watch marker's bubble on the Baidu map says about the fix (XunMarker.bubbleContent): the
 * title line, the place status (1 outdoor, 2 indoor, with a detail such as 22), the location
 * result code (negative for the offline reasons), and whether the fix is there, steady, fresh or
 * an offline one; plus the bubble's mode, state, text and level, and which line it leads with.
 */
public class BubbleContent {
    private String title;
    private int status;
    private int statusDetail;
    private int locationCode;
    private boolean located;
    private boolean offlineLocation;
    private boolean refreshed;
    private boolean stable;
    private int mode;
    private int state;
    private String text;
    private int level;
    private boolean alert;
    private boolean health;
    private boolean movement;
    private boolean offline;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(int statusDetail) {
        this.statusDetail = statusDetail;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public boolean isLocated() {
        return located;
    }

    public void setLocated(boolean located) {
        this.located = located;
    }

    public boolean isOfflineLocation() {
        return offlineLocation;
    }

    public void setOfflineLocation(boolean offlineLocation) {
        this.offlineLocation = offlineLocation;
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public boolean isStable() {
        return stable;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public boolean isHealth() {
        return health;
    }

    public void setHealth(boolean health) {
        this.health = health;
    }

    public boolean isMovement() {
        return movement;
    }

    public void setMovement(boolean movement) {
        this.movement = movement;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
