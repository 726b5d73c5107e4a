/*
 * Flags which pairing channels are enabled, read from the upper-case "NFC", "UWB" and "RKE" keys.
 * An absent key reads as false.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;

public class PairingChannel {

    @SerializedName("NFC")
    private boolean mNFC;

    @SerializedName("UWB")
    private boolean mUWB;

    @SerializedName("RKE")
    private boolean mRKE;

    public boolean getNFC() {
        return mNFC;
    }

    public boolean getRKE() {
        return mRKE;
    }

    public boolean getUWB() {
        return mUWB;
    }
}
