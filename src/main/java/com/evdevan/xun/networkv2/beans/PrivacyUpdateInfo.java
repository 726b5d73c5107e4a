/*
 * Holds a response code in RC plus one payload, PInfo, which carries a privacy url, a version,
 * content text and a list of WatchPrivacyInfo entries, one per device. Data moves in and out only
 * through setters and getters, with no checks and no copying. toString chains into PInfo and its
 * list, so one call renders the whole tree. PInfo is an inner class tied to an enclosing instance,
 * while WatchPrivacyInfo is static and stands alone.
 */
package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;

public class PrivacyUpdateInfo {
    /**
     * Defaults to 0 until set; only the constructor and setRC write it.
     */
    int RC;
    /**
     * Stays null until setPL is called; toString then prints "PL=null".
     */
    PInfo PL;

    public PInfo getPL() {
        return PL;
    }

    public int getRC() {
        return RC;
    }

    public void setPL(PInfo PL) {
        this.PL = PL;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }


    /**
     * The only constructor, so every instance starts with an explicit code and a null PL.
     */
    public PrivacyUpdateInfo(int code){
        this.RC = code;
    }

    /**
     * Not static, so building one outside this class needs an enclosing instance, as in outer.new
     * PInfo().
     */
    public class PInfo{
        String privacyUrl;
        int ver;
        /**
         * The list passed to setDevices is stored as given, so later changes made by the caller
         * show through getDevices.
         */
        ArrayList<WatchPrivacyInfo> devices;
        String content;

        public String getContent() {
            return content;
        }

        public ArrayList<WatchPrivacyInfo> getDevices() {
            return devices;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public int getVer() {
            return ver;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDevices(ArrayList<WatchPrivacyInfo> devices) {
            this.devices = devices;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        @Override
        public String toString() {
            return "PInfo{" +
                    "content='" + content + '\'' +
                    ", privacyUrl='" + privacyUrl + '\'' +
                    ", ver=" + ver +
                    ", devices=" + devices +
                    '}';
        }
    }

    /**
     * Static, so it can be created without a PrivacyUpdateInfo; all fields start null except ver,
     * which starts at 0.
     */
    public static class WatchPrivacyInfo{
        String eid;
        String privacyUrl;
        String privacyContent;
        int ver;
        String content;
        String title;

        public String getContent() {
            return content;
        }

        public String getEid() {
            return eid;
        }

        public String getPrivacyContent() {
            return privacyContent;
        }

        public String getTitle() {
            return title;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public int getVer() {
            return ver;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setPrivacyContent(String privacyContent) {
            this.privacyContent = privacyContent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        @Override
        public String toString() {
            return "WatchPrivacyInfo{" +
                    "eid='" + eid + '\'' +
                    ", privacyUrl='" + privacyUrl + '\'' +
                    ", privacyContent='" + privacyContent + '\'' +
                    ", ver=" + ver +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // PL is rendered through PInfo.toString, which in turn prints each device through the
        // list's own toString and WatchPrivacyInfo.toString.
        return "PrivacyUpdateInfo{" +
                "RC=" + RC +
                ", PL=" + PL +
                '}';
    }
}
