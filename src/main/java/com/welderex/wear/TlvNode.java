package com.welderex.wear;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * One BER-TLV node of the digital key messages: a tag, and either raw value bytes or child nodes,
 * whose encodings then form the value.
 */
public class TlvNode {
    private final byte[] tag;
    private final byte[] value;

    public TlvNode(byte[] tag, int length, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public TlvNode(byte[] tag, byte[] value) {
        this(tag, value == null ? 0 : value.length, value);
    }

    public TlvNode(byte[] tag, List<TlvNode> children) {
        this(tag, encodeAll(children));
    }

    private static byte[] encodeAll(List<TlvNode> children) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TlvNode child : children) {
            byte[] b = child.encode();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public byte[] getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }

    public int getLength() {
        return value == null ? 0 : value.length;
    }

    /** Tag, BER length field, then the value bytes. */
    public byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag, 0, tag.length);
        byte[] len = BerTlvParser.encodeLength(getLength());
        out.write(len, 0, len.length);
        if (value != null) {
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }
}
