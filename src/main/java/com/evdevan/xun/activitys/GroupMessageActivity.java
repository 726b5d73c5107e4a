package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.views.TitledPage;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The screen of the family group chat of the watch "watch_id" (its family's group), opened by
 * the push receivers with "watch_id" and the pushed message ("json_msg"). The chat's own layout
 * is not in the tree: the page shows the watch and the pushed message's text, and marks the chat
 * read.
 */
public class GroupMessageActivity extends NormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String eid = getIntent().getStringExtra("watch_id");
        WatchData watch = eid == null || getMyApp().getCurUser() == null ? null
                : getMyApp().getCurUser().queryWatchDataByEid(eid);
        if (watch != null) {
            getMyApp().setGroupMsgUnread(watch.getFamilyId(), false);
        }
        setContentView(TitledPage.create(this, watch == null ? "" : watch.getNickname(),
                messageText(getIntent().getStringExtra("json_msg"))));
    }

    /** The pushed message's text ("Content", else "content"), or "" when it has none. */
    private static String messageText(String json) {
        Object parsed = TextUtils.isEmpty(json) ? null : JSONValue.parse(json);
        if (!(parsed instanceof JSONObject)) {
            return "";
        }
        Object content = ((JSONObject) parsed).get("Content");
        if (content == null) {
            content = ((JSONObject) parsed).get("content");
        }
        return content == null ? "" : String.valueOf(content);
    }
}
