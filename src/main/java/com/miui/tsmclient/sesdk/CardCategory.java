package com.miui.tsmclient.sesdk;

/**
 * The kinds of card the library lists and issues.
 */
public enum CardCategory {
    TRANSIT,
    CLOUD_TRANSIT,
    DOOR,
    CLOUD_DOOR,
    DIGITAL_KEY,
    ICCOA_DIGITAL_KEY,
    PROPRIETARY_CAR_KEY
}
