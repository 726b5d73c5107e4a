package com.evdevan.xun.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field of the safe zone place search: each change shows the clear button while there is
 * text and searches again.
 */
class SearchTextWatcher implements TextWatcher {
    final SecurityZoneSearch activity;

    SearchTextWatcher(SecurityZoneSearch activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.doSearch();
    }
}
