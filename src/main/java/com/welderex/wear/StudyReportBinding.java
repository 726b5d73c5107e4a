package com.welderex.wear;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.welderex.wear.ui.widgets.WelderexAAChartView;

import kotlin.Pair;
import kotlin.Triple;

/**
 * Binding of activity_study_report_details (StudyReportDetailsActivity): the user card, the report's date,
 * score, word counts and highlight words (from the view model's LiveData), the two charts and the share button.
 */
public class StudyReportBinding extends ViewsBinding {
    @NonNull
    public final LinearLayout llReportRoot;
    @NonNull
    public final View ivBack;
    @NonNull
    public final View tvShare;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final UserInfo layoutUserInfo;
    @NonNull
    public final Vocabulary layoutVocabulary;
    @NonNull
    public final WordsHistory layoutWordsHistory;
    private final TextView tvDate;
    private final TextView tvScore;
    private final TextView tvSummary;
    private final TextView tvHighlight;
    @Nullable
    private ReviewReportViewModel viewModel;

    public StudyReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        llReportRoot = root.findViewById(R.id.ll_report_root);
        ivBack = root.findViewById(R.id.iv_back);
        tvShare = root.findViewById(R.id.tv_share);
        tvDuration = root.findViewById(R.id.tv_duration);
        layoutUserInfo = new UserInfo(root);
        layoutVocabulary = new Vocabulary(root);
        layoutWordsHistory = new WordsHistory(root);
        tvDate = root.findViewById(R.id.tv_date);
        tvScore = root.findViewById(R.id.tv_score);
        tvSummary = root.findViewById(R.id.tv_summary);
        tvHighlight = root.findViewById(R.id.tv_highlight);
    }

    @Nullable
    public ReviewReportViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ReviewReportViewModel viewModel) {
        this.viewModel = viewModel;
        rebind();
    }

    @Override
    protected void bind() {
        if (viewModel == null) {
            return;
        }
        tvDate.setText(valueOf(0, viewModel.getDate()));
        Integer score = valueOf(1, viewModel.getScore());
        tvScore.setText(score == null ? null : String.valueOf(score));
        Triple<Integer, Integer, Integer> summary = valueOf(2, viewModel.getSummaryCounts());
        tvSummary.setText(summary == null ? null
                : summary.getFirst() + " / " + summary.getSecond() + " / " + summary.getThird());
        Pair<String, String> highlight = valueOf(3, viewModel.getHighlightWords());
        tvHighlight.setText(highlight == null ? null : highlight.getFirst() + "\n" + highlight.getSecond());
    }

    private <T> T valueOf(int localId, LiveData<T> data) {
        updateLiveDataRegistration(localId, data);
        return data.getValue();
    }

    /** The user card: avatar and name. */
    public static class UserInfo {
        public final ImageView ivAvatar;
        public final TextView tvUserName;

        UserInfo(View root) {
            ivAvatar = root.findViewById(R.id.iv_avatar);
            tvUserName = root.findViewById(R.id.tv_user_name);
        }
    }

    /** The card of the scores per question type: its radar chart and the button that lists the words. */
    public static class Vocabulary {
        public final WelderexAAChartView chartRadarVocabulary;
        public final View btnVocabularyDetail;

        Vocabulary(View root) {
            chartRadarVocabulary = root.findViewById(R.id.chart_radar_vocabulary);
            btnVocabularyDetail = root.findViewById(R.id.btn_vocabulary_detail);
        }
    }

    /** The card of the words per familiarity level: its column chart. */
    public static class WordsHistory {
        public final WelderexAAChartView chartWordsHistory;

        WordsHistory(View root) {
            chartWordsHistory = root.findViewById(R.id.chart_words_history);
        }
    }
}
