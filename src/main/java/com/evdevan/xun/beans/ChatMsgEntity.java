package com.evdevan.xun.beans;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * One chat message as stored in the chat history and shown in a chat list: sender and receiver,
 * the family and watch it belongs to, its type and content (mAudioPath holds the file key or text),
 * the order time key mDate, and the state of sending, playing and reading.
 */
public class ChatMsgEntity {
    /** Sending is given up after this many tries. */
    public static final int MAX_TRY_SEND_TIME = 3;
    /** Type of a message whose content was compressed before sending. */
    public static final int CHAT_MESSAGE_TYPE_COMPRESS = 20;

    private String mSrcId;
    private String mDstId;
    private String mFamilyId;
    private String mWatchId;
    private String mAudioPath;
    private String mContent;
    private String mDate;
    private String mUserName;
    private String oldWatchEID;
    private int mType;
    private int mSended;
    private int mForceRecordOk;
    private int mDuration;
    private int mTryTime;
    private int mRead;
    private int imageWith;
    private int imageHeight;
    private boolean mIsFrom;
    private boolean mPlayed;
    private boolean mIsClick;
    private long mSendStartTime;
    private AnimationDrawable mPlayAnimation;
    private View mLeftRetry;

    public String getmSrcId() { return mSrcId; }
    public void setmSrcId(String mSrcId) { this.mSrcId = mSrcId; }
    public String getmDstId() { return mDstId; }
    public void setmDstId(String mDstId) { this.mDstId = mDstId; }
    public String getmFamilyId() { return mFamilyId; }
    public void setmFamilyId(String mFamilyId) { this.mFamilyId = mFamilyId; }
    public String getmWatchId() { return mWatchId; }
    public void setmWatchId(String mWatchId) { this.mWatchId = mWatchId; }
    public String getmAudioPath() { return mAudioPath; }
    public void setmAudioPath(String mAudioPath) { this.mAudioPath = mAudioPath; }
    public String getmContent() { return mContent; }
    public void setmContent(String mContent) { this.mContent = mContent; }
    public String getmDate() { return mDate; }
    public void setmDate(String mDate) { this.mDate = mDate; }
    public String getmUserName() { return mUserName; }
    public void setmUserName(String mUserName) { this.mUserName = mUserName; }
    public String getOldWatchEID() { return oldWatchEID; }
    public void setOldWatchEID(String oldWatchEID) { this.oldWatchEID = oldWatchEID; }
    public int getmType() { return mType; }
    public void setmType(int mType) { this.mType = mType; }
    public int getmSended() { return mSended; }
    public void setmSended(int mSended) { this.mSended = mSended; }
    public int getmForceRecordOk() { return mForceRecordOk; }
    public void setmForceRecordOk(int mForceRecordOk) { this.mForceRecordOk = mForceRecordOk; }
    public int getmDuration() { return mDuration; }
    public void setmDuration(int mDuration) { this.mDuration = mDuration; }
    public int getmTryTime() { return mTryTime; }
    public void setmTryTime(int mTryTime) { this.mTryTime = mTryTime; }
    public int getmRead() { return mRead; }
    public void setmRead(int mRead) { this.mRead = mRead; }
    public int getImageWith() { return imageWith; }
    public void setImageWith(int imageWith) { this.imageWith = imageWith; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public boolean getmIsFrom() { return mIsFrom; }
    public void setmIsFrom(boolean mIsFrom) { this.mIsFrom = mIsFrom; }
    public boolean getmPlayed() { return mPlayed; }
    public void setmPlayed(boolean mPlayed) { this.mPlayed = mPlayed; }
    public boolean getmIsClick() { return mIsClick; }
    public void setmIsClick(boolean mIsClick) { this.mIsClick = mIsClick; }
    public long getmSendStartTime() { return mSendStartTime; }
    public void setmSendStartTime(long mSendStartTime) { this.mSendStartTime = mSendStartTime; }
    public AnimationDrawable getmPlayAnimation() { return mPlayAnimation; }
    public void setmPlayAnimation(AnimationDrawable mPlayAnimation) { this.mPlayAnimation = mPlayAnimation; }
    public View getmLeftRetry() { return mLeftRetry; }
    public void setmLeftRetry(View mLeftRetry) { this.mLeftRetry = mLeftRetry; }

    // The names the older chat page (MsgVoiceFragment) uses for the same fields.
    public static final int MAX_SEND_COUNT = MAX_TRY_SEND_TIME;
    public String getKey() { return mDate; }
    public void setMsgTime(String date) { mDate = date; }
    public void setStatus(int sended) { mSended = sended; }
    public int getSendCount() { return mTryTime; }
    public void setSendCount(int tryTime) { mTryTime = tryTime; }
    public String getTargetId() { return mFamilyId; }
    public String getSenderId() { return mSrcId; }
    public int getDuration() { return mDuration; }
    public String getAudio() { return mAudioPath; }
    public long getTime() { return mSendStartTime; }
    public void setTime(long time) { mSendStartTime = time; }

    @Override
    public String toString() {
        return "ChatMsgEntity{src=" + mSrcId + ", dst=" + mDstId + ", family=" + mFamilyId
                + ", type=" + mType + ", date=" + mDate + ", sended=" + mSended + "}";
    }
}
