/*
 * Gson target for the data object of a gallery image-list reply: one page of MiImage entries, a
 * lastPage flag, and the syncTag and syncExtraInfo values sent back with it.
 */
package com.evdevan.xun.netdisk.xiaomi.bean;

import java.util.ArrayList;

public class ImageData {
    private ArrayList<MiImage> content;
    /**
     * Fields are filled by matching JSON key names; a missing key leaves content or syncExtraInfo
     * null, lastPage false and syncTag 0.
     */
    private boolean lastPage;
    private String syncExtraInfo;
    private long syncTag;

    public ArrayList<MiImage> getContent() {
        return content;
    }

    public String getSyncExtraInfo() {
        return syncExtraInfo;
    }

    public long getSyncTag() {
        return syncTag;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setContent(ArrayList<MiImage> content) {
        this.content = content;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setSyncExtraInfo(String syncExtraInfo) {
        this.syncExtraInfo = syncExtraInfo;
    }

    public void setSyncTag(long syncTag) {
        this.syncTag = syncTag;
    }
}
