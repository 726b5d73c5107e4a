package com.welderex.wear;

import android.content.Context;

/**
 * SystemMessageDao's record for the system messages (the list of the other message types).
 */
public class NoticeMessageDao extends SystemMessageDao {
    private static NoticeMessageDao instance;

    private NoticeMessageDao(Context context) {
        super(context, "system");
    }

    public static synchronized NoticeMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeMessageDao(context);
        }
        return instance;
    }
}
