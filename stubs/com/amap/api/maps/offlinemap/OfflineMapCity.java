// Stand-in for the AMap map SDK (com.amap.api.maps): a city offered for offline download, with its state.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity extends City {
    private String url;
    private String version;
    private long size;
    private int state;
    private int completeCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
