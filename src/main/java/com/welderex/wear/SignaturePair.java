/*
 * Holds two BigInteger values, rValue and sValue, each fixed at construction.
 */
package com.welderex.wear;

import java.math.BigInteger;

class SignaturePair {
    public final BigInteger rValue;
    public final BigInteger sValue;

    public SignaturePair(BigInteger rValue, BigInteger sValue) {
        this.rValue = rValue;
        this.sValue = sValue;
    }
}
