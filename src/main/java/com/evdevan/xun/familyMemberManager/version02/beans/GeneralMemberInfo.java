/*
 * Carries one family member's details between Android components as a Parcelable. An instance is
 * filled either from a GeneralMember, with each field copied across under its own name, or from a
 * Parcel written by writeToParcel. The getters expose the same fields under further names. A null
 * GeneralMember leaves every field at its default.
 */
package com.evdevan.xun.familyMemberManager.version02.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdevan.xun.beans.GeneralMember;

public class GeneralMemberInfo implements Parcelable {
    public String eid;
    public String gid;
    public String cellNum;
    public String subNum;
    public String headPath;
    public String nickname;
    public String ring;
    public String avatar;
    public String contactId;
    /**
     * Defaults to -1, so both the no-argument constructor and a null GeneralMember give -1 rather
     * than 0.
     */
    public int attribute = -1;
    public boolean admin = false;
    public boolean isSelf = false;
    public String title;
    public boolean editable = false;
    public int clickDialogType = 0;
    public int type = 0;
    public boolean primaryContact = false;
    public int weight = 0;   //权重

    public GeneralMemberInfo() {
    }

    // The detail screen reads the member under the contact book's names (as PhoneNumber and the
    // 70131 request name them); they are the fields above.
    public String getId() { return contactId; }
    /**
     * Each getter returns its field directly, with no copying and no default applied.
     */
    public String getUserEid() { return eid; }
    public String getUserGid() { return gid; }
    public String getNumber() { return cellNum; }
    public String getSubNumber() { return subNum; }
    public String getHeadKey() { return headPath; }
    public int getAttri() { return attribute; }
    public int getContactWeight() { return weight; }
    public int getContactsType() { return type; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 18 values in a fixed order, and the Parcel constructor reads them back in the
        // same order and types. A field that is added, removed or moved must change in both
        // places, or every later field is read from the wrong slot.
        dest.writeString(eid);
        dest.writeString(gid);
        dest.writeString(cellNum);
        dest.writeString(subNum);
        dest.writeString(headPath);
        dest.writeString(nickname);
        dest.writeString(ring);
        dest.writeString(avatar);
        dest.writeString(contactId);
        dest.writeInt(attribute);
        // Booleans are written as a single byte, 1 or 0. On reading, any non-zero byte counts as
        // true.
        dest.writeByte((byte) (admin ? 1 : 0));
        dest.writeByte((byte) (isSelf ? 1 : 0));
        dest.writeString(title);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeInt(clickDialogType);
        dest.writeInt(type);
        dest.writeByte((byte)(primaryContact?1:0));
        dest.writeInt(weight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GeneralMemberInfo(GeneralMember member){

        // Returning early leaves the defaults in place: null strings, attribute -1, false flags
        // and other ints 0.
        if(member==null){
            return;
        }

        this.eid = member.eid;
        this.gid = member.gid;
        this.cellNum = member.cellnum;
        this.subNum = member.subnum;
        this.headPath = member.headpath;
        this.nickname = member.nickname;
        this.ring = member.ring;
        this.avatar = member.avatar;
        this.contactId = member.contactId;
        attribute = member.attri;
        admin = member.isAdmin;
        isSelf = member.isMe;
        title = member.titleStr;
        editable = member.isEdit;
        clickDialogType = member.clickDialogType;
        type = member.type;
        primaryContact = member.isPrimaryContact;
        weight = member.weight;
    }

    /**
     * Android rebuilds the object through this public static field, which must be named CREATOR,
     * when it reads a Parcel or Intent extra.
     */
    public static final Creator<GeneralMemberInfo> CREATOR = new Creator<GeneralMemberInfo>() {
        @Override
        public GeneralMemberInfo createFromParcel(Parcel in) {
            return new GeneralMemberInfo(in);
        }

        @Override
        public GeneralMemberInfo[] newArray(int size) {
            return new GeneralMemberInfo[size];
        }
    };

    /**
     * Used by CREATOR, and it must mirror writeToParcel field for field.
     */
    protected GeneralMemberInfo(Parcel in) {
        eid = in.readString();
        gid = in.readString();
        cellNum = in.readString();
        subNum = in.readString();
        headPath = in.readString();
        nickname = in.readString();
        ring = in.readString();
        avatar = in.readString();
        contactId = in.readString();
        attribute = in.readInt();
        admin = in.readByte() != 0;
        isSelf = in.readByte() != 0;
        title = in.readString();
        editable = in.readByte() != 0;
        clickDialogType = in.readInt();
        type = in.readInt();
        primaryContact = in.readByte()!=0;
        weight = in.readInt();
    }
}
