package com.evdevan.xun.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a day's trace as the history screens hand it to the trace list screen (in an
 * Intent, hence Parcelable): position, time stamp "yyyyMMddHHmmss...", address and the point's
 * kind (sos, fence, location type).
 */
public class TracePointInf implements Parcelable {
    public double mLat;
    public double mlng;
    public String mAddressDesc;
    public String mTimeStamp;
    public int iSosType;
    public int iEFIDType;
    public int radius;
    public String type;
    public String efenceName;
    public int inteval;
    public int loctype;
    public double angle;

    public TracePointInf() {
    }

    protected TracePointInf(Parcel in) {
        mLat = in.readDouble();
        mlng = in.readDouble();
        mAddressDesc = in.readString();
        mTimeStamp = in.readString();
        iSosType = in.readInt();
        iEFIDType = in.readInt();
        radius = in.readInt();
        type = in.readString();
        efenceName = in.readString();
        inteval = in.readInt();
        loctype = in.readInt();
        angle = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLat);
        dest.writeDouble(mlng);
        dest.writeString(mAddressDesc);
        dest.writeString(mTimeStamp);
        dest.writeInt(iSosType);
        dest.writeInt(iEFIDType);
        dest.writeInt(radius);
        dest.writeString(type);
        dest.writeString(efenceName);
        dest.writeInt(inteval);
        dest.writeInt(loctype);
        dest.writeDouble(angle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TracePointInf> CREATOR = new Creator<TracePointInf>() {
        @Override
        public TracePointInf createFromParcel(Parcel in) {
            return new TracePointInf(in);
        }

        @Override
        public TracePointInf[] newArray(int size) {
            return new TracePointInf[size];
        }
    };
}
