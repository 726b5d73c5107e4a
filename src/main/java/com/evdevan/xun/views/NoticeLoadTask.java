package com.evdevan.xun.views;

import android.os.AsyncTask;
import android.view.View;

import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.welderex.wear.NoticeMsgDao;

import java.util.ArrayList;

/** Reads the family's notices (for this user) off the main thread and shows them. */
class NoticeLoadTask extends AsyncTask<String, Void, Void> {
    private final MsgOtherFragment fragment;
    private final ArrayList<NoticeMsgData> loaded = new ArrayList<>();

    NoticeLoadTask(MsgOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(String... familyIds) {
        NoticeMsgDao.getInstance(fragment.app).readAllMsgForFamily2(familyIds[0],
                fragment.app.getCurUser().getEid(), loaded);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        fragment.notices.clear();
        fragment.notices.addAll(loaded);
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyLayout.setVisibility(fragment.notices.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.recyclerView.setVisibility(fragment.notices.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
