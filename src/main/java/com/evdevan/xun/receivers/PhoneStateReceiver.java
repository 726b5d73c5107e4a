/*
 * Reacts to phone-state broadcasts that are not outgoing calls by matching the incoming number
 * against the current user's watches. The last 10 characters of the caller's number are compared
 * with each watch number minus its first character. On the first match, the app's call_back_state
 * and listen_state values for that watch's eid are reset to 0 and the method returns.
 */
package com.evdevan.xun.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchInfo;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outgoing-call broadcasts fall into this empty branch and are ignored.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {}
        else {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            // Ringing, idle and off-hook fall through to the same code, so the outcome depends
            // only on the incoming_number extra, not on which of these three states the call is
            // in.
            switch (tManager.getCallState()) {
                // 响铃
                case TelephonyManager.CALL_STATE_RINGING:
                // 挂机
                case TelephonyManager.CALL_STATE_IDLE:
                // 接听
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    String inNumber = intent.getStringExtra("incoming_number");
                    if (inNumber != null) {
                        int numLen = inNumber.length();
                        BralalorApp app = (BralalorApp)context.getApplicationContext();
                        if (app != null && app.getCurUser() != null && app.getCurUser().getWatchList() != null) {

                            // 来电号码的后10位与手表号码去掉首位后比较
                            int catchNumLen = 10;
                            // Numbers of 10 characters or fewer never match. For example,
                            // "+861234567890" (13 characters) gives the suffix "1234567890", which
                            // matches a watch number "01234567890" once its first character is
                            // dropped.
                            if (numLen > catchNumLen) {
                                for (WatchInfo watchInfo : app.getCurUser().getWatchList()) {
                                    if (watchInfo.getPhoneNumber() != null && watchInfo.getPhoneNumber().length() > 0 ) {
                                        String watchPhone = watchInfo.getPhoneNumber();
                                        String catchWatchPhone = watchPhone.substring(1);
                                        if (inNumber.substring(numLen - catchNumLen).equals(catchWatchPhone)) {
                                            // The stored keys are the watch eid with the suffix
                                            // appended directly, so eid "w1" gives
                                            // "w1call_back_state" and "w1listen_state".
                                            app.setIntValue(watchInfo.getEid() + "call_back_state", 0);
                                            app.setIntValue(watchInfo.getEid() + "listen_state", 0);
                                            return;
                                        }
                                    }

                                }
                            }
                        }
                    }
            }
        }
    }
}
