/*
 * Static helpers for numbers below 2^448 held as seven 64-bit limbs, least significant first, plus
 * a fourteen-limb wide form. fromBigInteger and toBigInteger convert between the two forms, and
 * the other helpers test or compare limbs.
 */
package com.welderex.wear;

import java.math.BigInteger;

public abstract class Field448Util {

  public static boolean equal(final long[] array, final long[] array2) {
    for (int i = 6; i >= 0; --i) {
      if (array[i] != array2[i]) {
        return false;
      }
    }
    return true;
  }

  public static long[] fromBigInteger(BigInteger big) {
    if (big.signum() < 0 || big.bitLength() > 448) {
      throw new IllegalArgumentException();
    }
    final long[] array = newElement();
    int i = 0;
    // Each pass stores the low 64 bits and shifts them off. For 2^64 + 5, limb 0 becomes 5 and
    // limb 1 becomes 1.
    while (big.signum() != 0) {
      array[i] = big.longValue();
      big = big.shiftRight(64);
      ++i;
    }
    return array;
  }

  public static boolean isOne(final long[] array) {
    if (array[0] != 1L) {
      return false;
    }
    for (int i = 1; i < 7; ++i) {
      if (array[i] != 0L) {
        return false;
      }
    }
    return true;
  }

  public static boolean isZero(final long[] array) {
    for (int i = 0; i < 7; ++i) {
      if (array[i] != 0L) {
        return false;
      }
    }
    return true;
  }

  public static BigInteger toBigInteger(final long[] array) {
    final byte[] array2 = new byte[56];
    for (int i = 0; i < 7; ++i) {
      final long n = array[i];
      if (n != 0L) {
        // Subtraction binds before the shift, so limb i goes to byte offset (6 - i) * 8, and limb
        // 0 fills the last eight bytes. Zero limbs are skipped because the buffer starts zeroed.
        ByteOrderUtil.writeLongBigEndian(n, array2, 6 - i << 3);
      }
    }
    return new BigInteger(1, array2);
  }

  public static long[] newElement() {
    return new long[7];
  }

  public static long[] newWideElement() {
    return new long[14];
  }
}
