/*
 * Groups sound records under one time label and parcels them as the label followed by a typed list
 * that is rebuilt through SoundRecordBean.CREATOR.
 */
package com.evdevan.xun.cdb.soundrecord.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SoundRecordTimeBean implements Parcelable {
    private String time;
    private List<SoundRecordBean> wordList;

    protected SoundRecordTimeBean(Parcel in) {
        time = in.readString();
        wordList = in.createTypedArrayList(SoundRecordBean.CREATOR);
    }

    public static final Creator<SoundRecordTimeBean> CREATOR = new Creator<SoundRecordTimeBean>() {
        @Override
        public SoundRecordTimeBean createFromParcel(Parcel in) {
            return new SoundRecordTimeBean(in);
        }

        @Override
        public SoundRecordTimeBean[] newArray(int size) {
            return new SoundRecordTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: the time string first, then the typed word
        // list.
        dest.writeString(time);
        dest.writeTypedList(wordList);
    }


    /**
     * Stores the given list reference itself, so later changes to that list show up through
     * getWordList and in any parcel written afterwards.
     */
    public SoundRecordTimeBean(String time, List<SoundRecordBean> wordList) {
        this.time = time;
        this.wordList = wordList;
    }

    public List<SoundRecordBean> getWordList() {
        return wordList;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "SoundRecordBean{" +
                "times='" + time + '\'' +
                ", lists=" + wordList +
                '}';
    }

}
