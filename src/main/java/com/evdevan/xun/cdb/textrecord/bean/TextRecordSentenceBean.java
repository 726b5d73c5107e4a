/*
 * Holds one recorded entry (timestamp, word, a string list and a language) and flattens it to an
 * Android Parcel and back, so it can travel in Intents or Bundles.
 */
package com.evdevan.xun.cdb.textrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TextRecordSentenceBean implements Parcelable {

    private String timestamp;
    private String word;
    private List<String> pList;
    private String lang;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected TextRecordSentenceBean(Parcel in) {
        timestamp = in.readString();
        word = in.readString();
        pList = in.createStringArrayList();
        lang = in.readString();
    }

    /**
     * Parcelable requires this; the platform calls it to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<TextRecordSentenceBean> CREATOR = new Creator<TextRecordSentenceBean>() {
        @Override
        public TextRecordSentenceBean createFromParcel(Parcel in) {
            return new TextRecordSentenceBean(in);
        }

        @Override
        public TextRecordSentenceBean[] newArray(int size) {
            return new TextRecordSentenceBean[size];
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
