/*
 * Runs on the UI thread after the auth dialog is clicked. It follows the dialog and click
 * listeners back to the adapter and, if its listener is set, asks it to refresh this card's pen at
 * the card's current position.
 */
package com.evdevan.xun.cdb.location;

class CdbMapFctAuthCallbackRunnable implements Runnable {

    final CdbMapFctAuthDialogListener dialogListener;

    CdbMapFctAuthCallbackRunnable(CdbMapFctAuthDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        if (dialogListener.clickListener.adapter.listener != null) {
            dialogListener.clickListener.adapter.listener.onRefreshClick(dialogListener.clickListener.penData, dialogListener.clickListener.holder.getAdapterPosition());
        }
    }

}
