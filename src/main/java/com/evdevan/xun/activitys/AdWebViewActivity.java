package com.evdevan.xun.activitys;

import com.evdevan.xun.webcenter.activitys.MultFunWebViewActivity;

/**
 * The discover site's pages (ads, activities) opened from another page: the app's web screen. It shows the page of the
 * intent's "targetUrl" as MultFunWebViewActivity does.
 */
public class AdWebViewActivity extends MultFunWebViewActivity {
}
