package com.miui.tsmclient.entity.doorcardv3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.util.LogUtils;

public class CollectionDataConfig implements Parcelable {

    @SerializedName("maxSectors")
    private int mMaxSectors;

    @SerializedName("groupsOfSector")
    private int mSectorGroup;

    @SerializedName("samplesOfGroup")
    private int mSectorGroupSamples;

    @SerializedName("distancesNumber")
    private int mDistancesNumber;

    @SerializedName("seVendor")
    private String mSeVendor;

    @SerializedName("leastKnownKeys")
    private int mLeastKnownKeys;

    protected CollectionDataConfig(Parcel in) {
        mMaxSectors = in.readInt();
        mSectorGroup = in.readInt();
        mSectorGroupSamples = in.readInt();
        mDistancesNumber = in.readInt();
        mSeVendor = in.readString();
        mLeastKnownKeys = in.readInt();
    }

    public int getDistancesNumber() {
        return mDistancesNumber;
    }

    public int getMaxSectors() {
        return mMaxSectors;
    }

    public String getSeVendor() {
        return mSeVendor;
    }

    public int getSectorGroup() {
        return mSectorGroup;
    }

    public int getSectorGroupSamples() {
        return mSectorGroupSamples;
    }

    public boolean isAvailable(MifareTag mifareTag) {
        int knownKeyCount = mifareTag.getKnownKeyCount();
        LogUtils.t("tag knownKeyCount:" + knownKeyCount + ", leastKnownKeys:" + mLeastKnownKeys);
        return mifareTag.isLessThan1k()
                && mifareTag.hasEncryptionSector()
                && knownKeyCount >= mLeastKnownKeys;
    }

    public static final Creator<CollectionDataConfig> CREATOR = new Creator<CollectionDataConfig>() {
        @Override
        public CollectionDataConfig createFromParcel(Parcel in) {
            return new CollectionDataConfig(in);
        }

        @Override
        public CollectionDataConfig[] newArray(int size) {
            return new CollectionDataConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMaxSectors);
        dest.writeInt(mSectorGroup);
        dest.writeInt(mSectorGroupSamples);
        dest.writeInt(mDistancesNumber);
        dest.writeString(mSeVendor);
        dest.writeInt(mLeastKnownKeys);
    }
}
