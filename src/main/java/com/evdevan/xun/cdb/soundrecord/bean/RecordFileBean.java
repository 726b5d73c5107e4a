/*
 * Holds a record file's path and name and moves them through a Parcel, writing the path and then
 * the name and reading them back in that same order.
 */
package com.evdevan.xun.cdb.soundrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordFileBean implements Parcelable {
    private String filePath;
    private String fileName;

    protected RecordFileBean(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
    }

    /**
     * CdbRecordBean uses this creator to rebuild its typed file list from a parcel.
     */
    public static final Creator<RecordFileBean> CREATOR = new Creator<RecordFileBean>() {
        @Override
        public RecordFileBean createFromParcel(Parcel in) {
            return new RecordFileBean(in);
        }

        @Override
        public RecordFileBean[] newArray(int size) {
            return new RecordFileBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
    }
}
