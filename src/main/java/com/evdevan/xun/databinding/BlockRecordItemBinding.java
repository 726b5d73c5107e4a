package com.evdevan.xun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.R;

/**
 * A blocked call row: info, time and status texts.
 */
public abstract class BlockRecordItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView tvItemBlockInfo;

    protected BlockRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView statusText,
            TextView timeText,
            TextView tvItemBlockInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusText = statusText;
        this.timeText = timeText;
        this.tvItemBlockInfo = tvItemBlockInfo;
    }

    @NonNull
    public static BlockRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.block_record_item, root, attachToRoot);
    }
}
