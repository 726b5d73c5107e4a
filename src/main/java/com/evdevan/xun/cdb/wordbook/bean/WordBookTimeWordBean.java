/*
 * Groups word beans under one time string and moves the group through a Parcel. writeTypedList
 * flattens each WordBookWordBean with its own writeToParcel, and its CREATOR rebuilds each one on
 * read. The list reference is stored exactly as passed in.
 */
package com.evdevan.xun.cdb.wordbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordBookTimeWordBean implements Parcelable {
    private String time;
    private List<WordBookWordBean> wordList;

    /**
     * Reads time and then the list, the order writeToParcel used. Rebuilt words start unmarked.
     */
    protected WordBookTimeWordBean(Parcel in) {
        this.time = in.readString();
        this.wordList = in.createTypedArrayList(WordBookWordBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeTypedList(this.wordList);
    }

    public WordBookTimeWordBean(String time, List<WordBookWordBean> wordList) {
        this.time = time;
        this.wordList = wordList;
    }

    public List<WordBookWordBean> getWordList() {
        return wordList;
    }

    public static final Creator<WordBookTimeWordBean> CREATOR = new Creator<WordBookTimeWordBean>() {
        @Override
        public WordBookTimeWordBean createFromParcel(Parcel source) {
            return new WordBookTimeWordBean(source);
        }

        @Override
        public WordBookTimeWordBean[] newArray(int size) {
            return new WordBookTimeWordBean[size];
        }
    };

    public String getTime() {
        return time;
    }

    /**
     * Returns the time string unchanged.
     */
    public String getDate() {
        return getTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "WordBookTimeWordBean{" +
                "times='" + time + '\'' +
                ", lists=" + wordList +
                '}';
    }
}
