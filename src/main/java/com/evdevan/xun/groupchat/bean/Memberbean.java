/*
 * Holds one group chat member's identity and display fields and lets them travel between Android
 * components as a Parcelable. The public constructor sets id, name, avatar and type, while role,
 * nickname, remark and alias come only from setters. writeToParcel and the protected Parcel
 * constructor exchange six fields in one fixed order. Role and nickname are not among them, so a
 * copy rebuilt from a parcel has role -1 and a null nickname.
 */
package com.evdevan.xun.groupchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Memberbean implements Parcelable {
    String memberId;
    /**
     * -1 is the role until setRole is called, and it is also what a parcel-built instance ends up
     * with.
     */
    int role = -1;
    String nickname;
    String remark;
    String avatarUrl;
    String name;
    String alias;
    int type;

    public int getRole() {
        return role;
    }

    public String getNickname() {
        return nickname;
    }

    public Memberbean(String account,String name,String icon,int identity){
        memberId = account;
        this.name = name;
        avatarUrl = icon;
        this.type = identity;
    }

    public String getMemberId(){
        return memberId;
    }


    public String getRemark() {
        return remark;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Parcel readers use this to rebuild instances through the protected constructor and to size
     * arrays.
     */
    public static final Creator<Memberbean>CREATOR = new Creator<Memberbean>() {
        @Override
        public Memberbean createFromParcel(Parcel in) {
            return new Memberbean(in);
        }

        @Override
        public Memberbean[] newArray(int size) {
            return new Memberbean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        dest.writeString(memberId);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeInt(type);
        dest.writeString(remark);
        dest.writeString(alias);
    }
    /**
     * Reads fields in the same sequence writeToParcel wrote them; reordering one side without the
     * other shifts every later value into the wrong field.
     */
    protected Memberbean(Parcel in) {
        memberId = in.readString();
        name =in.readString();
        avatarUrl = in.readString();
        type =in.readInt();
        remark=in.readString();
        alias=in.readString();
    }
}
