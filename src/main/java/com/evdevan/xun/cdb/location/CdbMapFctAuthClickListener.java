package com.evdevan.xun.cdb.location;

import android.view.View;

import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.utils.PersonalAuth;

/**
 * Auth button handler. The dialog is opened for the current user and this card's pen, and a later
 * refresh targets this card's pen.
 */
class CdbMapFctAuthClickListener implements View.OnClickListener {

    final CdbMapFctAllWatchAdapter adapter;

    final PenData penData;
    final CdbMapFctAllWatchAdapter.CdbMapWatchViewHolder holder;

    CdbMapFctAuthClickListener(CdbMapFctAllWatchAdapter adapter,  PenData penData, CdbMapFctAllWatchAdapter.CdbMapWatchViewHolder holder) {
        this.adapter = adapter;
        this.penData = penData;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        PersonalAuth.showMapDataAuthorisedDialog(adapter.ctx, adapter.mApp,adapter.mApp.getCurUser().getEid(),penData.getEid(),new CdbMapFctAuthDialogListener(this));
    }
}
