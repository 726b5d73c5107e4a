package com.evdevan.xun.activitys;

import android.os.Bundle;

import com.welderex.wear.BaiduAuthConstants;
import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;

/**
 * The shop site's pages opened from another page: the app's web screen. It shows the page of the
 * intent's "targetUrl" as MultFunWebViewActivity does, in the store channel ("channel_sub_store").
 */
public class StoreActivity extends MultFunWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra(BaiduAuthConstants.EXTRA_CHANNEL) == null) {
            getIntent().putExtra(BaiduAuthConstants.EXTRA_CHANNEL, "channel_sub_store");
        }
        super.onCreate(savedInstanceState);
    }
}
