// Stand-in for the Mi push SDK's click-intent processor (it reports the notification click to the push server): no push server here, the intent is left as it is.
package com.welderex.wear;

import android.content.Intent;

public class IntentProcessor {
    public static void process(Intent intent) {
    }
}
