/*
 * Wraps a notification token in a "notificationToken" object and converts it to and from JSON.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class NotificationTokenInfo {
    @SerializedName("notificationToken")
    private NotificationToken mNotificationToken;

    /**
     * A null or empty string makes Gson return null instead of an object. Malformed JSON throws
     * JsonSyntaxException.
     */
    public static NotificationTokenInfo fromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, NotificationTokenInfo.class);
    }

    public NotificationToken getNotificationToken() {
        return mNotificationToken;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
