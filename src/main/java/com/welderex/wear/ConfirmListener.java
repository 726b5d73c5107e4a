/*
 * Callback pair for a confirmation: one call when confirmed, one when closed.
 */
package com.welderex.wear;

public interface ConfirmListener {

    void onConfirm();

    void onClose();
}
