/*
 * Carries one notice message's fields through getters and setters, orders messages by sortKey, and
 * writes itself to a Parcel for the NoticeMsgDataCreator held in CREATOR. Whatever reads the
 * parcel back must follow the write order in writeToParcel.
 */
package com.evdevan.xun.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeMsgData implements Parcelable,Comparable{
    String sortKey;
    String content;
    String sender;
    String time;
    String extra;
    int type;
    String msgId;
    int status;

    public static String KEY_EXTRA = "NoticeMsgData.KEY";

    @Override
    public int compareTo(Object o) {
        // The argument is cast without a check, so passing anything other than a NoticeMsgData
        // throws ClassCastException.
        return compareSortKey((NoticeMsgData)o);
    }

    public int getType() {
        return type;
    }

    public String getSortKey()
    {
        return sortKey;
    }

    public String getSender()
    {
        return sender;
    }

    public String getTime()
    {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getExtra()
    {
        return extra;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public int getStatus()
    {
        return status;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setSortKey(String sortKey)
    {
        this.sortKey = sortKey;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setStatus(int status){this.status = status;}

	public NoticeMsgData()
    {
	}
	public int compareSortKey(NoticeMsgData d)
    {
        // This is a plain String comparison, so keys order character by character: "10" sorts
        // before "9". A null sortKey on this object throws NullPointerException.
        return sortKey.compareTo(d.getSortKey());
    }

   public static final Creator<NoticeMsgData> CREATOR = new NoticeMsgDataCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The write order is sortKey, content, msgId, time, sender, extra, then type and status,
        // which differs from the field declaration order; the reading side must use exactly this
        // sequence.
        dest.writeString(sortKey);
        dest.writeString(content);
        dest.writeString(msgId);
        dest.writeString(time);
		dest.writeString(sender);
        dest.writeString(extra);
        dest.writeInt(type);
        dest.writeInt(status);
	}
}
