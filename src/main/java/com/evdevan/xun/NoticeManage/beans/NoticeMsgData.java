package com.evdevan.xun.NoticeManage.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notice or chat list entry of the notice screens (what it is, who sent it to whom, when, its
 * text and state). Screens hand it on as a Parcelable under EXTRA_KEY; the other key names are the
 * same key, so any screen reads what another put. The names the notice store and the screens use
 * for one stored column are one value: type/msgType, status/msgStatus, content/messageContent,
 * timestamp/time/timeKey/msgTime/msgDate/orderTime/chatId, srcId/srcEid (the watch or member it came from; the notice's
 * watch when it names none), gid/familyId/msgId/sourceId/ownerEid (the family whose notice
 * table holds it, as the holders' mark-read and delete name the table), eid/watchId/deviceEid.
 */
public class NoticeMsgData implements Parcelable {
    public static final String EXTRA_KEY = "notice_msg_data";
    public static final String EXTRA_NOTICE_MSG = EXTRA_KEY;
    public static final String EXTRA_NOTICE = EXTRA_KEY;
    public static final String PARCEL_KEY = EXTRA_KEY;

    private int type;
    private int mType;
    private int status;
    private int top;
    private int noticeType;
    private long id;
    private String content;
    private String timestamp;
    private String srcId;
    private String mSrcId;
    private String gid;
    private String mAudioPath;
    private String watchEid;
    private String eid;
    private String msgKey;
    private String dstId;
    private String mDate;
    private String senderEid;
    private String topTimestamp;
    private String noticeId;

    public NoticeMsgData() {
    }

    protected NoticeMsgData(Parcel in) {
        type = in.readInt();
        mType = in.readInt();
        status = in.readInt();
        top = in.readInt();
        noticeType = in.readInt();
        id = in.readLong();
        content = in.readString();
        timestamp = in.readString();
        srcId = in.readString();
        mSrcId = in.readString();
        gid = in.readString();
        mAudioPath = in.readString();
        watchEid = in.readString();
        eid = in.readString();
        msgKey = in.readString();
        dstId = in.readString();
        mDate = in.readString();
        senderEid = in.readString();
        topTimestamp = in.readString();
        noticeId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(mType);
        dest.writeInt(status);
        dest.writeInt(top);
        dest.writeInt(noticeType);
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeString(timestamp);
        dest.writeString(srcId);
        dest.writeString(mSrcId);
        dest.writeString(gid);
        dest.writeString(mAudioPath);
        dest.writeString(watchEid);
        dest.writeString(eid);
        dest.writeString(msgKey);
        dest.writeString(dstId);
        dest.writeString(mDate);
        dest.writeString(senderEid);
        dest.writeString(topTimestamp);
        dest.writeString(noticeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeMsgData> CREATOR = new Creator<NoticeMsgData>() {
        @Override
        public NoticeMsgData createFromParcel(Parcel in) {
            return new NoticeMsgData(in);
        }

        @Override
        public NoticeMsgData[] newArray(int size) {
            return new NoticeMsgData[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return type;
    }

    public void setMsgType(int msgType) {
        this.type = msgType;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgStatus() {
        return status;
    }

    public void setMsgStatus(int msgStatus) {
        this.status = msgStatus;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSrcId() {
        return srcId != null ? srcId : eid;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getmSrcId() {
        return mSrcId;
    }

    public void setmSrcId(String mSrcId) {
        this.mSrcId = mSrcId;
    }

    public String getTime() {
        return timestamp;
    }

    public void setTime(String time) {
        this.timestamp = time;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTimeKey() {
        return timestamp;
    }

    public void setTimeKey(String timeKey) {
        this.timestamp = timeKey;
    }

    public String getmAudioPath() {
        return mAudioPath;
    }

    public void setmAudioPath(String mAudioPath) {
        this.mAudioPath = mAudioPath;
    }

    public String getWatchEid() {
        return eid;
    }

    public void setWatchEid(String watchEid) {
        this.eid = watchEid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getMsgId() {
        return gid;
    }

    public void setMsgId(String msgId) {
        this.gid = msgId;
    }

    public String getFamilyId() {
        return gid;
    }

    public void setFamilyId(String familyId) {
        this.gid = familyId;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getSrcEid() {
        return srcId;
    }

    public void setSrcEid(String srcEid) {
        this.srcId = srcEid;
    }

    public String getDstId() {
        return dstId;
    }

    public void setDstId(String dstId) {
        this.dstId = dstId;
    }

    public String getWatchId() {
        return eid;
    }

    public void setWatchId(String watchId) {
        this.eid = watchId;
    }

    public String getMsgTime() {
        return timestamp;
    }

    public void setMsgTime(String msgTime) {
        this.timestamp = msgTime;
    }

    public String getMessageContent() {
        return content;
    }

    public void setMessageContent(String messageContent) {
        this.content = messageContent;
    }

    public String getMsgDate() {
        return timestamp;
    }

    public void setMsgDate(String msgDate) {
        this.timestamp = msgDate;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getSenderEid() {
        return senderEid;
    }

    public void setSenderEid(String senderEid) {
        this.senderEid = senderEid;
    }

    public String getOwnerEid() {
        return gid;
    }

    public void setOwnerEid(String ownerEid) {
        this.gid = ownerEid;
    }

    public String getChatId() {
        return timestamp;
    }

    public void setChatId(String chatId) {
        this.timestamp = chatId;
    }

    public String getOrderTime() {
        return timestamp;
    }

    public void setOrderTime(String orderTime) {
        this.timestamp = orderTime;
    }

    public String getTopTimestamp() {
        return topTimestamp;
    }

    public void setTopTimestamp(String topTimestamp) {
        this.topTimestamp = topTimestamp;
    }

    public String getDeviceEid() {
        return eid;
    }

    public void setDeviceEid(String deviceEid) {
        this.eid = deviceEid;
    }

    public String getSourceId() {
        return gid;
    }

    public void setSourceId(String sourceId) {
        this.gid = sourceId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    /** The same time stamp as getTimestamp. */
    public String getTimeStamp() {
        return timestamp;
    }

    /** The list row type: the message's type code. */
    public int getViewType() {
        return type;
    }

    /** The time the notice list orders and groups rows by (the stored msg_time). */
    public String getExtraData() {
        return timestamp;
    }

    /** The group id; the same as getGid. */
    public String getGroupId() {
        return gid;
    }
}
