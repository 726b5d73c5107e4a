/*
 * Holds a name and an explain string and makes the pair Parcelable, so WAppInfoSnapShot can write
 * its permissions list through its own parcel.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class wAppPerssion implements Parcelable {
    String name;
    String explain;

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name is written before explain, and the Parcel constructor reads them in that same
        // order; swapping either side swaps the two values.
        dest.writeString(this.name);
        dest.writeString(this.explain);
    }

    /**
     * This is the only constructor, so code outside this package and its subclasses can obtain
     * instances only through CREATOR.
     */
    protected wAppPerssion(Parcel in) {
        this.name = in.readString();
        this.explain = in.readString();
    }

    public static final Parcelable.Creator<wAppPerssion> CREATOR = new Parcelable.Creator<wAppPerssion>() {
        @Override
        public wAppPerssion createFromParcel(Parcel source) {
            return new wAppPerssion(source);
        }

        @Override
        public wAppPerssion[] newArray(int size) {
            return new wAppPerssion[size];
        }
    };
}
