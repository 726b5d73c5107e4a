/*
 * Lists the kinds of card operation, each carrying a lowercase string value, and maps session card
 * actions onto them. fromCardAction folds each pair of install, recharge and return actions into a
 * single type.
 */
package com.miui.tsmclient.model.mitsm;

public enum CardOperationType {
    ISSUE("issue"),
    RECHARGE("recharge"),
    TRANSFER_OUT("transferOut"),
    TRANSFER_IN("transferIn"),
    ISSUE_WITH_RECHARGE("issueWithRecharge"),
    RETURN("return"),
    OTHERS("others"),
    DELETE("delete");

    public String value;

    CardOperationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Any action not listed becomes OTHERS, so ISSUE_WITH_RECHARGE and DELETE never come from this
     * mapping. A null action throws NullPointerException at the switch.
     */
    public static CardOperationType fromCardAction(TsmSessionManager.CardAction cardAction) {
        switch (cardAction) {
            case INSTALL:
            case OUT_INSTALL:
                return ISSUE;
            case RECHARGE:
            case OUT_RECHARGE:
                return RECHARGE;
            case TRANSFER_OUT:
                return TRANSFER_OUT;
            case TRANSFER_IN:
                return TRANSFER_IN;
            case INTERNAL_RETURN:
            case OUT_RETURN:
                return RETURN;
            default:
                return OTHERS;
        }
    }

    /**
     * Builds a new array in declaration order on every call.
     */
    public static CardOperationType[] allOperationTypes() {
        return new CardOperationType[]{ISSUE, RECHARGE, TRANSFER_OUT, TRANSFER_IN, ISSUE_WITH_RECHARGE, RETURN, OTHERS, DELETE};
    }
}
