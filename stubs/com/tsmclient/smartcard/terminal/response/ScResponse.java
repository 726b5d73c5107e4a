// Stand-in for the smart card library's APDU response (com.tsmclient.smartcard): the data and the two status bytes at its end.
package com.tsmclient.smartcard.terminal.response;

import com.tsmclient.smartcard.ByteArray;

public class ScResponse {
    private final byte[] mBytes;

    public ScResponse(byte[] bytes) {
        mBytes = bytes;
    }

    /** The whole response, status bytes included. */
    public byte[] toBytes() {
        return mBytes;
    }

    /** The last two bytes (9000 is success); empty for a response shorter than that. */
    public ByteArray getStatus() {
        if (mBytes == null || mBytes.length < 2) {
            return ByteArray.wrap(new byte[0]);
        }
        return ByteArray.wrap(mBytes).duplicate(mBytes.length - 2, 2);
    }
}
