package com.welderex.wear;

/**
 * An Activity that implements this can keep NoticeUtils from clearing the app's notices while it
 * shows.
 */
public interface NoticeClearGuard {
    boolean shouldSkipNoticeClear();
}
