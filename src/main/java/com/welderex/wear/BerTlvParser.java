/*
 * Parses and sizes BER-TLV byte sequences. parse reads one tag, which is one byte or two when the
 * low five bits of the first byte are all set. It then reads a short-form length or a long form
 * with one to three length bytes, copies the value into a TlvNode and recurses on the bytes that
 * follow. Each node is appended to the instance list in input order, and values are not parsed
 * into children. The static lookups build a fresh parser per call, while encodeLength and
 * getTlvLength compute sizes when building or framing records.
 */
package com.welderex.wear;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BerTlvParser {
    private static final boolean DEBUG = AppConfig.DEBUG;
    /**
     * Accumulates across calls to parse on the same instance and is never cleared.
     */
    List<TlvNode> nodes = new ArrayList<>();

    /**
     * Example: 200 encodes as two bytes (marker, 200), so the result is 2.
     */
    public static int lengthFieldSize(int length) {
        return encodeLength(length).length;
    }

    /**
     * Up to 127 uses one byte, which also covers negative input as a bare cast. Above that, a
     * marker from -127 to -124 (read back as 129 to 132) gives the count of big-endian length
     * bytes that follow. Example: 300 gives {-126, 1, 44}. parse reads markers only up to 131, so
     * the five-byte form is not read back.
     */
    public static byte[] encodeLength(int length) {
        if (length <= 127) {
            return new byte[]{(byte) length};
        }
        if (length <= 255) {
            return new byte[]{-127, (byte) length};
        }
        if (length <= 65535) {
            return new byte[]{-126, (byte) ((length & 65280) >> 8), (byte) (length & 255)};
        }
        if (length <= 16777215) {
            return new byte[]{-125, (byte) (length >> 16), (byte) (length >> 8), (byte) length};
        }
        return new byte[]{-124, (byte) (length >>> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length};
    }

    // Returns the value of the last node with the given tag, or the input data if none matches.
    public static byte[] lastValueByTag(byte[] data, byte[] tag) {
        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        for (TlvNode node : parser.getNodes()) {
            if (ByteUtils.bytesEqual(node.getTag(), tag)) {
                data = node.getValue();
            }
        }
        return data;
    }

    /**
     * Returns the first match's value, or null when nothing matches or the data stops parsing
     * before a match; a zero-length node was built with a null value.
     */
    public static byte[] valueByTag(byte[] data, byte[] anTag) {
        BerTlvParser parser = new BerTlvParser();
        parser.parse(data);
        for (TlvNode node : parser.getNodes()) {
            if (ByteUtils.bytesEqual(node.getTag(), anTag)) {
                return node.getValue();
            }
        }
        return null;
    }

    public List<TlvNode> getNodes() {
        return this.nodes;
    }

    /**
     * Returns the total size of the first record (tag, length field and value), or 0 when the
     * header is short or uses an unread marker; it does not check that the value bytes are
     * present.
     */
    public static int getTlvLength(byte[] data) {
        // The default of 2 is the size for the 129 marker, which is the one branch that leaves it
        // unchanged.
        int lengthFieldSize = 2;
        if (data == null || data.length < 2) {
            return 0;
        }
        // Only one- and two-byte tags are read; a second tag byte is never checked for a
        // continuation bit.
        boolean twoBytesTag = (data[0] & 31) == 31;
        if (twoBytesTag && data.length == 2) {
            return 0;
        }
        byte[] tag = twoBytesTag ? new byte[2] : new byte[1];
        System.arraycopy(data, 0, tag, 0, tag.length);
        int i = tag.length;
        int l = data[i];
        int lengthInt = l & 255;
        // Checks that the 1 to 3 long-form length bytes exist before indexing them.
        if (lengthInt >= 129 && lengthInt <= 131 && data.length < i + 1 + (lengthInt - 128)) {
            return 0;
        }
        if (lengthInt == 129) {
            l = data[i + 1] & 255;
        } else if (lengthInt == 130) {
            byte[] tmp = {data[i + 1], data[i + 2]};
            // The mask keeps lengths from 32768 to 65535 positive after the signed short read.
            l = ByteBuffer.wrap(tmp).getShort() & 65535;
            lengthFieldSize = 3;
        } else if (lengthInt == 131) {
            // The leading zero limits the value to 24 bits, so the int is never negative.
            byte[] tmp2 = {0, data[i + 1], data[i + 2], data[i + 3]};
            l = ByteBuffer.wrap(tmp2).getInt();
            lengthFieldSize = 4;
        } else if (lengthInt < 128) {
            lengthFieldSize = 1;
        } else {
            // Other long-form markers are not read, as in parse.
            return 0;
        }
        // Example: {0x9F, 0x02, 0x81, 0xC8, ...} has a two-byte tag and length 200, giving 200 + 2
        // + 2 = 204.
        return l + lengthFieldSize + tag.length;
    }

    public void parse(byte[] data) {
        // The value 4 applies only to the 131 branch (the marker plus three bytes); every other
        // branch overwrites it.
        int lengthFieldSize = 4;
        if (data == null || data.length < 2) {
            return;
        }
        boolean twoBytesTag = (data[0] & 31) == 31;
        if (twoBytesTag && data.length == 2) {
            return;
        }
        byte[] tag = twoBytesTag ? new byte[2] : new byte[1];
        System.arraycopy(data, 0, tag, 0, tag.length);
        int i = tag.length;
        // Kept signed, so for a marker of 128 or one above 131 it stays negative and parsing stops
        // at the check below.
        int realL = data[i];
        int lengthInt = realL & 255;
        if (lengthInt >= 129 && lengthInt <= 131 && data.length < i + 1 + (lengthInt - 128)) {
            return;
        }
        if (lengthInt == 129) {
            realL = data[i + 1] & 255;
            lengthFieldSize = 2;
        } else if (lengthInt == 130) {
            byte[] tmp = {data[i + 1], data[i + 2]};
            realL = ByteBuffer.wrap(tmp).getShort() & 65535;
            lengthFieldSize = 3;
        } else if (lengthInt == 131) {
            byte[] tmp2 = {0, data[i + 1], data[i + 2], data[i + 3]};
            realL = ByteBuffer.wrap(tmp2).getInt();
        } else {
            lengthFieldSize = 1;
        }
        // Stops on a negative length or a value that runs past the end; nodes already added stay
        // in the list.
        if (realL < 0 || data.length < tag.length + lengthFieldSize + realL) {
            return;
        }
        TlvNode node;
        // A zero-length record gets a null value rather than an empty array.
        if (realL > 0) {
            byte[] value = new byte[realL];
            System.arraycopy(data, tag.length + lengthFieldSize, value, 0, realL);
            node = new TlvNode(tag, realL, value);
        } else {
            node = new TlvNode(tag, 0, null);
        }
        this.nodes.add(node);
        int rest = (data.length - tag.length) - lengthFieldSize;
        int rest2 = rest - realL;
        // A tail under two bytes cannot hold a tag and length, so it is dropped. Example: {0x5A,
        // 0x02, 0x11, 0x22, 0x00} yields one node with value 11 22 and ignores the last byte.
        if (rest2 >= 2) {
            byte[] tmp3 = new byte[rest2];
            System.arraycopy(data, tag.length + lengthFieldSize + realL, tmp3, 0, tmp3.length);
            parse(tmp3);
        }
    }
}
