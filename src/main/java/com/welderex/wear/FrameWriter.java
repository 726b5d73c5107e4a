/*
 * Writes one eight-slot table through a TableBuilder. writeFrame opens the table and adds slot 4
 * as a long with default 0L. It adds slots 0 to 3 and 5 to 7 as ints with default 0, then closes
 * the table and returns what endTable gives.
 */
package com.welderex.wear;

public final class FrameWriter extends TableBase {

    public static int readSize(TableBuilder builder) {
        return builder.endTable();
    }

    public static int writeFrame(TableBuilder builder, int field0, int field1, int field2, int
            field3, long field4, int field5, int field6, int field7) {
        // The long is added first, then the ints from slot 7 down to slot 0. The sequence is
        // always startTable, every add, then readSize.
        builder.startTable(8);
        writeLong4(builder, field4);
        writeField7(builder, field7);
        writeField6(builder, field6);
        writeField5(builder, field5);
        writeField3(builder, field3);
        writeField2(builder, field2);
        writeField1(builder, field1);
        writeField0(builder, field0);
        return readSize(builder);
    }

    public static void writeField0(TableBuilder builder, int value) {
        builder.addInt(0, value, 0);
    }

    public static void writeLong4(TableBuilder builder, long value) {
        builder.addLong(4, value, 0L);
    }

    public static void writeField5(TableBuilder builder, int value) {
        builder.addInt(5, value, 0);
    }

    public static void writeField6(TableBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }

    public static void writeField7(TableBuilder builder, int value) {
        builder.addInt(7, value, 0);
    }

    public static void writeField1(TableBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static void writeField2(TableBuilder builder, int value) {
        builder.addInt(2, value, 0);
    }

    public static void writeField3(TableBuilder builder, int value) {
        builder.addInt(3, value, 0);
    }
}
