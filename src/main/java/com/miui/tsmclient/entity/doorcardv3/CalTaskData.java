package com.miui.tsmclient.entity.doorcardv3;

import com.google.gson.annotations.SerializedName;

public class CalTaskData {

    @SerializedName("taskLimit")
    private int mTaskLimit;

    @SerializedName("taskCount")
    private int mTaskCount;

    @SerializedName("isOverLimit")
    private boolean isOverLimit;

    @SerializedName("errorTip")
    private String mErrorTip;

    public String getErrorTip() {
        return mErrorTip;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    public boolean isOverLimit() {
        return isOverLimit;
    }
}
