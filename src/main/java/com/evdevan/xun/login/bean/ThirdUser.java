/*
 * Carries a third-party login account between Android components as a Parcelable: its type, access
 * and refresh tokens, nickname, avatar and head URLs, and open and union ids. Fields are filled
 * through setters and read back through getters; refreshToken has only a setter but still travels
 * through the parcel.
 */
package com.evdevan.xun.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdUser implements Parcelable {

    /**
     * Defaults to 0 until setType is called; the shown code gives no meaning to its values.
     */
    private int type;

    private String accessToken;

    private String nickname;

    private String avatarUrl;

    private String openId;

    private String unionId;

    private String headUrl;

    private String refreshToken;

    public int getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(unionId);
        dest.writeString(accessToken);
        dest.writeInt(type);
        dest.writeString(headUrl);
        dest.writeString(refreshToken);
    }

    public static final Creator<ThirdUser> CREATOR = new Creator<ThirdUser>() {
        @Override
        public ThirdUser createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through setters, in the order writeToParcel
            // wrote them; type is read as an int at the same point between the strings where it
            // was written.
            ThirdUser user = new ThirdUser();
            user.openId = in.readString();
            user.nickname = in.readString();
            user.avatarUrl = in.readString();
            user.unionId = in.readString();
            user.accessToken = in.readString();
            user.type = in.readInt();
            user.headUrl = in.readString();
            user.refreshToken = in.readString();
            return user;
        }

        @Override
        public ThirdUser[] newArray(int size) {
            return new ThirdUser[size];
        }
    };
}
