/*
 * Acts as the RFix loader's proxy application, naming XunRFixApplication by its fully qualified
 * class name.
 */
package com.evdevan.xun.rfix;

import com.tencent.rfix.loader.app.RFixProxyApplication;

public class XunRFixProxyApplication extends RFixProxyApplication {
    public XunRFixProxyApplication() {
        super("com.evdevan.xun.rfix.XunRFixApplication", null);
    }
}
