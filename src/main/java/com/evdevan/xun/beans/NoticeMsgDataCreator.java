package com.evdevan.xun.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a NoticeMsgData back in the order writeToParcel writes it: sortKey, content, msgId,
 * time, sender, extra, type, status.
 */
class NoticeMsgDataCreator implements Parcelable.Creator<NoticeMsgData> {

    @Override
    public NoticeMsgData createFromParcel(Parcel in) {
        NoticeMsgData data = new NoticeMsgData();
        data.sortKey = in.readString();
        data.content = in.readString();
        data.msgId = in.readString();
        data.time = in.readString();
        data.sender = in.readString();
        data.extra = in.readString();
        data.type = in.readInt();
        data.status = in.readInt();
        return data;
    }

    @Override
    public NoticeMsgData[] newArray(int size) {
        return new NoticeMsgData[size];
    }
}
