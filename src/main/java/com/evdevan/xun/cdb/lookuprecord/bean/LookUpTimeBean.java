/*
 * Groups a list of LookUpWordBean entries under one times string and makes the group Parcelable.
 * The entries are written with writeTypedList and rebuilt through LookUpWordBean.CREATOR, so each
 * entry's own field order applies inside this parcel.
 */
package com.evdevan.xun.cdb.lookuprecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LookUpTimeBean implements Parcelable {
    private String times;
    private List<LookUpWordBean> lists;

    protected LookUpTimeBean(Parcel in) {
        times = in.readString();
        // Reading needs the same element CREATOR whose type writeTypedList wrote, or the entries
        // are misread.
        lists = in.createTypedArrayList(LookUpWordBean.CREATOR);
    }

    public static final Creator<LookUpTimeBean> CREATOR = new Creator<LookUpTimeBean>() {
        @Override
        public LookUpTimeBean createFromParcel(Parcel in) {
            return new LookUpTimeBean(in);
        }

        @Override
        public LookUpTimeBean[] newArray(int size) {
            return new LookUpTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(times);
        parcel.writeTypedList(lists);
    }

    public List<LookUpWordBean> getLists() {
        return lists;
    }

    public String getTimes() {
        return times;
    }

    /**
     * The list is stored as passed, so later changes made through the caller's reference show up
     * in getLists.
     */
    public LookUpTimeBean(String times, List<LookUpWordBean> lists) {
        this.times = times;
        this.lists = lists;
    }

    @Override
    public String toString() {
        return "LookUpWordBean{" +
                "times='" + times + '\'' +
                ", lists=" + lists +
                '}';
    }
}
