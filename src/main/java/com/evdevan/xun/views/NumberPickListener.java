package com.evdevan.xun.views;

import android.view.View;

import com.evdevan.xun.utils.DialogUtil2;

/** Types the number to call back or listen from; it is kept for the watch and the dialog shown again. */
class NumberPickListener implements View.OnClickListener {
    private final MsgVoiceFragment fragment;
    private final int type;

    NumberPickListener(MsgVoiceFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        final String eid = fragment.app.getCurUser().getFocusWatch().getEid();
        DialogUtil2.createInputDialog(fragment.getActivity(), fragment.getString(com.evdevan.xun.R.string.choose_number_hint),
                (view, text) -> {
                    if (text.length() > 0) {
                        fragment.app.setStringValue(eid + "call_back_number", text);
                        fragment.app.setStringValue(eid + "call_back_attri", "");
                    }
                    fragment.showNumberPicker(type);
                },
                fragment.getString(com.evdevan.xun.R.string.cancel), null, fragment.getString(com.evdevan.xun.R.string.confirm));
    }
}
