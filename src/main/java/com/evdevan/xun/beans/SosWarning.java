package com.evdevan.xun.beans;

/**
 * An SOS a watch raised: which watch, when (order time key) and where it was.
 */
public class SosWarning {
    private String mEid;
    private String mTimestamp;
    private LocationData mLocation;

    public String getmEid() {
        return mEid;
    }

    public void setmEid(String mEid) {
        this.mEid = mEid;
    }

    public String getmTimestamp() {
        return mTimestamp;
    }

    public void setmTimestamp(String mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public LocationData getmLocation() {
        return mLocation;
    }

    public void setmLocation(LocationData mLocation) {
        this.mLocation = mLocation;
    }
}
