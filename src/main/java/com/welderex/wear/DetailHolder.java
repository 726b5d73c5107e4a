package com.welderex.wear;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.brarovia.ui_component.xuntablayout.XunTabLayout;

/**
 * The V3 detail's header: AppDetailHeaderHolder under the names that screen reads (the screenshot
 * list, the comment summary's container, the rate tab's badge).
 */
public class DetailHolder extends AppDetailHeaderHolder {

    public DetailHolder(View rootView) {
        super(rootView);
    }

    public RecyclerView getIconRecycler() {
        return getPageList();
    }

    public View getCommentContainer() {
        return getScoreLayout();
    }

    public static void refreshTabBadge(XunTabLayout tabLayout, WAppInfoSnapShot shot) {
        updateTabs(tabLayout, shot);
    }
}
