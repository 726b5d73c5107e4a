/*
 * Handles the confirm button of the card-return dialog built in CardDetailActivity. It stores that
 * activity's card as curSelectTransCard, then opens CardReturnReasonActivity.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;

import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;

class ReturnDialogListener implements MiCustomDialog.OnClickListener {

    final CardDetailActivity activity;

    ReturnDialogListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
        activity.getMyApp().curSelectTransCard = CardDetailActivity.getSeCard(activity);
        Intent mIntent = new Intent(activity, CardReturnReasonActivity.class);
        activity.startActivity(mIntent);
    }
}
