package com.evdevan.xun.beans;

import java.io.File;
import java.io.Serializable;

/**
 * A watch's pending firmware update, from the update server's answer: the version the watch
 * runs (curVer), the one offered (newVerName), the package's URL and MD5, the local file it
 * is downloaded to, the watch's Bluetooth MAC for the Bluetooth path, and the answer as
 * received (fullJsonStr). The update screens pass it on in the intent extra WATCH_UPDATE_INFO.
 */
public class WatchUpDateInfo implements Serializable {
    private String curVer;
    private String newVerName;
    private String btMac;
    private String md5;
    private String downLoadUrl;
    private File downloadFile;
    private String fullJsonStr;

    public String getCurVer() {
        return curVer;
    }

    public void setCurVer(String curVer) {
        this.curVer = curVer;
    }

    public String getNewVerName() {
        return newVerName;
    }

    public void setNewVerName(String newVerName) {
        this.newVerName = newVerName;
    }

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    public String getFullJsonStr() {
        return fullJsonStr;
    }

    public void setFullJsonStr(String fullJsonStr) {
        this.fullJsonStr = fullJsonStr;
    }
}
