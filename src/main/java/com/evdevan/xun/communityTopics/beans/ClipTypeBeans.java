package com.evdevan.xun.communityTopics.beans;

/**
 * One crop ratio of the crop screen: its title ("3:4"), its icon and whether it is selected.
 */
public class ClipTypeBeans {
    private String mClipTitle;
    private int mSelectDId;
    private boolean select;

    public ClipTypeBeans(String clipTitle, int selectDId, boolean select) {
        this.mClipTitle = clipTitle;
        this.mSelectDId = selectDId;
        this.select = select;
    }

    public String getmClipTitle() {
        return mClipTitle;
    }

    public int getmSelectDId() {
        return mSelectDId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
