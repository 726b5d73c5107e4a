/*
 * Holds the fields of an RSA private key in the PKCS#1 RSAPrivateKey order and converts between
 * them and an ASN.1 structure. getInstance builds one from an encoded object through the private
 * reader. toASN1Primitive writes the same fields back in the same order, adding otherPrimeInfos
 * only when the source carried them, so a parsed key encodes to the same element list.
 */
package com.welderex.wear;

import java.math.BigInteger;
import java.util.Enumeration;

import org.bouncycastle.asn1.g;
import org.bouncycastle.asn1.l;
import org.bouncycastle.asn1.m;
import org.bouncycastle.asn1.t0;

public class RsaPrivateKeyStructure extends ASN1Object {
    private BigInteger coefficient;
    private BigInteger exponent1;
    private BigInteger exponent2;
    private BigInteger modulus;
    private BigInteger prime1;
    private BigInteger prime2;
    private BigInteger privateExponent;
    private BigInteger publicExponent;
    private BigInteger version;
    private m otherPrimeInfos = null;

    public RsaPrivateKeyStructure(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
            BigInteger prime1, BigInteger prime2, BigInteger exponent1, BigInteger exponent2,
            BigInteger coefficient) {
        // A key built from explicit values is always version 0, the two-prime form, with no
        // otherPrimeInfos.
        this.version = BigInteger.valueOf(0L);
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    private RsaPrivateKeyStructure(m sequence) {
        // Elements are read strictly in order. Fewer than nine makes nextElement throw
        // NoSuchElementException, and an element of another type fails its cast with
        // ClassCastException.
        Enumeration elements = sequence.u();
        BigInteger versionValue = ((g) elements.nextElement()).s();
        // PKCS#1 uses version 0 for two-prime keys and 1 for multi-prime keys, and any other value
        // is rejected before the remaining fields are read.
        if (versionValue.intValue() != 0 && versionValue.intValue() != 1) {
            throw new IllegalArgumentException("wrong version for RSA private key");
        }
        this.version = versionValue;
        this.modulus = ((g) elements.nextElement()).s();
        this.publicExponent = ((g) elements.nextElement()).s();
        this.privateExponent = ((g) elements.nextElement()).s();
        this.prime1 = ((g) elements.nextElement()).s();
        this.prime2 = ((g) elements.nextElement()).s();
        this.exponent1 = ((g) elements.nextElement()).s();
        this.exponent2 = ((g) elements.nextElement()).s();
        this.coefficient = ((g) elements.nextElement()).s();
        // A tenth element, if present, is kept as otherPrimeInfos, and anything after it is
        // ignored.
        if (elements.hasMoreElements()) {
            this.otherPrimeInfos = (m) elements.nextElement();
        }
    }

    public static RsaPrivateKeyStructure getInstance(Object obj) {
        // An existing instance is returned as is and null gives null, so callers must allow for a
        // null result.
        if (obj instanceof RsaPrivateKeyStructure) {
            return (RsaPrivateKeyStructure) obj;
        }
        if (obj != null) {
            return new RsaPrivateKeyStructure(m.q(obj));
        }
        return null;
    }

    @Override
    public l toASN1Primitive() {
        EncodingVector encodingVector = new EncodingVector();
        // The order here must match the reader's, since only position tells the fields apart.
        encodingVector.add(new g(this.version));
        encodingVector.add(new g(getModulus()));
        encodingVector.add(new g(getPublicExponent()));
        encodingVector.add(new g(getPrivateExponent()));
        encodingVector.add(new g(getPrime1()));
        encodingVector.add(new g(getPrime2()));
        encodingVector.add(new g(getExponent1()));
        encodingVector.add(new g(getExponent2()));
        encodingVector.add(new g(getCoefficient()));
        m otherPrimes = this.otherPrimeInfos;
        if (otherPrimes != null) {
            encodingVector.add(otherPrimes);
        }
        return new t0(encodingVector);
    }

    public BigInteger getCoefficient() {
        return this.coefficient;
    }

    public BigInteger getExponent1() {
        return this.exponent1;
    }

    public BigInteger getExponent2() {
        return this.exponent2;
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPrime1() {
        return this.prime1;
    }

    public BigInteger getPrime2() {
        return this.prime2;
    }

    public BigInteger getPrivateExponent() {
        return this.privateExponent;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }
}
