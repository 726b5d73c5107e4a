// Stand-in for the AMap trace SDK (com.amap.api.trace): a trace client with no correction service behind it.
package com.amap.api.trace;

import android.content.Context;

public class LBSTraceClient {
    private static LBSTraceClient instance;

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) throws Exception {
        if (instance == null) {
            instance = new LBSTraceClient();
        }
        return instance;
    }
}
