package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.views.SimpleRatingBar;

/**
 * The score summary of an app's comments (the detail header's score layout): how many rated it,
 * the average as stars and as a number.
 */
public class CommentScoreHolder {
    private final TextView countText;
    private final SimpleRatingBar ratingBar;
    private final TextView scoreText;

    public CommentScoreHolder(View scoreLayout) {
        countText = scoreLayout.findViewById(R.id.comment_score_count);
        ratingBar = scoreLayout.findViewById(R.id.comment_score_rating);
        scoreText = scoreLayout.findViewById(R.id.comment_score_value);
    }

    public TextView getCountText() {
        return countText;
    }

    public SimpleRatingBar getRatingBar() {
        return ratingBar;
    }

    public TextView getScoreText() {
        return scoreText;
    }
}
