package com.welderex.wear;

/**
 * The flags MainActivityNotLogin makes its MultiFunFragment tabs with: the home tab shows the find
 * page, the Zozo tab the store page (see BaiduAuthConstants).
 */
public class ChannelExtras {
    public static final String CHANNEL_HOME = BaiduAuthConstants.FIND_FUN;
    public static final String CHANNEL_ZOZO = BaiduAuthConstants.STORE_FUN;
}
