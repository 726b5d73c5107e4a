/*
 * Holds an RSA modulus and public exponent and converts them to and from a two-element structure
 * from the bouncycastle asn1 package. getInstance returns an existing instance unchanged, parses
 * any other non-null object, and returns null for null. g wraps the modulus and then the exponent,
 * collects them in an EncodingVector, and returns them as a t0.
 */
package com.welderex.wear;

import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.t0;

public class RsaPublicKeyStructure extends f3 {
    private BigInteger modulus;
    private BigInteger publicExponent;

    public RsaPublicKeyStructure(BigInteger modulus, BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }

    public static RsaPublicKeyStructure getInstance(Object object) {
        if (object instanceof RsaPublicKeyStructure) {
            return (RsaPublicKeyStructure) object;
        } else {
            // A non-null object is passed through org.bouncycastle.asn1.m.q and then handed to the
            // private constructor.
            return object != null ? new RsaPublicKeyStructure(org.bouncycastle.asn1.m.q(object)) : null;
        }
    }

    @Override
    public org.bouncycastle.asn1.l g() {
        EncodingVector vector = new EncodingVector();
        vector.add(new org.bouncycastle.asn1.g(this.getModulus()));
        vector.add(new org.bouncycastle.asn1.g(this.getPublicExponent()));
        return new t0(vector);
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }

    private RsaPublicKeyStructure(org.bouncycastle.asn1.m sequence) {
        // Any size other than two is rejected. For example, three elements give the message "Bad
        // sequence size: 3".
        if (sequence.size() != 2) {
            throw new IllegalArgumentException("Bad sequence size: " + sequence.size());
        } else {
            // Elements are read in the same order g writes them: modulus first, then exponent.
            Enumeration e = sequence.u();
            this.modulus = org.bouncycastle.asn1.g.q(e.nextElement()).r();
            this.publicExponent = org.bouncycastle.asn1.g.q(e.nextElement()).r();
        }
    }
}
