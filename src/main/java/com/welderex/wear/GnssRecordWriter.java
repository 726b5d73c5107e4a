/*
 * Encodes one location fix into a BitStream as a 12-slot record. Each put helper writes one value
 * to a fixed slot number with a zero default. encodeRecord opens the header, writes every slot
 * once, and returns the writer's size via finishRecord.
 */
package com.welderex.wear;

public final class GnssRecordWriter extends BaseCodec {

    public static void putLong0(BitStream writer, long value) {
        writer.writeLong(0, value, 0L);
    }

    public static void putLong1(BitStream writer, long value) {
        writer.writeLong(1, value, 0L);
    }

    public static void putLong2(BitStream writer, long value) {
        writer.writeLong(2, value, 0L);
    }

    public static void putLong10(BitStream writer, long value) {
        writer.writeLong(10, value, 0L);
    }

    public static void putDouble4(BitStream writer, double value) {
        writer.writeDouble(4, value, 0.0);
    }

    public static void putDouble5(BitStream writer, double value) {
        writer.writeDouble(5, value, 0.0);
    }

    public static void putDouble6(BitStream writer, double value) {
        writer.writeDouble(6, value, 0.0);
    }

    public static void putFloat7(BitStream writer, float value) {
        writer.writeFloat(7, value, 0.0);
    }

    public static void putFloat8(BitStream writer, float value) {
        writer.writeFloat(8, value, 0.0);
    }

    public static void putFloat9(BitStream writer, float value) {
        writer.writeFloat(9, value, 0.0);
    }

    public static void putInt3(BitStream writer, int value) {
        writer.writeInt(3, value, 0);
    }

    /**
     * Slot 11 goes through writeIntField, unlike slot 3, which uses writeInt.
     */
    public static void putInt11(BitStream writer, int value) {
        writer.writeIntField(11, value, 0);
    }

    public static int finishRecord(BitStream writer) {
        return writer.size();
    }

    /**
     * Writes the eight-byte longs and doubles (slots 10, 6, 5, 4, 2, 1, 0) before the four-byte
     * int and floats (slots 11, 9, 8, 7, 3), so call order differs from slot order. Each slot from
     * 0 to 11 is written exactly once.
     */
    public static int encodeRecord(BitStream writer, long tickTime, long unixTime, long elapsedRealtimeNanos, int state, double lon, double lat, double alt, float speed, float bearing, float accuracy, long encShare, int traceIdent) {
        writer.writeHeader(12);
        putLong10(writer, encShare);
        putDouble6(writer, alt);
        putDouble5(writer, lat);
        putDouble4(writer, lon);
        putLong2(writer, elapsedRealtimeNanos);
        putLong1(writer, unixTime);
        putLong0(writer, tickTime);
        putInt11(writer, traceIdent);
        putFloat9(writer, accuracy);
        putFloat8(writer, bearing);
        putFloat7(writer, speed);
        putInt3(writer, state);
        return finishRecord(writer);
    }

}
