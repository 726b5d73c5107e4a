/*
 * Holds a notification token's data and its type, both strings read from "tokenData" and "type".
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;

public class NotificationToken {

    @SerializedName("tokenData")
    private String mTokenData;
    @SerializedName("type")
    private String mType;

    public String getTokenData() {
        return mTokenData;
    }

    public String getType() {
        return mType;
    }
}
