package com.evdevan.xun.beans;

/**
 * One entry of the watch's download list (stories and tracks sent to the watch): its serial sn,
 * what to fetch (url, file name, md5, size, type 0 a story), its status on the watch, and data,
 * the JSON text of the item it came from. Entries are the same when their sn is.
 */
public class WatchDownloadBean {
    private int sn;
    private String url;
    private String file;
    private String md5;
    private int size;
    private int type;
    private int status;
    private String data;
    private String updateTS;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUpdateTS() {
        return updateTS;
    }

    public void setUpdateTS(String updateTS) {
        this.updateTS = updateTS;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WatchDownloadBean && ((WatchDownloadBean) o).sn == sn;
    }

    @Override
    public int hashCode() {
        return sn;
    }

    @Override
    public String toString() {
        return "WatchDownloadBean{sn=" + sn + ", file=" + file + ", status=" + status + ", type=" + type
                + ", size=" + size + ", url=" + url + "}";
    }
}
