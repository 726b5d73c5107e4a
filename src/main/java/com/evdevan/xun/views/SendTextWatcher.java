package com.evdevan.xun.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The send button shows while the text field holds text; the more button otherwise. */
class SendTextWatcher implements TextWatcher {
    private final MsgVoiceFragment fragment;

    SendTextWatcher(MsgVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s.length() > 0;
        fragment.sendTextButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        fragment.moreButton.setVisibility(hasText ? View.INVISIBLE : View.VISIBLE);
    }
}
