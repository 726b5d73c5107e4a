/*
 * Keeps OUID support and initialization as static flags in OuidStatus. init must run before the
 * other two methods, which both throw a RuntimeException until it has. Despite its name,
 * isInitialized returns the stored support flag, not the initialization flag.
 */
package com.welderex.wear;

import android.content.Context;

public class OuidSdk {

    /**
     * SDK 初始化
     *
     * @param applicationContext 上下文
     */
    public static void init(Context applicationContext) {
        // Support is probed once here and cached, so later calls see the result from init time.
        OuidStatus.supported = OuidProvider.Holder.INSTANCE.isSupported(applicationContext.getApplicationContext());
        OuidStatus.initialized = true;
    }

    /**
     * SDK 是否支持  OUID
     *
     * @return 获取结果
     */
    public static boolean isInitialized() {
        if (!OuidStatus.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidStatus.supported;
    }

    /***
     * 获取 OUID
     *
     * @param applicationContext 上下文
     * @return OUID
     */
    public static String getOuid(Context applicationContext) {
        if (!OuidStatus.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Calls through the provider each time instead of caching the ID.
        return OuidProvider.Holder.INSTANCE.getId(applicationContext.getApplicationContext(), "OUID");
    }
}
