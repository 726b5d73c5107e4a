/*
 * Groups two lists of PrivacyUpdateDetailInfo, devices and deviuid, under one title. Each detail
 * entry holds a device type, eid, version, file and update urls, update text and content, all as
 * strings with no parsing or validation. Values move only through setters and getters. There is no
 * constructor beyond the default one, so every field starts null and each list stays null until
 * its setter runs.
 */
package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;

public class PrivacyUpdateV2Info {

    /**
     * Kept separate from deviuid; nothing here merges or compares the two lists.
     */
    ArrayList<PrivacyUpdateDetailInfo> devices;

    String title;

    ArrayList<PrivacyUpdateDetailInfo> deviuid;

    public ArrayList<PrivacyUpdateDetailInfo> getDevices() {
        return devices;
    }

    public ArrayList<PrivacyUpdateDetailInfo> getDeviuid() {
        return deviuid;
    }

    public String getTitle() {
        return title;
    }

    public void setDevices(ArrayList<PrivacyUpdateDetailInfo> devices) {
        this.devices = devices;
    }

    public void setDeviuid(ArrayList<PrivacyUpdateDetailInfo> deviuid) {
        this.deviuid = deviuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so entries can be built on their own and placed into either list.
     */
    public static class PrivacyUpdateDetailInfo{

        String deviceType;
        String file_url;
        String eid;
        /**
         * A String here, unlike the int ver fields in PrivacyUpdateInfo; no numeric parsing
         * happens in this class.
         */
        String ver;
        String update_url;
        String update_content;
        String content;
        String prviate;

        public String getContent() {
            return content;
        }

        public String getDeviceType() {
            return deviceType;
        }


        public String getEid() {
            return eid;
        }

        public String getFile_url() {
            return file_url;
        }

        public String getPrviate() {
            return prviate;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public String getVer() {
            return ver;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }


        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public void setPrviate(String prviate) {
            this.prviate = prviate;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        @Override
        public String toString() {
            return "PrivacyUpdateDetailInfo{" +
                    "deviceType='" + deviceType + '\'' +
                    ", file_url='" + file_url + '\'' +
                    ", eid='" + eid + '\'' +
                    ", ver='" + ver + '\'' +
                    ", update_url='" + update_url + '\'' +
                    ", update_content='" + update_content + '\'' +
                    ", content='" + content + '\'' +
                    ", prviate='" + prviate + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // title is left out of this output; only the two lists appear, each entry expanded through
        // PrivacyUpdateDetailInfo.toString.
        return "PrivacyUpdateV2Info{" +
                "devices=" + devices +
                ", deviuid=" + deviuid +
                '}';
    }
}
