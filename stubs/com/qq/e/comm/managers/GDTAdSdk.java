// Stand-in for the Tencent GDT ad SDK (com.qq.e): initialization registers nothing (no ad server here).
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }
}
