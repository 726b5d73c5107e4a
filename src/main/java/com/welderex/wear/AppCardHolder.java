package com.welderex.wear;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.views.CommentStarRatingView;

/**
 * The views of an app's summary card on the store's detail pages (name, pay type, installs, age,
 * category, score, stars, icon, comment count and comment state), looked up once in the card's
 * root and handed out through getters; AppStoreHelper.bindAppCard fills them.
 */
public class AppCardHolder {

    protected final View rootView;

    private final TextView nameView;
    private final TextView payTypeView;
    private final TextView installNumView;
    private final TextView ageView;
    private final TextView classifyView;
    private final TextView scoreView;
    private final CommentStarRatingView ratingBar;
    private final ImageView iconView;
    private final TextView commentCountView;
    private final TextView commentStatusView;

    public AppCardHolder(View rootView) {
        this.rootView = rootView;
        nameView = rootView.findViewById(R.id.tv_watch_app_name);
        payTypeView = rootView.findViewById(R.id.tv_watch_pay);
        installNumView = rootView.findViewById(R.id.tv_watch_app_install);
        ageView = rootView.findViewById(R.id.tv_watch_age_value);
        classifyView = rootView.findViewById(R.id.tv_watch_app_type);
        scoreView = rootView.findViewById(R.id.tv_watch_app_score);
        ratingBar = rootView.findViewById(R.id.scoreratingbar);
        iconView = rootView.findViewById(R.id.iv_app_icon);
        commentCountView = rootView.findViewById(R.id.comment_count);
        commentStatusView = rootView.findViewById(R.id.tv_app_comment_status);
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getPayTypeView() {
        return payTypeView;
    }

    public TextView getInstallNumView() {
        return installNumView;
    }

    public TextView getAgeView() {
        return ageView;
    }

    public TextView getClassifyView() {
        return classifyView;
    }

    public TextView getScoreView() {
        return scoreView;
    }

    public CommentStarRatingView getRatingBar() {
        return ratingBar;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getCommentCountView() {
        return commentCountView;
    }

    public TextView getCommentStatusView() {
        return commentStatusView;
    }
}
