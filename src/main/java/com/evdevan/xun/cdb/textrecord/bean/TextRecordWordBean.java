/*
 * Describes one recorded word or sentence and parcels it: a timestamp, the text, a string list, a
 * language, a nullable sentence flag and a selection flag. The selection flag is not a constructor
 * argument, so new instances start unselected until setSelect is called. Its value does survive
 * parcelling.
 */
package com.evdevan.xun.cdb.textrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TextRecordWordBean implements Parcelable {

    private String timestamp;
    private String word;
    private List<String> pList;
    private String lang;
    private Boolean isSentence;

    private boolean select;

    protected TextRecordWordBean(Parcel in) {
        timestamp = in.readString();
        word = in.readString();
        pList = in.createStringArrayList();
        lang = in.readString();
        byte tmpIsSentence = in.readByte();
        // Decodes the tri-state byte written by writeToParcel: 0 gives null, 1 gives true and any
        // other value gives false, so the written 2 maps back to false.
        isSentence = tmpIsSentence == 0 ? null : tmpIsSentence == 1;
        select = in.readByte() != 0;

    }

    public static final Creator<TextRecordWordBean> CREATOR = new Creator<TextRecordWordBean>() {
        @Override
        public TextRecordWordBean createFromParcel(Parcel in) {
            return new TextRecordWordBean(in);
        }

        @Override
        public TextRecordWordBean[] newArray(int size) {
            return new TextRecordWordBean[size];
        }
    };

    public TextRecordWordBean(String timestamp, String word, List<String> pList, String lang, Boolean isSentence) {
        this.timestamp = timestamp;
        this.word = word;
        this.pList = pList;
        this.lang = lang;
        this.isSentence = isSentence;
    }

    public String getLang() {
        return lang;
    }

    public List<String> getPList() {
        return pList;
    }

    public Boolean getIsSentence() {
        return isSentence;
    }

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
        // Encodes the nullable Boolean as one byte (null→0, true→1, false→2) because a parcel has
        // no direct nullable Boolean. Field order here must match the Parcel constructor.
        parcel.writeByte((byte) (isSentence == null ? 0 : isSentence ? 1 : 2));
        parcel.writeByte((byte) (select ? 1 : 0));


    }

    public String getWord() {
        return word;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * This is the only field with a setter; its value is carried across parcelling as a 0/1 byte.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "TextRecordWordBean{" +
                "timestamp='" + timestamp + '\'' +
                ", word='" + word + '\'' +
                ", p_list=" + pList +
                ", lang='" + lang + '\'' +
                ", isSentence=" + isSentence +
                ", select=" + select +
                '}';
    }
}
