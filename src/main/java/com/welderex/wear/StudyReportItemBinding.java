package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.welderex.wear.pojo.StudyReportInfo;

/**
 * Binding of layout_study_report_item (its info).
 */
public abstract class StudyReportItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView time;
    @NonNull
    public final View itemButton;
    @Bindable
    protected StudyReportInfo mInfo;
    @Bindable
    protected boolean mSelectable;

    protected StudyReportItemBinding(Object bindingComponent, View root, int localFieldCount, TextView title, TextView time, View itemButton) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.time = time;
        this.itemButton = itemButton;
    }

    public abstract void setInfo(@Nullable StudyReportInfo info);

    /** Whether the row shows as selectable (its button selected). */
    public abstract void setSelectable(boolean selectable);

    @Nullable
    public StudyReportInfo getInfo() {
        return mInfo;
    }
}
