/*
 * Carries one focus-time period: an id, an on/off status, start and end times as text, a repeat
 * string and two extra text fields. It is passed between screens as a Parcelable, with
 * writeToParcel and the Parcel constructor kept in the same field order.
 */
package com.evdevan.xun.focustimeV2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * equals is not overridden, so list lookups such as contains compare by reference, not by id.
 */
public class TimeBean implements Parcelable {
    String id;
    int status;
    String startTime;
    String endTime;
    String repeat;
    String def;
    String name;

    public TimeBean(String id, int status, String startTime, String endTime, String repeat, String def, String name) {
        this.id = id;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeat = repeat;
        this.def = def;
        this.name = name;
    }

    /**
     * Joins the two times with a dash, e.g. 08:00 and 12:00 give 08:00-12:00; two empty times give
     * just -.
     */
    public String formatStartEndTime() {
        return startTime+"-"+endTime;
    }

    public String getDef() {
        return def;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Log-style text of id, status and times only; repeat, def and name are left out.
     */
    public String printBean() {
        return "id = "+ id+" | status = "+status+" | start = "+ startTime+" | end = "+ endTime;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Copies status, both times and repeat from another bean; id, def and name stay as they are.
     */
    public void updateData(TimeBean data) {
        this.status = data.status;
        this.startTime = data.startTime;
        this.endTime = data.getEndTime();
        this.repeat = data.getRepeat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeInt(status);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(repeat);
        parcel.writeString(def);
        parcel.writeString(name);
    }

    public static final  Creator<TimeBean> CREATOR = new Creator<TimeBean>() {
        @Override
        public TimeBean createFromParcel(Parcel in) {
            return new TimeBean(in);
        }

        @Override
        public TimeBean[] newArray(int size) {
            return new TimeBean[size];
        }
    };
    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing either order alone
     * would assign values to the wrong fields.
     */
    protected TimeBean(Parcel in) {
        id = in.readString();
        status = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        repeat = in.readString();
        def = in.readString();
        name = in.readString();
    }

}
