package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;

/**
 * What the album screen (CmccAlbumController) knows of one watch's cloud album: the app and
 * watch, the binding status the server gave, the family and album ids, the album service's app
 * id and key, the admin's and the user's access tokens, and the uuid of the last authorization.
 */
public class CmccAlbumInfo {
    private BralalorApp app;
    private WatchData watch;
    private int status;
    private String familyId;
    private String albumId;
    private String appId;
    private String appKey;
    private String accessToken;
    private String adminToken;
    private String uuid;

    public BralalorApp getApp() {
        return app;
    }

    public void setApp(BralalorApp app) {
        this.app = app;
    }

    public WatchData getWatch() {
        return watch;
    }

    public void setWatch(WatchData watch) {
        this.watch = watch;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
