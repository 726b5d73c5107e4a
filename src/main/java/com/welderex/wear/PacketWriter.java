/*
 * Writes a two-field table, with an int length in field 1 and a flags byte in field 0, both with
 * default 0; encodeFrame returns endTable's result.
 */
package com.welderex.wear;

public final class PacketWriter extends BaseCodec {

    public static int encodeFrame(TableBuilder is, byte payload, int length) {
        is.startTable(2);
        writeLength(is, length);
        writeFlags(is, payload);
        return finish(is);
    }

    public static void writeFlags(TableBuilder is, byte payload) {
        is.addByte(0, payload, 0);
    }

    public static void writeLength(TableBuilder is, int length) {
        is.addInt(1, length, 0);
    }

    public static int finish(TableBuilder is) {
        return is.endTable();
    }
}
