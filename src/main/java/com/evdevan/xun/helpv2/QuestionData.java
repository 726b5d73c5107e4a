/*
 * A Parcelable holder for one FAQ category: its type, a list of question strings and a title.
 * writeToParcel and the Parcel constructor must keep the same field order (type, items, title),
 * because CREATOR reads the parcel back by position.
 */
package com.evdevan.xun.helpv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestionData implements Parcelable {
    public String type = "";
    public ArrayList<String> items;
    public String title = "";

    public static final Creator<QuestionData> CREATOR = new Creator<QuestionData>() {
        @Override
        public QuestionData createFromParcel(Parcel in) {
            return new QuestionData(in);
        }

        @Override
        public QuestionData[] newArray(int size) {
            return new QuestionData[size];
        }
    };

    public ArrayList<String> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeList(items);
        parcel.writeString(title);
    }

    protected QuestionData(Parcel in) {
        type = in.readString();
        // Matches the writeList call above; a null list written there reads back as null.
        items = in.readArrayList(String.class.getClassLoader());
        title = in.readString();
    }

    public QuestionData(String type, ArrayList<String> items, String title) {
        this.type = type;
        this.items = items;
        this.title = title;
    }

}
