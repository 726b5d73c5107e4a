package com.miui.tsmclient.model.mitsm;

/**
 * The card actions a TSM session carries out on the secure element (the app's own and those the
 * card service starts from outside).
 */
public class TsmSessionManager {

    public enum CardAction {
        INSTALL,
        OUT_INSTALL,
        RECHARGE,
        OUT_RECHARGE,
        TRANSFER_OUT,
        TRANSFER_IN,
        INTERNAL_RETURN,
        OUT_RETURN,
        DELETE
    }
}
