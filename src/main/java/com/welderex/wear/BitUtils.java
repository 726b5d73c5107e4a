/*
 * Wraps Integer.rotateLeft and int autoboxing; for example rotateLeft(0x80000001, 1) gives 3.
 */
package com.welderex.wear;

public class BitUtils {
    public static int rotateLeft(int num, int shift) {
        return Integer.rotateLeft(num, shift);
    }

    public static Integer boxInt(int value) {
        return value;
    }
}
