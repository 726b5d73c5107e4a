// Stand-in for the Huawei push kit (com.huawei.hms.push): a pushed message (none arrive here).
package com.huawei.hms.push;

public class RemoteMessage {
    private final String messageId;
    private final String data;
    private final Notification notification;

    public RemoteMessage(String messageId, String data, Notification notification) {
        this.messageId = messageId;
        this.data = data;
        this.notification = notification;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;

        public Notification(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
