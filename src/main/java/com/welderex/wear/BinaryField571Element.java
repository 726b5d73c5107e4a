/*
 * Represents an element of a 571-bit binary field for elliptic-curve arithmetic, storing its bits
 * in a long array and handing every operation to Gf571Arithmetic or Gf571Array. Each arithmetic
 * method writes into a freshly created result array and wraps it in a new element. The fused
 * methods collect unreduced products in an extended array from createExt and reduce once at the
 * end. Arguments are cast to this class, so passing any other ECFieldElement subtype throws
 * ClassCastException.
 */
package com.welderex.wear;

import java.math.BigInteger;

public class BinaryField571Element extends ECFieldElement {
    /**
     * Holds the element's bits as words; each element built by this class's operations gets its
     * own freshly created array.
     */
    protected long[] values;

    public BinaryField571Element() {
        this.values = Gf571Array.create();
    }

    public BinaryField571Element(BigInteger bigInteger) {
        // Rejects null, negative and too-wide inputs: 2^571 − 1 has bitLength 571 and passes,
        // while 2^571 has bitLength 572 and throws.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.bitLength() > 571) {
            throw new IllegalArgumentException("x value invalid for SecT571FieldElement");
        }
        this.values = Gf571Arithmetic.fromBigInteger(bigInteger);
    }

    /**
     * Keeps the given array itself without copying, so the caller must not reuse it; every call
     * site in this class passes a result array it just created.
     */
    protected BinaryField571Element(long[] values){
        this.values = values;
    }

    @Override
    public ECFieldElement add(ECFieldElement other) {
        long[] result = Gf571Array.create();
        Gf571Arithmetic.add(this.values, ((BinaryField571Element) other).values, result);
        return new BinaryField571Element(result);
    }

    @Override
    public ECFieldElement addOne() {
        long[] result = Gf571Array.create();
        Gf571Arithmetic.addOne(this.values, result);
        return new BinaryField571Element(result);
    }

    @Override
    public ECFieldElement divide(ECFieldElement other) {
        // Division is multiplication by the inverse of the divisor, costing one inversion plus one
        // multiplication.
        return multiply(other.invert());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BinaryField571Element)) {
            return false;
        }
        // Compares word contents rather than references, so two separately built elements with the
        // same bits are equal.
        return Gf571Array.areEqual(this.values, ((BinaryField571Element) obj).values);
    }

    @Override
    public int getFieldSize() {
        return 571;
    }

    @Override
    public ECFieldElement invert() {
        long[] result = Gf571Array.create();
        Gf571Arithmetic.invert(this.values, result);
        return new BinaryField571Element(result);
    }

    @Override
    public boolean isZero() {
        return Gf571Array.isZero(this.values);
    }

    @Override
    public int hashCode() {
        // Hashes the words through LongArrayUtil and XORs in a fixed constant, so equal arrays
        // give equal hashes.
        return LongArrayUtil.hashRange(this.values, 0, 9) ^ 5711052;
    }

    @Override
    public boolean isOne() {
        return Gf571Array.isOne(this.values);
    }

    @Override
    public ECFieldElement multiply(ECFieldElement other) {
        long[] result = Gf571Array.create();
        Gf571Arithmetic.multiply(this.values, ((BinaryField571Element) other).values, result);
        return new BinaryField571Element(result);
    }

    @Override
    public ECFieldElement multiplyAndAdd(ECFieldElement first, ECFieldElement second, ECFieldElement third) {
        // Forwards to multiplyPlusMultiply, so the result is this * first + second * third.
        return multiplyPlusMultiply(first, second, third);
    }

    /**
     * this * first + second * third, accumulated unreduced and reduced once.
     */
    @Override
    public ECFieldElement multiplyPlusMultiply(ECFieldElement first, ECFieldElement second, ECFieldElement third) {
        long[] current = this.values;
        long[] firstValues = ((BinaryField571Element) first).values;
        long[] secondValues = ((BinaryField571Element) second).values;
        long[] thirdValues = ((BinaryField571Element) third).values;
        long[] ext = Gf571Array.createExt();
        Gf571Arithmetic.multiplyAddToExt(current, firstValues, ext);
        Gf571Arithmetic.multiplyAddToExt(secondValues, thirdValues, ext);
        long[] result = Gf571Array.create();
        Gf571Arithmetic.reduce(ext, result);
        return new BinaryField571Element(result);
    }

    @Override
    public ECFieldElement negate() {
        // Returns the same instance; together with subtract delegating to add, the code treats
        // each element as its own additive inverse.
        return this;
    }

    @Override
    public ECFieldElement sqrt() {
        long[] result = Gf571Array.create();
        Gf571Arithmetic.sqrt(this.values, result);
        return new BinaryField571Element(result);
    }

    @Override
    public ECFieldElement squareTwice() {
        long[] result = Gf571Array.create();
        Gf571Arithmetic.square(this.values, result);
        return new BinaryField571Element(result);
    }

    /**
     * this^2 + first * second, accumulated unreduced and reduced once.
     */
    @Override
    public ECFieldElement multiplySquare(ECFieldElement first, ECFieldElement second) {
        long[] current = this.values;
        long[] firstValues = ((BinaryField571Element) first).values;
        long[] secondValues = ((BinaryField571Element) second).values;
        long[] ext = Gf571Array.createExt();
        Gf571Arithmetic.squareAddToExt(current, ext);
        Gf571Arithmetic.multiplyAddToExt(firstValues, secondValues, ext);
        long[] result = Gf571Array.create();
        Gf571Arithmetic.reduce(ext, result);
        return new BinaryField571Element(result);
    }

    @Override
    public ECFieldElement squareN(int i) {
        // A count below 1, for example 0 or −3, returns this unchanged instead of allocating a
        // result.
        if (i < 1) {
            return this;
        }
        long[] result = Gf571Array.create();
        Gf571Arithmetic.squareN(this.values, i, result);
        return new BinaryField571Element(result);
    }

    @Override
    public ECFieldElement subtract(ECFieldElement other) {
        return add(other);
    }

    @Override
    public boolean testBitZero() {
        // Reads only the lowest bit of word 0.
        return (this.values[0] & 1) != 0;
    }

    @Override
    public BigInteger toBigInteger() {
        return Gf571Array.toBigInteger(this.values);
    }
}
