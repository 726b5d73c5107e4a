/*
 * Plain bean Gson fills from each entry of an album list reply. There is no @SerializedName, so
 * each field name must match its JSON key exactly, and a renamed field silently stays at its
 * default.
 */
package com.evdevan.xun.netdisk.xiaomi.bean;

public class MiAlbum {
    private long createTime;
    private long tag;
    /**
     * Returned by GalleryManager.getAlbumIdByName for the first album whose name matches.
     */
    private long albumId;
    private String description;
    /**
     * Compared with equals in getAlbumIdByName; it stays null if the reply lacks the key, and then
     * it never matches.
     */
    private String name;
    private long lastUpdateTime;
    private long fullBuildTag;
    private long incrementalTag;
    private int status;
    /**
     * Primitive fields such as this one read 0 when the reply omits them, so an absent value
     * cannot be told apart from a real zero.
     */
    private long totalSize;
    /**
     * int rather than long, unlike totalSize, so values above Integer.MAX_VALUE cannot be held.
     */
    private int totalImageCount;
    /**
     * Filled from the reply itself and independent of the user id that GalleryManager holds.
     */
    private long userId;

    public long getAlbumId() {
        return albumId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getFullBuildTag() {
        return fullBuildTag;
    }

    public long getIncrementalTag() {
        return incrementalTag;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getTag() {
        return tag;
    }

    public int getTotalImageCount() {
        return totalImageCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUserId() {
        return userId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullBuildTag(long fullBuildTag) {
        this.fullBuildTag = fullBuildTag;
    }

    public void setIncrementalTag(long incrementalTag) {
        this.incrementalTag = incrementalTag;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public void setTotalImageCount(int totalImageCount) {
        this.totalImageCount = totalImageCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
