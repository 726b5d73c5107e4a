package com.welderex.wear;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Binding of activity_review_plan_edit (ReviewPlanEditActivity): the units and order chips, the daily count
 * and the end date of the plan, and the save button.
 */
public class ReviewPlanEditBinding extends ViewsBinding {
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final View cvUnitsContent;
    @NonNull
    public final ChipGroup chipGroupUnits;
    @NonNull
    public final View cvDictationContent;
    @NonNull
    public final ChipGroup chipGroupOrder;
    @NonNull
    public final Chip chipOrderBook;
    @NonNull
    public final Chip chipOrderAsc;
    @NonNull
    public final Chip chipOrderDesc;
    @NonNull
    public final View flReviewInput;
    @NonNull
    public final EditText etReviewCount;
    @NonNull
    public final TextView tvReviewDate;
    @NonNull
    public final View btnSave;
    @Nullable
    private StudyBookViewModel viewModel;

    public ReviewPlanEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        titleBar = DataBindingUtil.bind(root.findViewById(R.id.title_bar), bindingComponent);
        cvUnitsContent = root.findViewById(R.id.cv_units_content);
        chipGroupUnits = root.findViewById(R.id.chip_group_units);
        cvDictationContent = root.findViewById(R.id.cv_dictation_content);
        chipGroupOrder = root.findViewById(R.id.chip_group_order);
        chipOrderBook = root.findViewById(R.id.chip_order_book);
        chipOrderAsc = root.findViewById(R.id.chip_order_asc);
        chipOrderDesc = root.findViewById(R.id.chip_order_desc);
        flReviewInput = root.findViewById(R.id.fl_review_input);
        etReviewCount = root.findViewById(R.id.et_review_count);
        tvReviewDate = root.findViewById(R.id.tv_review_date);
        btnSave = root.findViewById(R.id.btn_save);
    }

    @Nullable
    public StudyBookViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable StudyBookViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
