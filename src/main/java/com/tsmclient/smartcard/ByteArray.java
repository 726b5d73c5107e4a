package com.tsmclient.smartcard;

import java.util.Arrays;

/**
 * A view on a run of bytes (an APDU, an HCI event's data) that parts can be cut from.
 */
public class ByteArray {
    private final byte[] mData;
    private final int mOffset;
    private final int mLength;

    private ByteArray(byte[] data, int offset, int length) {
        mData = data;
        mOffset = offset;
        mLength = length;
    }

    public static ByteArray wrap(byte[] data) {
        return new ByteArray(data == null ? new byte[0] : data, 0, data == null ? 0 : data.length);
    }

    /**
     * The length bytes from offset; throws IndexOutOfBoundsException past the end.
     */
    public ByteArray duplicate(int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > mLength) {
            throw new IndexOutOfBoundsException("offset " + offset + " length " + length + " of " + mLength);
        }
        return new ByteArray(mData, mOffset + offset, length);
    }

    public byte[] toBytes() {
        return Arrays.copyOfRange(mData, mOffset, mOffset + mLength);
    }

    public int length() {
        return mLength;
    }

    public static boolean equals(ByteArray a, ByteArray b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Arrays.equals(a.toBytes(), b.toBytes());
    }
}
