/*
 * Groups a list of TextRecordWordBean entries under one times string and makes the group
 * Parcelable. The list is parcelled as a typed list, so each element goes through
 * TextRecordWordBean's own writeToParcel and CREATOR. The outer order is times first, then the
 * list.
 */
package com.evdevan.xun.cdb.textrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TextRecordTimeBean implements Parcelable {
    private String times;
    private List<TextRecordWordBean> lists;

    protected TextRecordTimeBean(Parcel in) {
        times = in.readString();
        // Uses TextRecordWordBean.CREATOR to rebuild each element, mirroring writeTypedList in
        // writeToParcel.
        lists = in.createTypedArrayList(TextRecordWordBean.CREATOR);
    }

    public static final Creator<TextRecordTimeBean> CREATOR = new Creator<TextRecordTimeBean>() {
        @Override
        public TextRecordTimeBean createFromParcel(Parcel in) {
            return new TextRecordTimeBean(in);
        }

        @Override
        public TextRecordTimeBean[] newArray(int size) {
            return new TextRecordTimeBean[size];
        }
    };

    public List<TextRecordWordBean> getLists() {
        return lists;
    }

    /**
     * Alias of getLists that returns the same list instance.
     */
    public List<TextRecordWordBean> getWordList() {
        return getLists();
    }

    public TextRecordTimeBean(String times, List<TextRecordWordBean> lists) {
        this.times = times;
        this.lists = lists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTimes() {
        return times;
    }

    /**
     * Alias of getTimes; both read the same field.
     */
    public String getTime() {
        return getTimes();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(times);
        parcel.writeTypedList(lists);
    }

    @Override
    public String toString() {
        return "TextRecordWordBean{" +
                "times='" + times + '\'' +
                ", lists=" + lists +
                '}';
    }
}
