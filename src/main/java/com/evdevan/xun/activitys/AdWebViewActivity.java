package com.evdevan.xun.activitys;

import android.os.Bundle;

import com.welderex.wear.BaiduAuthConstants;
import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;

/**
 * The discover site's pages (ads, activities) opened from another page: the app's web screen. It shows the page of the
 * intent's "targetUrl" as MultFunWebViewActivity does, in the discover channel ("channel_sub_find").
 */
public class AdWebViewActivity extends MultFunWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra(BaiduAuthConstants.EXTRA_CHANNEL) == null) {
            getIntent().putExtra(BaiduAuthConstants.EXTRA_CHANNEL, "channel_sub_find");
        }
        super.onCreate(savedInstanceState);
    }
}
