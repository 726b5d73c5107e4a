/*
 * Int helpers over the fixed table SIZES; minusOne and matchesOrdinal both throw when given zero.
 */
package com.welderex.wear;

public final class IntArrayUtils {
    public static final int[] SIZES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    public static int minusOne(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static boolean matchesOrdinal(int value, int other) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value == other;
    }

    public static int[] copyPrefix(int count) {
        int[] output = new int[count];
        // Throws when count is negative or over 10; count 3 gives {1, 2, 3}.
        System.arraycopy(SIZES, 0, output, 0, count);
        return output;
    }
}
