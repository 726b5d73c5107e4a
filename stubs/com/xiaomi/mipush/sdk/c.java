// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the helper the app calls on resume to tidy the push
// state; with no push service there is nothing to tidy.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class c {
    private c() {
    }

    public static void o(Context context) {
    }
}
