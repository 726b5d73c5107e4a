package com.welderex.wear;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.pojo.StudyReportInfo;

import java.util.List;

/**
 * Binding of activity_report_more (ReportMoreListActivity): the title bar and the list of all study reports,
 * which shows the view model's reports (observed) through the adapter.
 */
public class ReportMoreBinding extends ViewsBinding {
    @NonNull
    public final TitleBar toolbar;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private ReportViewModel viewModel;
    @Nullable
    private StudyReportAdapter adapter;

    public ReportMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        toolbar = DataBindingUtil.bind(root.findViewById(R.id.toolbar), bindingComponent);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Nullable
    public ReportViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ReportViewModel viewModel) {
        this.viewModel = viewModel;
        rebind();
    }

    @Nullable
    public StudyReportAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(@Nullable StudyReportAdapter adapter) {
        this.adapter = adapter;
        rebind();
    }

    @Override
    protected void bind() {
        List<StudyReportInfo> reports = null;
        if (viewModel != null) {
            MutableLiveData<List<StudyReportInfo>> data = viewModel.getReportLiveData();
            updateLiveDataRegistration(0, data);
            reports = data.getValue();
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null && reports != null) {
            adapter.setList(reports);
        }
    }
}
