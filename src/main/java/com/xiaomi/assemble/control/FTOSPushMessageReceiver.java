/*
 * Holds only a public log tag constant, and declares no other members.
 */
package com.xiaomi.assemble.control;

public class FTOSPushMessageReceiver {
    public static final String TAG = "ASSEMBLE_PUSH-fpmr";
}
