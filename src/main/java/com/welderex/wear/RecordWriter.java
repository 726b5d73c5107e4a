/*
 * Writes a 13-slot record into a BitStream. beginRecord opens an object with 13 slots. Each
 * writeXxxFieldN helper stores a value in slot N with 0 as the third argument. finishRecord closes
 * the object and returns the int from endObject. Calls must go begin, fields, finish on the same
 * stream.
 */
package com.welderex.wear;

public final class RecordWriter extends BaseCodec
{

    /**
     * Each helper's slot number is fixed by its suffix; for example, value4 in encodeRecord always
     * lands in slot 4.
     */
    public static void writeIntField4(BitStream stream, int value)
    {
        stream.addInt(4, value, 0);
    }

    public static void writeIntField9(BitStream stream, int value)
    {
        stream.addInt(9, value, 0);
    }

    public static void writeLongField8(BitStream stream, long value)
    {
        stream.addLong(8, value, 0L);
    }

    public static void writeIntField6(BitStream stream, int value)
    {
        stream.addInt(6, value, 0);
    }

    public static void writeIntField7(BitStream stream, int value)
    {
        stream.addInt(7, value, 0);
    }

    public static void writeIntField11(BitStream stream, int value)
    {
        stream.addInt(11, value, 0);
    }

    public static void writeIntField12(BitStream stream, int value)
    {
        stream.addInt(12, value, 0);
    }

    public static void writeIntField10(BitStream stream, int value)
    {
        stream.addInt(10, value, 0);
    }

    /**
     * Slots 0 and 3 take bytes and slot 8 takes a long; every other slot takes an int.
     */
    public static void writeByteField3(BitStream stream, byte value)
    {
        stream.addByte(3, value, 0);
    }

    public static void writeIntField1(BitStream stream, int value)
    {
        stream.addInt(1, value, 0);
    }

    public static void writeByteField0(BitStream stream, byte value)
    {
        stream.addByte(0, value, 0);
    }

    public static void writeIntField2(BitStream stream, int value)
    {
        stream.addInt(2, value, 0);
    }

    public static void writeIntField5(BitStream stream, int value)
    {
        stream.addInt(5, value, 0);
    }

    // Writes all 13 fields, largest first, and returns the finished record.
    public static int encodeRecord(BitStream stream, byte value0, int value1, int value2, byte value3, int value4, int value5, int value6, int value7, long value8, int value9, int value10, int value11, int value12)
    {
        // Each valueN goes to slot N. Slots 0 to 12 are each written once, matching the 13 slots
        // opened here.
        beginRecord(stream);
        writeLongField8(stream, value8);
        writeIntField12(stream, value12);
        writeIntField11(stream, value11);
        writeIntField10(stream, value10);
        writeIntField9(stream, value9);
        writeIntField7(stream, value7);
        writeIntField6(stream, value6);
        writeIntField5(stream, value5);
        writeIntField4(stream, value4);
        writeIntField2(stream, value2);
        writeIntField1(stream, value1);
        writeByteField3(stream, value3);
        writeByteField0(stream, value0);
        return finishRecord(stream);
    }

    public static int finishRecord(BitStream stream)
    {
        // Returns the result of endObject unchanged.
        return stream.endObject();
    }

    public static void beginRecord(BitStream stream)
    {
        // The 13 must match the slot numbers the helpers use, 0 through 12.
        stream.startObject(13);
    }
}
