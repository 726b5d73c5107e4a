/*
 * Response envelope for temperature readings. Header fields Version, SN, CID and RC sit beside a
 * payload PL, a MsgInfo that holds a SourceKey and a list of WatchTempBean. MsgInfo and
 * WatchTempBean are inner, non-static classes, so creating one directly needs an enclosing
 * WatchTempRespBean instance.
 */
package com.evdevan.xun.chartStatSummary.beans;

import androidx.annotation.NonNull;

import java.util.List;

public class WatchTempRespBean {
    String Version;
    int SN;
    int CID;

    public int getCID() {
        return CID;
    }

    public int getRC() {
        return RC;
    }

    public int getSN() {
        return SN;
    }

    public String getVersion() {
        return Version;
    }

    public void setCID(int CID) {
        this.CID = CID;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public void setSN(int SN) {
        this.SN = SN;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * RC and PL are declared after the accessors that use them; Java field order does not affect
     * this.
     */
    int RC;
    MsgInfo PL;

    public MsgInfo getPL() {
        return PL;
    }

    public void setPL(MsgInfo PL) {
        this.PL = PL;
    }

    public class MsgInfo{
        /**
         * A field named List hides the java.util.List type name inside this class, which is why
         * the accessors below spell out java.util.List.
         */
        List<WatchTempBean> List;

        public java.util.List<WatchTempBean> getList() {
            return List;
        }

        public String getSourceKey() {
            return SourceKey;
        }

        public void setList(java.util.List<WatchTempBean> list) {
            List = list;
        }

        public void setSourceKey(String sourceKey) {
            SourceKey = sourceKey;
        }

        String SourceKey;
    }

    /**
     * One reading; WatchTempAdapter formats the first 12 characters of timestamp and plots
     * user_temp, leaving the other fields unused there.
     */
    public class WatchTempBean implements Comparable<WatchTempBean>{
        String timestamp;
        String Key;
        String user_temp;
        int temptype;
        String body_temp;


        public String getBody_temp() {
            return body_temp;
        }

        public String getKey() {
            return Key;
        }

        public int getTemptype() {
            return temptype;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUser_temp() {
            return user_temp;
        }

        public void setBody_temp(String body_temp) {
            this.body_temp = body_temp;
        }

        public void setKey(String key) {
            Key = key;
        }

        public void setTemptype(int temptype) {
            this.temptype = temptype;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUser_temp(String user_temp) {
            this.user_temp = user_temp;
        }

        /**
         * Compares timestamps as strings, which matches time order only when all timestamps share
         * one fixed-width format; a null timestamp throws NullPointerException.
         */
        @Override
        public int compareTo(@NonNull WatchTempBean o) {
            return timestamp.compareTo(o.timestamp);
        }
    }
}
