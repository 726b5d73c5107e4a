// Stand-in for the RFix hot-patch SDK (com.tencent.rfix): with no patch server, the configuration step reports
// that no patch is offered and nothing is downloaded or installed.
package com.tencent.rfix.lib;

import com.tencent.rfix.entry.DefaultRFixApplicationLike;

public final class RFixInitializer {
    private RFixInitializer() {
    }

    public static void initialize(DefaultRFixApplicationLike applicationLike, RFixParams params, RFixListener listener) {
        if (listener != null) {
            listener.onConfig(false, -1, null);
        }
    }
}
