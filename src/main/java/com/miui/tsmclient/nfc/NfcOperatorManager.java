/*
 * Picks once which INfcOperator implementation callers receive. The reflective
 * NfcOperatorApi31Impl is chosen when the SDK is above 30 or the codename is "S", otherwise
 * NfcOperationBaseImpl.
 */
package com.miui.tsmclient.nfc;

import android.os.Build;

public class NfcOperatorManager {
    public static final String NFC_FEATURE_AUTO_RF = "Auto_RF";

    private INfcOperator mOperator;

    private NfcOperatorManager() {
        String codeName = Build.VERSION.CODENAME;
        if (SDK_VERSION_S.equals(codeName) || Build.VERSION.SDK_INT > 30) { // android S
            mOperator = new NfcOperatorApi31Impl();
        } else {
            mOperator = new NfcOperationBaseImpl();
        }
    }


    private static final String SDK_VERSION_S = "S";
    private static volatile NfcOperatorManager sInstance;
    /**
     * Double-checked locking on the volatile sInstance builds exactly one manager, even when first
     * calls race.
     */
    private static NfcOperatorManager getInstance() {
        if (sInstance == null) {
            synchronized (NfcOperatorManager.class) {
                if (sInstance == null) {
                    sInstance = new NfcOperatorManager();
                }
            }
        }
        return sInstance;
    }



    public static INfcOperator getOperator() {
        return getInstance().mOperator;
    }
}
