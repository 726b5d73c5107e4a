/*
 * Describes one sound-record entry (a word, its phonetic list, language, short-sentence flag and a
 * UI selection flag) and moves it through a Parcel. The constructor and writeToParcel pair up
 * field by field in the same order, so a new field has to go at the same position in both.
 */
package com.evdevan.xun.cdb.soundrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SoundRecordBean implements Parcelable {

    private String timestamp;
    private String word;  // 词条
    private List<String> phoneticList;  // 音标列表

    public String getLang() {
        return lang;
    }

    public List<String> getPhoneticList() {
        return phoneticList;
    }

    public Boolean getIsSentence() {
        return isSentence;
    }

    private String lang;  // 语言
    private Boolean isSentence;   // 是否是短句
    private boolean selected;


    protected SoundRecordBean(Parcel in) {
        timestamp = in.readString();
        word = in.readString();
        phoneticList = in.createStringArrayList();
        lang = in.readString();
        // The nullable isSentence flag is read from one byte: 0 gives null, 1 gives true and any
        // other value gives false, mirroring the encoding in writeToParcel.
        byte tmpIsSentence = in.readByte();
        isSentence = tmpIsSentence == 0 ? null : tmpIsSentence == 1;
        selected = in.readByte() != 0;
    }

    public static final Creator<SoundRecordBean> CREATOR = new Creator<SoundRecordBean>() {
        @Override
        public SoundRecordBean createFromParcel(Parcel in) {
            return new SoundRecordBean(in);
        }

        @Override
        public SoundRecordBean[] newArray(int size) {
            return new SoundRecordBean[size];
        }
    };

    public String getWord() {
        return word;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timestamp);
        dest.writeString(word);
        dest.writeStringList(phoneticList);
        dest.writeString(lang);
        // Tri-state encoding: null becomes 0, true becomes 1 and false becomes 2, so a null flag
        // survives the round trip instead of turning into false.
        dest.writeByte((byte) (isSentence == null ? 0 : isSentence ? 1 : 2));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The selection flag is written into the parcel, so a bean passed through a parcel keeps its
     * checked state.
     */
    public void setSelected(boolean select) {
        this.selected = select;
    }

    @Override
    public String toString() {
        return "SoundRecordBean{" +
                "timestamp='" + timestamp + '\'' +
                ", word='" + word + '\'' +
                ", p_list=" + phoneticList +
                ", lang='" + lang + '\'' +
                ", isSentence=" + isSentence +
                ", select=" + selected +
                '}';
    }
}
