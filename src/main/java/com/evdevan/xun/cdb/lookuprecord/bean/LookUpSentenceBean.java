/*
 * Moves a record of four fields (timestamp, word, a string list and a language) through Android
 * Parcels. The Parcel constructor must read the fields in the same order that writeToParcel writes
 * them. CREATOR is what the platform calls to rebuild single instances and arrays.
 */
package com.evdevan.xun.cdb.lookuprecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LookUpSentenceBean implements Parcelable {
    private String timestamp;
    private String word;
    private List<String> pList;
    private String lang;


    protected LookUpSentenceBean(Parcel in) {
        timestamp = in.readString();
        word = in.readString();
        // createStringArrayList gives back null when writeStringList was given a null list, so a
        // null list survives the round trip.
        pList = in.createStringArrayList();
        lang = in.readString();
    }

    public static final Creator<LookUpSentenceBean> CREATOR = new Creator<LookUpSentenceBean>() {
        @Override
        public LookUpSentenceBean createFromParcel(Parcel in) {
            return new LookUpSentenceBean(in);
        }

        @Override
        public LookUpSentenceBean[] newArray(int size) {
            return new LookUpSentenceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(timestamp);
        parcel.writeString(word);
        parcel.writeStringList(pList);
        parcel.writeString(lang);
    }
}
