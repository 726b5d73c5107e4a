/*
 * Handles the two buttons of the unfinished-order dialog built by OpenCardRechargeActivity. The
 * left button shows progress and runs refundOrder for the order on a background thread; the right
 * button makes the order current and opens TransitCardIssueActivity.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;

import com.miui.tsmclient.sesdk.OrderData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;

class RechargeDialogListener implements MiCustomDialog.OnClickListener {
    final OpenCardRechargeActivity activity;
    final OrderData.Order order;

    RechargeDialogListener(OpenCardRechargeActivity activity, OrderData.Order order) {
        this.activity = activity;
        this.order = order;
    }

    private void retryOrder(OrderData.Order order) {
        OpenCardRechargeActivity.refundOrderFor(activity, order);
    }

    @Override // com.evdevan.xun.miCustomViews.dialog.MiCustomDialog.OnClickListener
    public void onLeftClick() {
        activity.pd.setMessage(activity.getString(2131889448));
        activity.pd.show();
        activity.runOnBackground(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                RechargeDialogListener.this.retryOrder(order);
            }
        });
    }

    @Override // com.evdevan.xun.miCustomViews.dialog.MiCustomDialog.OnClickListener
    public void onRightClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        activity.getMyApp().curSelectTransCard = OpenCardRechargeActivity.getSeCard(activity);
        // Shares the order through the static field; only the mode is passed as an extra, without
        // the total or recharge amounts.
        TransitCardIssueActivity.currentOrder = order;
        Intent it = new Intent(activity, TransitCardIssueActivity.class);
        it.putExtra("type", OpenCardRechargeActivity.getRechargeMode(activity));
        activity.startActivity(it);
    }
}
