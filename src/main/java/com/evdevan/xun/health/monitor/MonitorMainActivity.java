package com.evdevan.xun.health.monitor;

import android.os.Bundle;

import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.views.TitledPage;

/**
 * The health monitor of the focused watch, opened from its row in the settings list. Its own layout is not in the tree: the page
 * shows the row's title and the focused watch.
 */
public class MonitorMainActivity extends NormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WatchData watch = getMyApp().getCurUser() == null ? null : getMyApp().getCurUser().getFocusWatch();
        setContentView(TitledPage.create(this, getString(2131888282), watch == null ? "" : watch.getNickname()));
    }
}
