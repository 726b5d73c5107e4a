/*
 * Holds one lookup record: a timestamp, word, string list, language, a nullable sentence flag and
 * a selection flag, and passes it through Parcels. getDate turns the timestamp's first eight
 * digits into a year-month-day string. select is the only field with a setter, and the public
 * constructor leaves it false.
 */
package com.evdevan.xun.cdb.lookuprecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LookUpWordBean implements Parcelable {
    private String timestamp;
    private String word;
    private List<String> pList;
    private String lang;
    private Boolean isSentence;

    private boolean select;

    protected LookUpWordBean(Parcel in) {
        timestamp = in.readString();
        word = in.readString();
        pList = in.createStringArrayList();
        lang = in.readString();
        byte tmpIsSentence = in.readByte();
        // Decodes the three-state byte from writeToParcel: 0 means null, 1 means true, and any
        // other value (2 when written here) means false.
        isSentence = tmpIsSentence == 0 ? null : tmpIsSentence == 1;
        select = in.readByte() != 0;
    }

    /**
     * The timestamp must start with eight digits laid out as year (4), month (2) and day (2), or
     * substring or parseInt throws. parseInt drops leading zeros, so digits 12340506 give
     * "1234-5-6".
     */
    public String getDate() {
        return Integer.parseInt(timestamp.substring(0, 4)) + "-" + Integer.parseInt(timestamp.substring(4, 6)) + "-" + Integer.parseInt(timestamp.substring(6, 8));
    }

    public static final Creator<LookUpWordBean> CREATOR = new Creator<LookUpWordBean>() {
        @Override
        public LookUpWordBean createFromParcel(Parcel in) {
            return new LookUpWordBean(in);
        }

        @Override
        public LookUpWordBean[] newArray(int size) {
            return new LookUpWordBean[size];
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
        // Packing the Boolean into one byte keeps null distinct: null is written as 0, true as 1
        // and false as 2.
        parcel.writeByte((byte) (isSentence == null ? 0 : isSentence ? 1 : 2));
        parcel.writeByte((byte) (select ? 1 : 0));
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

    public String getTimestamp() {
        return timestamp;
    }

    public String getWord() {
        return word;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public LookUpWordBean(String timestamp, String word, List<String> pList, String lang, Boolean isSentence) {
        this.timestamp = timestamp;
        this.word = word;
        this.pList = pList;
        this.lang = lang;
        this.isSentence = isSentence;
    }

    @Override
    public String toString() {
        return "LookUpWordBean{" +
                "timestamp='" + timestamp + '\'' +
                ", word='" + word + '\'' +
                ", p_list=" + pList +
                ", lang='" + lang + '\'' +
                ", isSentence=" + isSentence +
                ", select=" + select +
                '}';
    }
}
