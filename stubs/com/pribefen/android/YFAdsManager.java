// Stand-in for the YF ads SDK's entry point (ads: a plain stand-in that only keeps its configuration).
package com.pribefen.android;

import android.content.Context;

public class YFAdsManager {
    private static final YFAdsManager INSTANCE = new YFAdsManager();
    private YFAdsConfig config;

    public static YFAdsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, YFAdsConfig config) {
        this.config = config;
    }

    /** The configuration given to init, null before it. */
    public YFAdsConfig getYFAdsConfig() {
        return config;
    }
}
