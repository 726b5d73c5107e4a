/*
 * Holds one warning with a type code, a timestamp string and an SOS, battery or family-change
 * payload, and sorts newest first.
 */
package com.evdevan.xun.beans;

public class WarningInfo implements Comparable<WarningInfo> {
    private SosWarning mSos;
    private BattaryPower mPower;
    private FamilyChangeInfo mFamilyChange;
    private int mWarningType;
    private String mTimestamp;

    public FamilyChangeInfo getmFamilyChange() {
        return mFamilyChange;
    }

    public BattaryPower getmPower() {
        return mPower;
    }

    public SosWarning getmSos() {
        return mSos;
    }

    public String getmTimestamp() {
        return mTimestamp;
    }

    public int getmWarningType() {
        return mWarningType;
    }

    public void setmFamilyChange(FamilyChangeInfo mFamilyChange) {
        this.mFamilyChange = mFamilyChange;
    }

    public void setmPower(BattaryPower mPower) {
        this.mPower = mPower;
    }

    public void setmSos(SosWarning mSos) {
        this.mSos = mSos;
    }

    public void setmTimestamp(String mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public void setmWarningType(int mWarningType) {
        this.mWarningType = mWarningType;
    }

    @Override
    public int compareTo(WarningInfo warningInfo) {
        // Flips the sign of a lexicographic string comparison so later timestamps sort first, and
        // equal strings give 0. This matches time order only when all timestamps share one
        // fixed-width format, and a null timestamp on either side throws.
        int res=this.mTimestamp.compareTo(warningInfo.getmTimestamp());
        if(res>0)
            res=-1;
        else if(res<0)
            res=1;
        return res;
    }
}
