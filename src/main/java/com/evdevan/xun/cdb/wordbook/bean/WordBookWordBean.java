/*
 * Holds one saved word with its timestamp, a string list, a language string and an in-memory
 * marked flag, matching the sentence bean field for field. It moves between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor share one field order: timestamp, word,
 * list, lang. CREATOR rebuilds through that constructor. marked, also exposed as selected, stays
 * out of the parcel, so an unparcelled copy reads as unmarked.
 */
package com.evdevan.xun.cdb.wordbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordBookWordBean implements Parcelable {
    private String timestamp;
    private String word;
    private List<String> pList;
    private String lang;
    /**
     * Defaults to false. isSelected and setSelected read and write this same field.
     */
    private boolean marked = false;

    public WordBookWordBean(String timestamp, String word,
                            List<String> pList, String lang) {
        this.timestamp = timestamp;
        this.word = word;
        this.pList = pList;
        this.lang = lang;
    }

    /**
     * Requires at least 8 characters with digits at 0-7, or substring or parseInt throws.
     * Gives year-month-day (digits 0-3, 4-5, 6-7) with leading zeros dropped, e.g. 0042 becomes 42.
     */
    public String formatTimestamp() {
        return Integer.parseInt(timestamp.substring(0,4)) + "-"
                + Integer.parseInt(timestamp.substring(4,6)) + "-"
                + Integer.parseInt(timestamp.substring(6,8));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp);
        dest.writeString(this.word);
        dest.writeStringList(this.pList);
        dest.writeString(this.lang);
    }

    /**
     * Reading stops after lang, so marked is left at false.
     */
    protected WordBookWordBean(Parcel in) {
        this.timestamp = in.readString();
        this.word = in.readString();
        this.pList = in.createStringArrayList();
        this.lang = in.readString();
    }

    public String getLang() {
        return lang;
    }

    public List<String> getPList() {
        return pList;
    }

    /**
     * The time-grouped word bean passes this to createTypedArrayList to rebuild its list.
     */
    public static final Creator<WordBookWordBean> CREATOR = new Creator<WordBookWordBean>() {
        @Override
        public WordBookWordBean createFromParcel(Parcel source) {
            return new WordBookWordBean(source);
        }

        @Override
        public WordBookWordBean[] newArray(int size) {
            return new WordBookWordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getWord() {
        return word;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isSelected() {
        return isMarked();
    }

    /**
     * Only sets marked, since there is no separate selected field.
     */
    public void setSelected(boolean selected) {
        setMarked(selected);
    }

    @Override
    public String toString() {
        return "WordBookWordBean{" +
                "timestamp='" + timestamp + '\'' +
                ", word='" + word + '\'' +
                ", p_list=" + pList +
                ", lang='" + lang + '\'' +
                '}';
    }
}
