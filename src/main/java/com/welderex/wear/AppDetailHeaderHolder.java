package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.brarovia.ui_component.xuntablayout.XunTabLayout;

/**
 * The header of an app's detail page: the summary card plus the page's tabs (intro, comments,
 * write a comment, or the tab row of the newer pages), the screenshot list and the score area.
 */
public class AppDetailHeaderHolder extends AppCardHolder {

    /** The tab that leads to rating the app. */
    private static final int RATE_TAB = 2;

    private final XunTabLayout tabLayout;
    private final TextView introTab;
    private final TextView commentTab;
    private final TextView writeCommentButton;
    private final RecyclerView pageList;
    private final View scoreLayout;

    public AppDetailHeaderHolder(View rootView) {
        super(rootView);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        introTab = rootView.findViewById(R.id.tv_app_drop_down);
        commentTab = rootView.findViewById(R.id.tv_app_introduction);
        writeCommentButton = rootView.findViewById(R.id.tv_write_comm);
        pageList = rootView.findViewById(R.id.rv_page_items);
        scoreLayout = rootView.findViewById(R.id.rl_score);
    }

    /**
     * Shows the rate tab's red dot while the user may still rate the app (installed and not yet
     * rated: comment status 1), and hides it otherwise.
     */
    public static void updateTabs(XunTabLayout tabLayout, WAppInfoSnapShot shot) {
        if (tabLayout == null) {
            return;
        }
        boolean canRate = shot != null
                && AppStoreHelper.getCommentStatus(shot.status, shot.getComment_flag()) == 1;
        tabLayout.setTabRedDotVisible(RATE_TAB, canRate);
    }

    public XunTabLayout getTabLayout() {
        return tabLayout;
    }

    public TextView getIntroTab() {
        return introTab;
    }

    public TextView getCommentTab() {
        return commentTab;
    }

    public TextView getWriteCommentButton() {
        return writeCommentButton;
    }

    public RecyclerView getPageList() {
        return pageList;
    }

    public View getScoreLayout() {
        return scoreLayout;
    }
}
