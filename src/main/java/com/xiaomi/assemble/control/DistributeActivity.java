/*
 * Handles a notification click when the activity is created. It first passes the launching intent
 * to IntentProcessor.process. If the intent's extras turn the click callback off, it finishes at
 * once. Otherwise it reads the "key_message" extra and hands it to the
 * onNotificationMessageClicked method of the app's own PushMessageReceiver subclass, which it
 * finds among the app's broadcast receivers. In every path it then finishes. The receiver class is
 * looked up once and cached in a static field that all instances share.
 */
package com.xiaomi.assemble.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.welderex.wear.IntentProcessor;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class DistributeActivity extends Activity {
    /**
     * Static, so a class that was found is reused by later instances of this activity. It stays
     * null when nothing matches, so the next call searches again.
     */
    private static Class<?> receiverClass = null;
    private String clickCallbackExtraKey = "isExecClickCallback";

    private PushMessageReceiver getReceiver() {
        if (receiverClass == null) {
            Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
            intent.setPackage(getPackageName());
            List<ResolveInfo> resolves = getPackageManager().queryBroadcastReceivers(intent, 16384);
            for (ResolveInfo info : resolves) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null && !TextUtils.isEmpty(activityInfo.name)) {
                    try {
                        // Only the first enabled receiver whose class is a PushMessageReceiver
                        // subclass is taken, and the loop stops there. Classes that fail to load
                        // are skipped.
                        if (PushMessageReceiver.class.isAssignableFrom(Class.forName(activityInfo.name)) && activityInfo.enabled) {
                            receiverClass = Class.forName(activityInfo.name);
                            break;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        if (receiverClass != null) {
            try {
                // Creates a fresh receiver on each call through its no-argument constructor. If
                // creation fails, the method returns null and the click is dropped.
                return (PushMessageReceiver) receiverClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void handleClick() {
        Intent intent = getIntent();
        IntentProcessor.process(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The flag is read as a String and defaults to "true" when absent. Boolean.valueOf is
            // true only for "true" in any letter case, so "false", "1" or "" each skip the
            // callback.
            if (bundle != null && !Boolean.valueOf(bundle.getString(clickCallbackExtraKey, "true"))) {
                finish();
                return;
            }
        }
        // The message may be null if the extra is absent, and it is passed on as it is.
        MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
        PushMessageReceiver receiver = getReceiver();
        if (receiver != null) {
            receiver.onNotificationMessageClicked(this, message);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleClick();
    }
}
