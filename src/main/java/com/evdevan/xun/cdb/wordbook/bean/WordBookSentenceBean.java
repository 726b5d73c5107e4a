/*
 * Holds one saved sentence with its timestamp, a string list, a language string and an in-memory
 * marked flag, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order: timestamp, sentence, list,
 * lang. CREATOR rebuilds the bean through that constructor. The marked flag, also reached through
 * isSelected and setSelected, is never written, so a copy made from a parcel starts unmarked.
 */
package com.evdevan.xun.cdb.wordbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordBookSentenceBean implements Parcelable {
    private String timestamp;
    private String sentence;
    private List<String> pList;
    private String lang;
    /**
     * Held only in memory and defaults to false. isSelected reports this same value.
     */
    private boolean marked = false;

    public WordBookSentenceBean(String timestamp, String sentence,
                                List<String> pList, String lang) {
        this.timestamp = timestamp;
        this.sentence = sentence;
        this.pList = pList;
        this.lang = lang;
    }

    /**
     * Needs a timestamp of at least 8 characters with digits at 0-7, or substring or
     * parseInt throws. It joins the year, then the month at 4-5 and the day at 6-7, with dashes. parseInt
     * drops leading zeros, so 0042 gives 42.
     */
    public String formatTimestamp() {
        return Integer.parseInt(timestamp.substring(0,4)) + "-"
                + Integer.parseInt(timestamp.substring(4,6)) + "-"
                + Integer.parseInt(timestamp.substring(6,8));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp);
        dest.writeString(this.sentence);
        dest.writeStringList(this.pList);
        dest.writeString(this.lang);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. marked keeps its default of false.
     */
    protected WordBookSentenceBean(Parcel in) {
        this.timestamp = in.readString();
        this.sentence = in.readString();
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
     * The time-grouped sentence bean passes this to createTypedArrayList to rebuild each element
     * of its list.
     */
    public static final Creator<WordBookSentenceBean> CREATOR = new Creator<WordBookSentenceBean>() {
        @Override
        public WordBookSentenceBean createFromParcel(Parcel source) {
            return new WordBookSentenceBean(source);
        }

        @Override
        public WordBookSentenceBean[] newArray(int size) {
            return new WordBookSentenceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSentence() {
        return sentence;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Alias for marked, so setting either selected or marked changes the one field.
     */
    public boolean isSelected() {
        return isMarked();
    }

    public void setSelected(boolean selected) {
        setMarked(selected);
    }

    @Override
    public String toString() {
        return "WordBookSentenceBean{" +
                "timestamp='" + timestamp + '\'' +
                ", sentence='" + sentence + '\'' +
                ", p_list=" + pList +
                ", lang='" + lang + '\'' +
                '}';
    }
}
