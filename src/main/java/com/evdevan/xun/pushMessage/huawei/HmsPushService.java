/*
 * Takes token and message callbacks from the HMS push SDK, and each override calls the superclass
 * first. Message fields are only read into local strings, while a refreshed token goes to
 * PushTokenManager through the application context.
 */
package com.evdevan.xun.pushMessage.huawei;

import android.text.TextUtils;

import com.welderex.wear.PushTokenManager;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * Receives HMS push callbacks. Incoming messages are only read here, while a refreshed token is
 * passed to PushTokenManager.
 */
public class HmsPushService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        StringBuilder myContent = new StringBuilder("message received...").append(remoteMessage.getMessageId());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The null check covers a message with no notification part. In that case the builder
        // appends the text "null" in place of a title.
        StringBuilder builder = new StringBuilder("message received... title = ").append(notification != null ? notification.getTitle() : null);
        if (remoteMessage.getData().length() > 0) {
            StringBuilder dataOfMap = new StringBuilder("Message data payload: ").append(remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        StringBuilder content = new StringBuilder("have received refresh token ").append(s);
        // TextUtils.isEmpty is true for both null and "", so only a token with at least one
        // character is saved.
        if (!TextUtils.isEmpty(s)) {
            PushTokenManager.getInstance(getApplicationContext()).saveRegisterToken(s);
        }
    }
}
