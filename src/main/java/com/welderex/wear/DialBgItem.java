package com.welderex.wear;

/**
 * One photo dial background of a watch: its cloud id/key, the local file, its status on the cloud/watch and
 * the status a pending upload asks for (-1: none).
 */
public class DialBgItem {

    private String id;

    private String name;

    // empty for a background the cloud listed, which has no file on the phone (the screen reads every item's path)
    private String path = "";

    private String localPath;

    private String url;

    private String key;

    private String timestamp;

    private int status;

    // the status a pending upload asks for; -1 when nothing is pending
    private int uploadState = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getTargetStatus() {
        return uploadState;
    }

    public int getPendingStatus() {
        return uploadState;
    }

    /** The file's name: the timestamp it was saved under, else the id. */
    public String getFileName() {
        return timestamp != null ? timestamp : id;
    }
}
