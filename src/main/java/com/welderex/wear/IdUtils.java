package com.welderex.wear;

/**
 * The learning module's current user id, under the names its entities read it by; all of them
 * give SessionHolder's uid ("0" when signed out).
 */
public final class IdUtils {
    public static final IdUtils instance = new IdUtils();
    public static final IdUtils networkStateHolder = instance;

    private IdUtils() {
    }

    public String getUid() {
        return SessionHolder.SessionHelper.getUid();
    }

    public String getUserId() {
        return getUid();
    }
}
