package com.tsmclient.smartcard.terminal;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;

/**
 * Application ids on the secure element that the card code tells apart.
 */
public class APDUConstants {
    public static final String AID_SPTC_STR = "A0000006320101050114";
    public static final ByteArray AID_SPTC = ByteArray.wrap(Coder.hexStringToBytes(AID_SPTC_STR));
}
