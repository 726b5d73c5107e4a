/*
 * Elements are kept below the modulus 2^521 − 1: sixteen all-ones limbs plus a 9-bit top limb
 * holding 511. Because 2^521 ≡ 1 mod p, any bit at or above 2^521 is folded back by adding it at
 * bit 0. add, subtract and twice fold a single carry this way. multiply and square build a 33-limb
 * raw product with multiplyRaw or squareRaw, and reduce then folds it back to 17 limbs.
 */
package com.welderex.wear;

import java.math.BigInteger;

/**
 * Arithmetic modulo the P-521 prime. Elements are 17 32-bit limbs; the top limb holds 9 bits.
 */
public class P521FieldOps {
    static final int[] modulus = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 511};

    public static void add(int[] x, int[] y, int[] z) {
        int c = NatMath.add(16, x, y, z) + x[16] + y[16];
        // c over 511 means the sum reached 2^521. Adding 1 to the low limbs and masking 9 bits
        // subtracts 2^521 − 1. If the sum equals p exactly, inc wraps the low limbs to zero and c
        // becomes 512 & 511 = 0.
        if (c > 511 || (c == 511 && NatMath.eq(16, z, modulus))) {
            c = (c + NatMath.inc(16, z)) & 511;
        }
        z[16] = c;
    }

    public static void addInto(int[] x, int[] z) {
        int c = NatMath.incTo(16, x, z) + x[16];
        if (c > 511 || (c == 511 && NatMath.eq(16, z, modulus))) {
            c = (c + NatMath.inc(16, z)) & 511;
        }
        z[16] = c;
    }

    public static int[] fromBigInteger(BigInteger x) {
        int[] z = NatMath.fromBigInteger(521, x);
        // A value equal to p maps to zero, so zero has one form; the input is expected below
        // 2^521.
        if (NatMath.eq(17, z, modulus)) {
            NatMath.zero(17, z);
        }
        return z;
    }

    protected static void multiplyRaw(int[] x, int[] y, int[] zz) {
        Nat512Math.mul(x, y, zz);
        int x16 = x[16];
        int y16 = y[16];
        // Nat512Math.mul covers only the low 16 limbs. The cross terms x16·y and y16·x are added
        // from limb 16, and x16·y16, under 2^18, lands in limb 32.
        zz[32] = NatMath.mulBothAdd(16, x16, y, y16, x, zz, 16) + (x16 * y16);
    }

    protected static void squareRaw(int[] x, int[] zz) {
        Nat512Math.square(x, zz);
        int x16 = x[16];
        // For a square both cross terms are equal, so a single pass multiplies by 2·x16.
        zz[32] = NatMath.mulWordAddTo(16, x16 << 1, x, 0, zz, 16) + (x16 * x16);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        int[] tt = NatMath.create(33);
        multiplyRaw(x, y, tt);
        reduce(tt, z);
    }

    public static void negate(int[] x, int[] z) {
        // Zero is kept as zero rather than becoming p, which would break the below-modulus rule.
        if (NatMath.isZero(17, x)) {
            NatMath.zero(17, z);
        } else {
            NatMath.sub(17, modulus, x, z);
        }
    }

    // Folds a 33-limb product back into 17 limbs.
    public static void reduce(int[] xx, int[] z) {
        // The part of the product from bit 521 up is shifted down 9 bits into z and the low 512
        // bits are added to it, since 2^521 ≡ 1. cc collects the top 9-bit limb of both halves
        // plus the carry, and is then folded like add.
        int xx32 = xx[32];
        int cc = (NatMath.shiftDownBits(16, xx, 16, 9, xx32, z, 0) >>> 23) + (xx32 >>> 9) + NatMath.addTo(16, xx, z);
        if (cc > 511 || (cc == 511 && NatMath.eq(16, z, modulus))) {
            cc = (cc + NatMath.inc(16, z)) & 511;
        }
        z[16] = cc;
    }

    public static void reduceInPlace(int[] z) {
        int z16 = z[16];
        // Bits of z[16] above bit 8 are worth multiples of 2^521, so they are added back at bit 0
        // while the low 9 bits stay in place.
        int cc = NatMath.addWordTo(16, z16 >>> 9, z) + (z16 & 511);
        if (cc > 511 || (cc == 511 && NatMath.eq(16, z, modulus))) {
            cc = (cc + NatMath.inc(16, z)) & 511;
        }
        z[16] = cc;
    }

    public static void square(int[] x, int[] z) {
        int[] tt = NatMath.create(33);
        squareRaw(x, tt);
        reduce(tt, z);
    }

    /**
     * Squares n times; n ≤ 0 still squares once. With n = 3 the result is x^8.
     */
    public static void squareRepeated(int[] x, int n, int[] z) {
        int[] tt = NatMath.create(33);
        squareRaw(x, tt);
        while (true) {
            reduce(tt, z);
            if (--n <= 0) {
                return;
            }
            squareRaw(z, tt);
        }
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        int c = NatMath.sub(16, x, y, z) + x[16] - y[16];
        // A negative c means x < y. dec subtracts 1 and masking to 9 bits adds 2^521, which
        // together add p once.
        z[16] = c < 0 ? (NatMath.dec(16, z) + c) & 511 : c;
    }

    public static void twice(int[] x, int[] z) {
        int x16 = x[16];
        // Acts as a 521-bit left rotation: bit 520 re-enters at bit 0 through x16 << 23, because
        // 2^521 ≡ 1.
        z[16] = (NatMath.shiftUpBit(16, x, x16 << 23, z) | (x16 << 1)) & 511;
    }
}
