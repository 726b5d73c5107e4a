package com.evdevan.xun.activitys;

import android.os.Bundle;

/**
 * The online music and story shelf: the cloud's page ("onlineResourceUrl") in the app's web view,
 * titled as the music entry it is opened from.
 */
public class OnlineMusicActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("key.webview.url") == null) {
            getIntent().putExtra("key.webview.url", getIntent().getStringExtra("onlineResourceUrl"));
            getIntent().putExtra("key.webview.title", getString(com.evdevan.xun.R.string.online_music_title));
        }
        super.onCreate(savedInstanceState);
    }
}
