/*
 * Gson bean for one entry of an ImageData page's content list. Fields are filled by matching JSON
 * key names, and absent keys leave them 0 or null.
 */
package com.evdevan.xun.netdisk.xiaomi.bean;

public class MiImage {
    /**
     * Primitive long, so a missing id reads as 0 and cannot be told apart from a real zero.
     */
    private long id;
    private String type;
    private long groupId;
    /**
     * Stored as the raw long from the reply; no unit or conversion is applied here.
     */
    private long dateTaken;
    private long tag;
    private String fileName;
    /**
     * Kept as received; nothing in this class checks it against fileName.
     */
    private String mimeType;

    public long getDateTaken() {
        return dateTaken;
    }

    public String getFileName() {
        return fileName;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
