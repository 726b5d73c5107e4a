package com.evdevan.xun.activitys;

import android.net.Uri;
import android.os.Bundle;

import com.welderex.wear.DomainConfig;

/**
 * Plays one online story or song the watch downloaded ("trackid": its album and track ids,
 * "type": "0" a story) on the story service's web front end, the page the online music shelf
 * (OnlineMusicActivity) opens, with the track named in the query.
 */
public class OnLineMediaPlayerActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("key.webview.url") == null) {
            String trackId = getIntent().getStringExtra("trackid");
            String type = getIntent().getStringExtra("type");
            Uri.Builder page = Uri.parse(DomainConfig.getInstance().getXunDomainStoryv1() + "/cmsfrontend/index").buildUpon();
            if (trackId != null) {
                page.appendQueryParameter("trackid", trackId);
            }
            if (type != null) {
                page.appendQueryParameter("type", type);
            }
            getIntent().putExtra("key.webview.url", page.build().toString());
            getIntent().putExtra("key.webview.title", getString(com.evdevan.xun.R.string.online_music_title));
        }
        super.onCreate(savedInstanceState);
    }
}
