package com.evdevan.xun.adapter;

import com.evdevan.xun.WatchAppStore.V3.adapters.CustomCommentAdapter;
import com.evdevan.xun.beans.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app detail's comment list, page by page: a refresh starts the list again, a further page is
 * added to its end.
 */
public class CommentAdapter extends CustomCommentAdapter {
    private final List<CommentBean> shown = new ArrayList<>();

    public void updateComments(List<CommentBean> page, boolean refresh) {
        if (refresh) {
            shown.clear();
        }
        if (page != null) {
            shown.addAll(page);
        }
        setDatas(shown);
    }

    public void updateData(List<CommentBean> page, boolean refresh) {
        updateComments(page, refresh);
    }
}
