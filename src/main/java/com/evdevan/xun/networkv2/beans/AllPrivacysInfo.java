/*
 * Holds a reply shaped as an int RC plus a PL object whose devices list carries one privacy entry
 * per device. Each WatchPrivacysInfo holds document links and version strings plus a set of
 * WatchUrlInfo items, each pairing a url with an int value. None of the classes carry annotations,
 * so JSON keys map only by exact field name, including the upper-case RC and PL. All fields are
 * package-private and mutable.
 */
package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;

public class AllPrivacysInfo {
    /**
     * Package-private, so code in the same package can read it without the getter; a reply without
     * RC leaves it 0.
     */
    int RC;
    PInfo PL;

    /**
     * The no-arg constructor lets reflection-based mappers create an empty instance and then fill
     * its fields.
     */
    public AllPrivacysInfo() {
    }

    /**
     * Sets only RC and leaves PL null, e.g. new AllPrivacysInfo(-1) prints as
     * AllPrivacysInfo{RC=-1, PL=null}.
     */
    public AllPrivacysInfo(int rc) {
        RC = rc;
    }
    public int getRC() {
        return RC;
    }

    public void setRC(int code) {
        RC = code;
    }

    public PInfo getPL() {
        return PL;
    }

    public void setPL(PInfo pinfo) {
        PL = pinfo;
    }

    @Override
    public String toString() {
        return "AllPrivacysInfo{" +
                "RC=" + RC +
                ", PL=" + PL +
                '}';
    }

    /**
     * Static nested, so it can be created without an enclosing AllPrivacysInfo, unlike
     * BaseRcResponse.PLResponse.
     */
    public static class PInfo {
        /**
         * Null when the reply has no devices key; callers iterating it must check first.
         */
        ArrayList<WatchPrivacysInfo> devices;

        public ArrayList<WatchPrivacysInfo> getDevices() {
            return devices;
        }

        /**
         * Stores the given list itself, so later changes by the caller to that list show through
         * getDevices.
         */
        public void setDevices(ArrayList<WatchPrivacysInfo> infos) {
            devices = infos;
        }

        /**
         * Relies on the list's own toString, which prints each WatchPrivacysInfo in order, e.g.
         * PInfo{devices=[WatchPrivacysInfo{...}]}; a null list prints devices=null.
         */
        @Override
        public String toString() {
            return "PInfo{" +
                    "devices=" + devices +
                    '}';
        }
    }

    /**
     * Pairs a url string with an int val; when the keys are missing, they stay null and 0.
     */
    public static class WatchUrlInfo {
        String url;
        int val;

        public String getUrl() {
            return url;
        }

        public void setUrl(String sUrl) {
            url = sUrl;
        }

        public int getVal() {
            return val;
        }

        public void setVal(int v) {
            val = v;
        }

        /**
         * The url is shown in single quotes, e.g. url x and val 1 print as WatchUrlInfo{url='x',
         * val=1}.
         */
        @Override
        public String toString() {
            return "WatchUrlInfo{" +
                    "url='" + url + '\'' +
                    ", val=" + val +
                    '}';
        }
    }

    /**
     * One device's entry. The String fields hold values as received, with no parsing or checks,
     * and each WatchUrlInfo field stays null for any item the reply leaves out.
     */
    public static class WatchPrivacysInfo {
        String eid;
        String privacyUrl;
        String agreementUrl;
        String ver;
        String childrenprivacy;
        String cpver;
        String collectionList;
        String sharingList;
        WatchUrlInfo map;
        WatchUrlInfo locus;
        WatchUrlInfo dataUsage;
        WatchUrlInfo wifi;
        WatchUrlInfo bluetooth;
        WatchUrlInfo appstore;
        WatchUrlInfo sport;
        WatchUrlInfo heartRate;
        WatchUrlInfo protection;
        WatchUrlInfo aienglish;
        WatchUrlInfo mialbum;
        WatchUrlInfo callRecord;
        WatchUrlInfo msg;
        WatchUrlInfo heightWeight;
        WatchUrlInfo birthdaySex;
        WatchUrlInfo temperature;
        WatchUrlInfo sportGPS;
        WatchUrlInfo offlinelocation;
        WatchUrlInfo locAuth;

        /**
         * The String accessors below store and return references directly, with no trimming or
         * null defaults.
         */
        public String getEid() {
            return eid;
        }

