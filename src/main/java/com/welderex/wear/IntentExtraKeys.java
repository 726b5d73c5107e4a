package com.welderex.wear;

/**
 * Extras of the watch app detail screen: the same names the app list puts them under.
 */
public class IntentExtraKeys {
    public static final String WATCH_APP = BaiduAuthConstants.EXTRA_WATCH_APP_BEAN;
    public static final String READ_ONLY = BaiduAuthConstants.EXTRA_IS_NO_TOUCH;
}
