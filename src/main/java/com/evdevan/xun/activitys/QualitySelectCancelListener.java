/*
 * Cancel-button handler for the download dialog that QualitySelectListener opens after a file is
 * picked; its onClick takes no action.
 */
package com.evdevan.xun.activitys;

import android.view.View;

import com.welderex.wear.DialogClickListener;

class QualitySelectCancelListener implements DialogClickListener {
    final QualitySelectListener selectListener;

    QualitySelectCancelListener(QualitySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
    }
}
