/*
 * Writes a table with five slots into a BitStream. createTable opens the table, fills slots 3, 2,
 * 1, 4 and 0 through the add helpers in that order, then closes it and returns the int that
 * endTable gives back.
 */
package com.welderex.wear;

public final class BinaryTableBuilder extends BaseCodec {

    public static int endTable(BitStream _builder) {
        return _builder.endTable();
    }

    public static int createTable(BitStream _builder, byte traffType3, int weeklyMinutes1, int evaAbility2, int remoteNumber, short shortValue) {
        // Five slots cover indices 0 to 4, which the add helpers use; every add here falls between
        // startTable and endTable.
        _builder.startTable(5);
        BinaryTableBuilder.addThirdIntField(_builder, remoteNumber);
        BinaryTableBuilder.addSecondIntField(_builder, evaAbility2);
        BinaryTableBuilder.addFirstIntField(_builder, weeklyMinutes1);
        BinaryTableBuilder.addShortField(_builder, shortValue);
        BinaryTableBuilder.addByteField(_builder, traffType3);
        return BinaryTableBuilder.endTable(_builder);
    }

    /**
     * Each helper binds one value to a fixed slot index, so callers may also use them directly
     * between their own start and end calls.
     */
    public static void addByteField(BitStream _builder, byte traffType3) {
        _builder.addByte(0, traffType3, 0);
    }

    public static void addFirstIntField(BitStream _builder, int weeklyMinutes1) {
        _builder.addInt(1, weeklyMinutes1, 0);
    }

    public static void addShortField(BitStream _builder, short shortValue) {
        _builder.addShort(4, shortValue, 0);
    }

    public static void addSecondIntField(BitStream _builder, int evaAbility2) {
        _builder.addInt(2, evaAbility2, 0);
    }

    public static void addThirdIntField(BitStream _builder, int remoteNumber) {
        _builder.addInt(3, remoteNumber, 0);
    }
}
