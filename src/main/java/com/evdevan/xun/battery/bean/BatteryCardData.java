package com.evdevan.xun.battery.bean;

import androidx.lifecycle.LiveData;

/**
 * One card of the battery screen (the operation mode card, the sleep card): icon, title, detail
 * and the time left in the mode. The card is its own LiveData: each change is posted, so the
 * screen's observer redraws the card, also when a reply sets it from a network thread.
 */
public class BatteryCardData extends LiveData<BatteryCardData> {
    private int iconRes;
    private String title;
    private String detail;
    private String leftTime;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        postValue(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        postValue(this);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
        postValue(this);
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
        postValue(this);
    }
}
