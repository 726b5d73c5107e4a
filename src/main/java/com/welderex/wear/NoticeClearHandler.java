package com.welderex.wear;

/** A screen that can delete its watch's notice messages; false when it has nothing to clear with. */
public interface NoticeClearHandler {
    boolean clearNoticeMessages();
}
