/*
 * Groups a list of sentence beans under one time string and passes the group through a Parcel.
 * Each sentence is written by its own writeToParcel and rebuilt through the sentence CREATOR. The
 * constructor stores the list reference as passed, so changes made to that list show through
 * getSentenceList.
 */
package com.evdevan.xun.cdb.wordbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordBookTimeSentenceBean implements Parcelable, Cloneable {
    private String time;
    private List<WordBookSentenceBean> sentenceList;

    /**
     * Must read time and then the typed list, matching writeToParcel. Each rebuilt sentence has
     * marked set to false, because the sentence bean does not parcel that flag.
     */
    protected WordBookTimeSentenceBean(Parcel in) {
        this.time = in.readString();
        this.sentenceList = in.createTypedArrayList(WordBookSentenceBean.CREATOR);
    }

    @Override
    public String toString() {
        return "WordBookTimeSentenceBean{" +
                "times='" + time + '\'' +
                ", lists=" + sentenceList.toString() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeTypedList(this.sentenceList);
    }

    public WordBookTimeSentenceBean(String time, List<WordBookSentenceBean> sentenceList) {
        this.time = time;
        this.sentenceList = sentenceList;
    }

    public List<WordBookSentenceBean> getSentenceList() {
        return sentenceList;
    }

    public static final Creator<WordBookTimeSentenceBean> CREATOR = new Creator<WordBookTimeSentenceBean>() {
        @Override
        public WordBookTimeSentenceBean createFromParcel(Parcel source) {
            return new WordBookTimeSentenceBean(source);
        }

        @Override
        public WordBookTimeSentenceBean[] newArray(int size) {
            return new WordBookTimeSentenceBean[size];
        }
    };

    public String getTime() {
        return time;
    }

    /**
     * Returns the same string as getTime under a second name.
     */
    public String getDate() {
        return getTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
