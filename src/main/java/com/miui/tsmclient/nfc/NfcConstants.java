/*
 * Shared constants for the NFC layer: mode and mask bits, technology flags, adapter method names
 * called by reflection, routing values, and chip type labels; the private constructor prevents
 * instances.
 */
package com.miui.tsmclient.nfc;

public class NfcConstants {
    public static final byte MODE_LISTEN = 0x01;
    public static final byte MODE_POLL = 0x02;
    /**
     * Each compat mode is the plain mode shifted left four bits: 0x01 becomes 0x10 and 0x02
     * becomes 0x20.
     */
    public static final byte MODE_LISTEN_COMPAT = 0x10;
    public static final byte MODE_POLL_COMPAT = 0x20;

    /**
     * NfcOperationBaseImpl.setListenTechMask tests this bit of the poll mask to choose the _Q
     * values; LISTEN_MASK keeps the low four bits of the listen mask.
     */
    public static final int MASK_LISTEN_ENABLE = 1;
    public static final int MASK_LISTEN_DISABLE = 0;
    public static final int MASK_POLL_ENABLE = 0x100;
    public static final int MASK_POLL_DISABLE = 0;
    public static final int LISTEN_MASK = 0xF;

    /**
     * Compat masks are the plain ones shifted left four bits (0x1 to 0x10, 0x100 to 0x1000);
     * setListenTechMask checks the compat bit before the plain one.
     */
    public static final int MASK_LISTEN_ENABLE_COMPAT = 0x10;
    public static final int MASK_LISTEN_DISABLE_COMPAT = 0;
    public static final int MASK_POLL_ENABLE_COMPAT = 0x1000;
    public static final int MASK_POLL_DISABLE_COMPAT = 0;

    public static final int TECH_TYPE_A = 0x01;
    public static final int TECH_TYPE_B = 0x02;
    public static final int TECH_TYPE_F = 0x04;

    /**
     * Names are looked up by reflection, so each must match the adapter method exactly or the
     * reflective lookup fails and the caller falls back.
     */
    public static final String METHOD_GET_FW_VERSION = "getFwVersion";
    public static final String METHOD_GET_SE_ROUTING = "getSeRouting";
    public static final String METHOD_SET_SE_ROUTING = "setSeRouting";
    public static final String METHOD_GET_NFCC_DIEID = "getNfccDieid";
    public static final String METHOD_SET_CONFIG = "setConfig";

    /**
     * Passed to extSmartcardApi; the firmware version is read only if this same value comes back.
     */
    public static final int ENABLE_FW_VERSION_CONTROL = 0x01;

    public static final int SE_ROUTE_HCE = 0;
    public static final int SE_ROUTE_ESE = 1;
    /**
     * Returned by getEseRouting when there is no adapter or the reflective call fails.
     */
    public static final int SE_ROUTE_UNKNOWN = -1;

    /**
     * Empty fallback returned whenever no usable firmware version is read; a single shared array
     * instance.
     */
    public static final byte[] DEFAULT_FW_VERSION = new byte[]{};

    public static final String CHIP_TYPE_NXP = "NXP";
    public static final String CHIP_TYPE_ST = "ST";

    public static final String METHOD_EXT_SMART_CARD_API = "extSmartcardApi";

    private NfcConstants() {
        // ignores default constructor
    }
}