        public void setEid(String e) {
            eid = e;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public void setPrivacyUrl(String s) {
            privacyUrl = s;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementUrl(String f) {
            agreementUrl = f;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String s) {
            ver = s;
        }

        public String getChildrenprivacy() {
            return childrenprivacy;
        }

        public void setChildrenprivacy(String f) {
            childrenprivacy = f;
        }

        public String getCpver() {
            return cpver;
        }

        public void setCpver(String s) {
            cpver = s;
        }

        public String getCollectionList() {
            return collectionList;
        }

        public void setCollectionList(String f) {
            collectionList = f;
        }

        public String getSharingList() {
            return sharingList;
        }

        public void setSharingList(String s) {
            sharingList = s;
        }

        /**
         * Each WatchUrlInfo getter returns the stored object itself, so changing its url or val
         * through the result changes this entry too.
         */
        public WatchUrlInfo getMap() {
            return map;
        }

        public void setMap(WatchUrlInfo m) {
            map = m;
        }

        public WatchUrlInfo getLocus() {
            return locus;
        }

        public void setLocus(WatchUrlInfo l) {
            locus = l;
        }

        public WatchUrlInfo getDataUsage() {
            return dataUsage;
        }

        public void setDataUsage(WatchUrlInfo data) {
            dataUsage = data;
        }

        public WatchUrlInfo getWifi() {
            return wifi;
        }

        public void setWifi(WatchUrlInfo wi) {
            wifi = wi;
        }

        public WatchUrlInfo getBluetooth() {
            return bluetooth;
        }

        public void setBluetooth(WatchUrlInfo b) {
            bluetooth = b;
        }

        public WatchUrlInfo getAppstore() {
            return appstore;
        }

        public void setAppstore(WatchUrlInfo a) {
            appstore = a;
        }

        public WatchUrlInfo getSport() {
            return sport;
        }

        public void setSport(WatchUrlInfo s) {
            sport = s;
        }

        public WatchUrlInfo getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(WatchUrlInfo h) {
            heartRate = h;
        }

        public WatchUrlInfo getProtection() {
            return protection;
        }

        public void setProtection(WatchUrlInfo p) {
            protection = p;
        }

        public WatchUrlInfo getAienglish() {
            return aienglish;
        }

        public void setAienglish(WatchUrlInfo a) {
            aienglish = a;
        }

        public WatchUrlInfo getMialbum() {
            return mialbum;
        }

        public void setMialbum(WatchUrlInfo m) {
            mialbum = m;
        }

        public WatchUrlInfo getCallRecord() {
            return callRecord;
        }

        public void setCallRecord(WatchUrlInfo f) {
            callRecord = f;
        }

        public WatchUrlInfo getMsg() {
            return msg;
        }

        public void setMsg(WatchUrlInfo m) {
            msg =  m;
        }

        public WatchUrlInfo getHeightWeight() {
            return heightWeight;
        }

        public void setHeightWeight(WatchUrlInfo h) {
            this.heightWeight = h;
        }

        public WatchUrlInfo getBirthdaySex() {
            return birthdaySex;
        }

        public void setBirthdaySex(WatchUrlInfo b) {
            birthdaySex = b;
        }

        public WatchUrlInfo getTemperature() {
            return temperature;
        }

        public void setTemperature(WatchUrlInfo t) {
            temperature = t;
        }

        public WatchUrlInfo getSportGPS() {
            return sportGPS;
        }

        public void setSportGPS(WatchUrlInfo s) {
            sportGPS = s;
        }

        public WatchUrlInfo getOfflinelocation() {
            return offlinelocation;
        }

        public void setOfflinelocation(WatchUrlInfo o) {
            offlinelocation = o;
        }

        public WatchUrlInfo getLocAuth() {
            return locAuth;
        }

        public void setLocAuth(WatchUrlInfo l) {
            locAuth = l;
        }

        /**
         * Each String field is quoted, and each WatchUrlInfo is printed through its own toString,
         * so a missing item appears as null.
         */
        @Override
        public String  toString() {
            return "WatchPrivacysInfo{" +
                    "eid='" + eid + '\'' +
                    ", privacyUrl='" + privacyUrl + '\'' +
                    ", agreementUrl='" + agreementUrl + '\'' +
                    ", ver='" + ver + '\'' +
                    ", childrenprivacy='" + childrenprivacy + '\'' +
                    ", cpver='" + cpver + '\'' +
                    ", collectionList='" + collectionList + '\'' +
                    ", sharingList='" + sharingList + '\'' +
                    ", map=" + map +
                    ", locus=" + locus +
                    ", dataUsage=" + dataUsage +
                    ", wifi=" + wifi +
                    ", bluetooth=" + bluetooth +
                    ", appstore=" + appstore +
                    ", sport=" + sport +
                    ", heartRate=" + heartRate +
                    ", protection=" + protection +
                    ", aienglish=" + aienglish +
                    ", mialbum=" + mialbum +
                    ", callRecord=" + callRecord +
                    ", msg=" + msg +
                    ", heightWeight=" + heightWeight +
                    ", birthdaySex=" + birthdaySex +
                    ", temperature=" + temperature +
                    ", sportGPS=" + sportGPS +
                    ", offlinelocation=" + offlinelocation +
                    '}';
        }
    }
}
