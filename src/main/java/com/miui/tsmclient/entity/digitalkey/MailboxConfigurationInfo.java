/*
 * Holds access rights and a time-to-live, both kept as strings.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MailboxConfigurationInfo {

    @SerializedName("accessRights")
    private String mAccessRights;

    @SerializedName("timeToLive")
    private String mTimeToLive;

    public String getAccessRights() {
        return mAccessRights;
    }

    public String getTimeToLive() {
        return mTimeToLive;
    }

    /**
     * Emits the "accessRights" and "timeToLive" keys. A default Gson leaves out null fields.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
