// Stand-in for the RFix hot-patch SDK (com.tencent.rfix): the proxy application that would load patches before
// the real one; with no patches it only names the real application.
package com.tencent.rfix.loader.app;

import android.app.Application;

public class RFixProxyApplication extends Application {
    protected final String applicationClassName;

    public RFixProxyApplication(String applicationClassName, String loaderClassName) {
        this.applicationClassName = applicationClassName;
    }
}
