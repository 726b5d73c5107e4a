package com.evdevan.xun.activitys;

import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;

/**
 * The shop site's pages opened from another page: the app's web screen. It shows the page of the
 * intent's "targetUrl" as MultFunWebViewActivity does.
 */
public class StoreActivity extends MultFunWebViewActivity {
}
