package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;

/**
 * The add-friend screen of a watch ("watch_id" extra; without it, the focused watch). Watches
 * make friends with each other on the watch itself; this screen tells the user how, for the
 * named watch. The friend request that follows comes back as a make-friends notice.
 */
public class AddNewFriendActivity extends NormalActivity implements View.OnClickListener {

    private WatchData watchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_friend);
        String eid = getIntent().getStringExtra("watch_id");
        watchData = TextUtils.isEmpty(eid) ? myApp.getCurUser().getFocusWatch()
                : myApp.getCurUser().queryWatchDataByEid(eid);
        if (watchData == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.friends_add_two_watch);
        String name = TextUtils.isEmpty(watchData.getNickname()) ? watchData.getEid() : watchData.getNickname();
        ((TextView) findViewById(R.id.tv_add_friend_tip)).setText(getString(R.string.add_new_friend_tip, name));
        findViewById(R.id.iv_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
