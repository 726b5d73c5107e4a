/*
 * Holds app config read from JSON: a pairing link, its numeric type, a package name tied to the
 * link, and a new-task flag. Fields missing from the JSON stay null, 0 or false.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;

public class AppConfigInfo {
    @SerializedName("appPairingLink")
    private String mAppPairingLink;

    @SerializedName("appPairingLinkType")
    private int mAppPairingLinkType;

    @SerializedName("appPairingLinkPkgName")
    private String mAppPairingLinkPkgName;

    @SerializedName("enableNewTask")
    private boolean isEnableNewTask;

    public String getAppPairingLink() {
        return mAppPairingLink;
    }

    public int getAppPairingLinkType() {
        return mAppPairingLinkType;
    }

    public String getAppPairingLinkPkgName() {
        return mAppPairingLinkPkgName;
    }

    public boolean isEnableNewTask() {
        return isEnableNewTask;
    }
}
