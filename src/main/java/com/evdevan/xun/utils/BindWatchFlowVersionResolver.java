/*
 * Always reports that watch binding uses the legacy flow.
 */
package com.evdevan.xun.utils;

public final class BindWatchFlowVersionResolver {
    private BindWatchFlowVersionResolver() {
    }

    public static boolean useLegacyFlow() {
        return true;
    }
}
