package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_memorize_home (HomeActivity): the title bar, the data centre card of the book in study,
 * the add-book card, the study report and dictation lists, and the familiar-words and refresh buttons.
 */
public class HomeBinding extends ViewsBinding {
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final DataCenter includeDataCenter;
    @NonNull
    public final AddBook includeAddBook;
    @NonNull
    public final ListCard bookListInclude;
    @NonNull
    public final ListCard reportListInclude;
    @NonNull
    public final View familiarButton;
    @NonNull
    public final View refreshView;
    @Nullable
    private StudyReportViewModel vm;

    public HomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        titleBar = DataBindingUtil.bind(root.findViewById(R.id.title_bar), bindingComponent);
        includeDataCenter = new DataCenter(root.findViewById(R.id.include_data_center));
        includeAddBook = new AddBook(root.findViewById(R.id.include_add_book));
        bookListInclude = new ListCard(root.findViewById(R.id.book_list_include), R.string.title_study_report);
        reportListInclude = new ListCard(root.findViewById(R.id.report_list_include), R.string.learn_dictations);
        familiarButton = root.findViewById(R.id.familiar_button);
        refreshView = root.findViewById(R.id.refresh_view);
    }

    @Nullable
    public StudyReportViewModel getVm() {
        return vm;
    }

    public void setVm(@Nullable StudyReportViewModel vm) {
        this.vm = vm;
    }

    /** The card of the book in study (layout_home_data_center): its title, progress and word counts. */
    public static class DataCenter {
        public final View viewMore;
        public final View clReviewRoot;
        private final TextView tvBookTitle;
        private final TextView tvProgressPercent;
        private final TextView tvProgressText;
        private final TextView tvWordCount;
        private final TextView tvLearningCount;
        private final TextView tvMasteredCount;
        private final TextView tvTodayReviewCount;

        DataCenter(View root) {
            viewMore = root.findViewById(R.id.view_more);
            clReviewRoot = root.findViewById(R.id.cl_review_root);
            tvBookTitle = root.findViewById(R.id.tv_book_title);
            tvProgressPercent = root.findViewById(R.id.tv_progress_percent);
            tvProgressText = root.findViewById(R.id.tv_progress_text);
            tvWordCount = root.findViewById(R.id.tv_word_count);
            tvLearningCount = root.findViewById(R.id.tv_learning_count);
            tvMasteredCount = root.findViewById(R.id.tv_mastered_count);
            tvTodayReviewCount = root.findViewById(R.id.tv_today_review_count);
        }

        public String getBookTitle() {
            return tvBookTitle.getText().toString();
        }

        public void setBookTitle(String value) {
            tvBookTitle.setText(value);
        }

        public String getProgressPercent() {
            return tvProgressPercent.getText().toString();
        }

        public void setProgressPercent(String value) {
            tvProgressPercent.setText(value);
        }

        public String getProgressText() {
            return tvProgressText.getText().toString();
        }

        public void setProgressText(String value) {
            tvProgressText.setText(value);
        }

        public String getWordCount() {
            return tvWordCount.getText().toString();
        }

        public void setWordCount(String value) {
            tvWordCount.setText(value);
        }

        public String getLearningCount() {
            return tvLearningCount.getText().toString();
        }

        public void setLearningCount(String value) {
            tvLearningCount.setText(value);
        }

        public String getMasteredCount() {
            return tvMasteredCount.getText().toString();
        }

        public void setMasteredCount(String value) {
            tvMasteredCount.setText(value);
        }

        public String getTodayReviewCount() {
            return tvTodayReviewCount.getText().toString();
        }

        public void setTodayReviewCount(String value) {
            tvTodayReviewCount.setText(value);
        }
    }

    /** The card that asks for a book to study (layout_home_add_book). */
    public static class AddBook {
        public final View cvBooksContent;

        AddBook(View root) {
            cvBooksContent = root.findViewById(R.id.cv_books_content);
        }
    }

    /** A titled list card (layout_home_list_card): its list, its "more" entry (the card's title), and the text shown when it is empty. */
    public static class ListCard {
        public final RecyclerView recyclerView;
        public final TextView more;
        private final View emptyView;

        ListCard(View root, int title) {
            recyclerView = root.findViewById(R.id.recyclerView);
            more = root.findViewById(R.id.more);
            more.setText(title);
            emptyView = root.findViewById(R.id.empty_view);
        }

        public void setEmpty(boolean empty) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
