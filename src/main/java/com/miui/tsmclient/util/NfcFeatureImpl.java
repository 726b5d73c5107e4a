/*
 * Answers the NFC support query with a fixed true value on every call.
 */
package com.miui.tsmclient.util;

import android.content.Context;

public class NfcFeatureImpl implements INfcFeature {

    public NfcFeatureImpl(Context context) {
    }

    @Override
    public boolean isSupportNfc() {
        return true;
    }
}
