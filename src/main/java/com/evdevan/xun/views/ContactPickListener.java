package com.evdevan.xun.views;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/** Picks the number from the phone's contacts; the result (request code = type) opens the dialog again. */
class ContactPickListener implements View.OnClickListener {
    private final MsgVoiceFragment fragment;
    private final int type;

    ContactPickListener(MsgVoiceFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), type);
    }
}
