/*
 * Holds one app's metadata as mutable fields with plain getters and setters, and makes the record
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor are a matched pair: the constructor reads the same fields back in exactly the order
 * they were written. Android calls CREATOR to rebuild instances, and the nested permissions list
 * is rebuilt through wAppPerssion's own Parcelable support.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WAppInfoSnapShot implements Parcelable {
//    name	String	应用名称
//    version	String	版本信息
//    md5	String	md5
//    download_url	String	下载软件包地址
//    size	int	软件包大小
//    page	String[]	应用路径地址
//    description	String	简介
//    function	String	功能列表
//    install_num	int	安装人数
//    classifyCode	String	分类编码
    String app_id;
    /**
     * Fields with no access modifier are package-private, so other classes in this package can
     * read or assign them directly without going through the setters.
     */
    String name;
    String version;
    int version_code;
    int type;

    String icon;
    String download_url;
    int size;
    String md5;
    String[] page;
    String description;
    String function;
    int install_num;
    int week_install_num;
    int showNum;
    float comment_score;
    String updateTime;
    String lastOpenTime;
    String createTime;
    String openTime;
    String classifyCode;
    String pic_url;
    int comment_flag;
    int comments;
    int rankNum;

    String payType;

    /**
     * Written with writeList and read back with readArrayList, so a null list stays null after a
     * parcel round trip and each element goes through wAppPerssion's writeToParcel.
     */
    ArrayList<wAppPerssion> permissions;
    int permissionshow;
    String userUrl;
    String privacyUrl;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    String age;
    String otherInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * The -1 default only applies to objects made with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever value was written.
     */
    public int status = -1;

    public int getWeek_install_num() {
        return week_install_num;
    }

    public void setWeek_install_num(int week_install_num) {
        this.week_install_num = week_install_num;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public int getComment_flag() {
        return comment_flag;
    }

    public void setComment_flag(int comment_flag) {
        this.comment_flag = comment_flag;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String appId) {
        this.app_id = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String pic) {
        this.icon = pic;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    /**
     * Starts at 1 only for objects made with the no-argument constructor; a parceled copy takes
     * the written value.
     */
    public int wifi=1;

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    /**
     * Starts at 0, which is also the Java default for an int; a parceled copy takes the written
     * value.
     */
    public int hidden=0;

    public int getInstall_num() {
        return install_num;
    }

    public void setInstall_num(int install_num) {
        this.install_num = install_num;
    }

    public float getComment_score() {
        return comment_score;
    }

    public void setComment_score(float score) {
        this.comment_score = score;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int shownum) {
        this.showNum = shownum;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String[] getPage() {
        return page;
    }

    /**
     * Stores the caller's array reference without copying it, and getPage returns that same
     * reference, so changing its elements later also changes this object.
     */
    public void setPage(String[] page) {
        this.page = page;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String modifyTime) {
        this.updateTime = modifyTime;
    }

    public String getLastOpenTime() {
        return lastOpenTime;
    }

    public void setLastOpenTime(String lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getClassifyCode() {
        return classifyCode;
    }

    public void setClassifyCode(String classifyCode) {
        this.classifyCode = classifyCode;
    }

    public ArrayList<wAppPerssion> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<wAppPerssion> permissions) {
        this.permissions = permissions;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * Starts as an empty string rather than null, but only for objects made with the no-argument
     * constructor; setAttr(null), or a parcel that carried null, leaves it null.
     */
    public String attr="";

    public int getPermissionshow() {
        return permissionshow;
    }

    public void setPermissionshow(int permissionshow) {
        this.permissionshow = permissionshow;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only case the
        // CONTENTS_FILE_DESCRIPTOR bit covers.
        return 0;
    }

    /**
     * flags is ignored, so the same bytes are written whether or not PARCELABLE_WRITE_RETURN_VALUE
     * is set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written in a fixed order, and the Parcel constructor must read them in
        // that same order. This is not the declaration order: status, wifi, hidden and attr follow
        // pic_url. If a write is added, removed or moved without the matching read, every later
        // read lands on the wrong data. For example, if writeInt(status) were moved ahead of
        // writeString(pic_url), the reader would take status's int as the start of pic_url.
        dest.writeString(this.app_id);
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeInt(this.version_code);
        dest.writeInt(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.download_url);
        dest.writeInt(this.size);
        dest.writeString(this.md5);
        // writeStringArray writes a length prefix first, and -1 stands for null, so
        // createStringArray can rebuild either null or a new array of the same length.
        dest.writeStringArray(this.page);
        dest.writeString(this.description);
        dest.writeString(this.function);
        dest.writeInt(this.install_num);
        dest.writeInt(this.week_install_num);
        dest.writeInt(this.showNum);
        // The score is written as a float and read with readFloat, so it round-trips bit for bit.
        dest.writeFloat(this.comment_score);
        dest.writeString(this.updateTime);
        dest.writeString(this.lastOpenTime);
        dest.writeString(this.createTime);
        dest.writeString(this.openTime);
        dest.writeString(this.classifyCode);
        dest.writeString(this.pic_url);
        dest.writeInt(this.status);
        dest.writeInt(this.wifi);
        dest.writeInt(this.hidden);
        dest.writeString(this.attr);
        dest.writeInt(this.comment_flag);
        dest.writeInt(this.comments);
        dest.writeInt(this.rankNum);
        dest.writeString(this.payType);
        dest.writeList(this.permissions);
        dest.writeInt(this.permissionshow);
        dest.writeString(this.userUrl);
        dest.writeString(this.privacyUrl);
        dest.writeString(this.age);
        dest.writeString(this.otherInfo);
    }

    /**
     * Leaves every field at its Java default except status -1, wifi 1 and attr "", which come from
     * their initializers.
     */
    public WAppInfoSnapShot() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. The field initializers run
     * first, and then every field is overwritten from the stream, so defaults such as status = -1
     * never survive a round trip.
     */
    protected WAppInfoSnapShot(Parcel in) {
        this.app_id = in.readString();
        this.name = in.readString();
        this.version = in.readString();
        this.version_code = in.readInt();
        this.type = in.readInt();
        this.icon = in.readString();
        this.download_url = in.readString();
        this.size = in.readInt();
        this.md5 = in.readString();
        this.page = in.createStringArray();
        this.description = in.readString();
        this.function = in.readString();
        this.install_num = in.readInt();
        this.week_install_num = in.readInt();
        this.showNum = in.readInt();
        this.comment_score = in.readFloat();
        this.updateTime = in.readString();
        this.lastOpenTime = in.readString();
        this.createTime = in.readString();
        this.openTime = in.readString();
        this.classifyCode = in.readString();
        this.pic_url = in.readString();
        this.status = in.readInt();
        this.wifi = in.readInt();
        this.hidden = in.readInt();
        this.attr = in.readString();
        this.comment_flag = in.readInt();
        this.comments = in.readInt();
        this.rankNum = in.readInt();
        this.payType = in.readString();
        // readArrayList needs a class loader that can load wAppPerssion so it can find that
        // class's CREATOR for each element in the list.
        this.permissions = in.readArrayList(wAppPerssion.class.getClassLoader());
        this.permissionshow = in.readInt();
        this.userUrl = in.readString();
        this.privacyUrl = in.readString();
        this.age = in.readString();
        this.otherInfo = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling, so it must stay public,
     * static and named exactly this.
     */
    public static final Parcelable.Creator<WAppInfoSnapShot> CREATOR = new Parcelable.Creator<WAppInfoSnapShot>() {
        @Override
        public WAppInfoSnapShot createFromParcel(Parcel source) {
            return new WAppInfoSnapShot(source);
        }

        @Override
        public WAppInfoSnapShot[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android fills when it reads a
            // typed array of these objects.
            return new WAppInfoSnapShot[size];
        }
    };
}
