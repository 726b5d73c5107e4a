package com.evdevan.xun.WatchAppStore.V2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.views.SimpleRatingBar;

/**
 * The V2 app detail's rating page: the stars the user gives the app (one at least), which the
 * detail screen's submit button reads through getScore.
 */
public class WAppScoreV2Fragment extends Fragment {
    private BralalorApp app;
    private WatchData watchData;
    private WAppInfoSnapShot appInfo;
    private SimpleRatingBar ratingBar;
    /** The stars given so far (kept while the page's views are not there). */
    private float score = 1;

    public WAppScoreV2Fragment() {
    }

    public WAppScoreV2Fragment(BralalorApp app, WatchData watchData, WAppInfoSnapShot appInfo) {
        this.app = app;
        this.watchData = watchData;
        this.appInfo = appInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_w_app_score_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(2131368208)).setText(getString(2131891407));
        ratingBar = view.findViewById(2131366922);
        ratingBar.setRating(score);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // A score never drops below one star.
            if (rating < 1) {
                bar.setRating(1);
            }
            score = bar.getRating();
        });
    }

    /** The stars the user gives the app. */
    public float getScore() {
        return ratingBar != null ? ratingBar.getRating() : score;
    }
}
