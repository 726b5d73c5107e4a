package com.welderex.wear;

import android.content.Context;

/**
 * Builds an OptionsPickerView: its custom layout and the listener told of the confirmed row.
 */
public final class OptionsPickerBuilder {
    private final MapOptions options;

    public OptionsPickerBuilder(Context context, OptionsSelectListener listener) {
        this.options = new MapOptions(MapOptions.TYPE_OPTIONS);
        this.options.context = context;
        this.options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setCustomLayout(int layoutRes, OnViewClickListener listener) {
        this.options.layoutRes = layoutRes;
        this.options.viewClickListener = listener;
        return this;
    }

    public OptionsPickerBuilder disableClickable() {
        this.options.clickable = false;
        return this;
    }

    public OptionsPickerBuilder disableCyclic() {
        this.options.isCyclic = false;
        return this;
    }

    public OptionsPickerBuilder setScale() {
        this.options.scale = 2.5F;
        return this;
    }

    public OptionsPickerBuilder setAnchorGravity() {
        this.options.gravity = 17;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
