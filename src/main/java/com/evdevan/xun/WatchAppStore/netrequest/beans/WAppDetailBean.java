/*
 * Holds an int RC and, in PL, a nested WAppDetailInfo describing one app. The detail covers the
 * app's id, name, icon, description, version, size, install and rank counts, comment data,
 * permissions and a page array of strings. WAppScoreFragment reads app_id, version, comment_flag
 * and page from it to decide whether the score form shows, to fill the icon list and to send a
 * score. Every field is package-private and reached through plain getters and setters with no
 * checks.
 */
package com.evdevan.xun.WatchAppStore.netrequest.beans;

import java.util.ArrayList;

public class WAppDetailBean {
    int RC;
    /**
     * Null until set; callers of getPL must check it before reading any detail field.
     */
    WAppDetailInfo PL;

    public WAppDetailInfo getPL() {
        return PL;
    }

    public int getRC() {
        return RC;
    }

    public void setPL(WAppDetailInfo PL) {
        this.PL = PL;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing WAppDetailBean to be created.
     */
    public class WAppDetailInfo{
        String age;
        String appHotShowNum;
        String appOrDevice;
        String app_id;
        String classifyName;
        /**
         * AppStoreHelper.getCommentStatus combines this with the download status; results 0 and 2
         * hide the score form in WAppScoreFragment.
         */
        int comment_flag;
        /**
         * The aggregate score is stored as text while comments is an int; nothing here converts
         * between them.
         */
        String comment_score;
        int comments;
        String description;
        String download_url;
        String function;
        String icon;
        int install_num;
        String md5;
        String name;
        String otherInfo;
        /**
         * refreshDetail passes this straight to the icon adapter, so a null here reaches the
         * adapter as null.
         */
        String[] page;
        String payType;
        /**
         * Held in a mutable ArrayList, and getPermissions returns that same list, so changes made
         * through it show up in this object.
         */
        ArrayList<wAppPerssion> permissions;
        int permissionshow;
        String privacyUrl;
        int rankNum;
        int size;
        int type;
        String userUrl;
        /**
         * The user's own comment content and score are both strings, kept apart from the aggregate
         * comment_score and the comments count.
         */
        String user_comment_content;
        String user_comment_score;
        String version;
        /**
         * The version string and version_code int are not kept in step here; the score fragment
         * sends only version.
         */
        int version_code;

        public String getAge() {
            return age;
        }

        public String getAppHotShowNum() {
            return appHotShowNum;
        }

        public String getAppOrDevice() {
            return appOrDevice;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getClassifyName() {
            return classifyName;
        }

        public int getComment_flag() {
            return comment_flag;
        }

        public String getComment_score() {
            return comment_score;
        }

        public int getComments() {
            return comments;
        }

        public String getDescription() {
            return description;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getFunction() {
            return function;
        }

        public String getIcon() {
            return icon;
        }

        public int getInstall_num() {
            return install_num;
        }

        public String getMd5() {
            return md5;
        }

        public String getName() {
            return name;
        }

        public String getOtherInfo() {
            return otherInfo;
        }

        public String[] getPage() {
            return page;
        }

        public String getPayType() {
            return payType;
        }

        public ArrayList<wAppPerssion> getPermissions() {
            return permissions;
        }

        public int getPermissionshow() {
            return permissionshow;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public int getRankNum() {
            return rankNum;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public String getUser_comment_content() {
            return user_comment_content;
        }

        public String getUser_comment_score() {
            return user_comment_score;
        }

        public String getVersion() {
            return version;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAppHotShowNum(String appHotShowNum) {
            this.appHotShowNum = appHotShowNum;
        }

        public void setAppOrDevice(String appOrDevice) {
            this.appOrDevice = appOrDevice;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setClassifyName(String classifyName) {
            this.classifyName = classifyName;
        }

        public void setComment_flag(int comment_flag) {
            this.comment_flag = comment_flag;
        }

        public void setComment_score(String comment_score) {
            this.comment_score = comment_score;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInstall_num(int install_num) {
            this.install_num = install_num;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOtherInfo(String otherInfo) {
            this.otherInfo = otherInfo;
        }

        /**
         * Stores the given array reference, so later edits to that array also change this detail's
         * page list.
         */
        public void setPage(String[] page) {
            this.page = page;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPermissions(ArrayList<wAppPerssion> permissions) {
            this.permissions = permissions;
        }

        public void setPermissionshow(int permissionshow) {
            this.permissionshow = permissionshow;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public void setUser_comment_content(String user_comment_content) {
            this.user_comment_content = user_comment_content;
        }

        public void setUser_comment_score(String user_comment_score) {
            this.user_comment_score = user_comment_score;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }
    }
}
