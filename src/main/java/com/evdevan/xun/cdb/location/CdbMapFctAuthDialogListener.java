/*
 * Takes the auth dialog's click, whatever index was clicked, and posts a
 * CdbMapFctAuthCallbackRunnable to the adapter activity's UI thread, which ends in onRefreshClick
 * for the card's pen.
 */
package com.evdevan.xun.cdb.location;

import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;

class CdbMapFctAuthDialogListener implements PersonalAuth.DialogClickListener {

    final CdbMapFctAuthClickListener clickListener;

    CdbMapFctAuthDialogListener(CdbMapFctAuthClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(int index) {
        LogUtil.e("MapFctAllWatchAdapter btn_auth onClick");
        clickListener.adapter.ctx.runOnUiThread(new CdbMapFctAuthCallbackRunnable(this));
    }

}
