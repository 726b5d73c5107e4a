/*
 * Lists twenty card status values; declaration order fixes ordinal(), so reordering or inserting
 * entries changes those numbers.
 */
package com.miui.tsmclient.sesdk;

public enum SeCardStatus {
    ACTIVE,
    WAIT_TO_ACTIVE,
    LOCKED,
    DELETE,
    NONE,
    PERSONALIZED,
    MOVE,
    DELETING,
    SHIFT_OUT,
    SHIFT_IN,
    NEGATIVE,
    IN_BLACKLIST,
    DATA_ILLEGAL,
    START_DATE_INVALID,
    END_DATE_INVALID,
    INVALID,
    DECLARED_LOST,
    WAIT_TO_DELETE,
    NEED_REDIGITIZE,
    PERSONALIZING
}
