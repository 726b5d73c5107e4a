/*
 * Carries one page of record files across Android parcels: a total count, the file list and the
 * paging fields (start index, page index, page size). The Parcel constructor and writeToParcel
 * handle the same five fields in the same order, because a parcel is read back by position and not
 * by name.
 */
package com.evdevan.xun.cdb.soundrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CdbRecordBean implements Parcelable {
    private int recordCount;
    private List<RecordFileBean> recordFiles;
    private int startIndex;
    private int pageIndex;
    private int pageSize;

    protected CdbRecordBean(Parcel in) {
        recordCount = in.readInt();
        // The typed list is rebuilt with RecordFileBean.CREATOR, matching the writeTypedList call
        // in writeToParcel.
        recordFiles = in.createTypedArrayList(RecordFileBean.CREATOR);
        startIndex = in.readInt();
        pageIndex = in.readInt();
        pageSize = in.readInt();
    }

    public static final Creator<CdbRecordBean> CREATOR = new Creator<CdbRecordBean>() {
        @Override
        public CdbRecordBean createFromParcel(Parcel in) {
            return new CdbRecordBean(in);
        }

        @Override
        public CdbRecordBean[] newArray(int size) {
            return new CdbRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(recordCount);
        dest.writeTypedList(recordFiles);
        dest.writeInt(startIndex);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
    }
}
