package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import com.evdevan.xun.views.SimpleRatingBar;

/**
 * The V3 detail's comment summary: CommentScoreHolder under the names that screen reads.
 */
public class CommentSummaryHolder extends CommentScoreHolder {

    public CommentSummaryHolder(View container) {
        super(container);
    }

    public TextView getCountView() {
        return getCountText();
    }

    public SimpleRatingBar getRatingView() {
        return getRatingBar();
    }

    public TextView getScoreView() {
        return getScoreText();
    }
}
