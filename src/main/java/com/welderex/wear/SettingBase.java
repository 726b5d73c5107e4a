package com.welderex.wear;

/**
 * Names of the watch's function settings; the app keeps each state under the watch's eid plus
 * the name (the same key the cloud's map uses).
 */
public final class SettingBase {
    /** The watch reported lost: locked remotely ("1" on). */
    public static final String FUNCTION_REMOTE_LOSS = "remote_loss";

    private SettingBase() {
    }
}
