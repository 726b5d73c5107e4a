package com.evdevan.xun.motion.activity;

import android.os.Bundle;

import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.views.TitledPage;

/**
 * The body data page (height, weight) of the focused watch, opened from the settings list with
 * "body_type" (the value shown first, e.g. "body_height") and "body_come_to_set" (opened from a
 * setting flow). Its own layout is not in the tree: the page shows the row's title, the watch
 * and the value asked for.
 */
public class MotionHealthBodyActivity extends NormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WatchData watch = getMyApp().getCurUser() == null ? null : getMyApp().getCurUser().getFocusWatch();
        String bodyType = getIntent().getStringExtra("body_type");
        setContentView(TitledPage.create(this, getString(2131886842),
                (watch == null ? "" : watch.getNickname()) + (bodyType == null ? "" : "\n" + bodyType)));
    }
}
