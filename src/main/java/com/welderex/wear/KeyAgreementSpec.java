/*
 * Carries the inputs of an elliptic-curve key agreement as an AlgorithmParameterSpec: curve
 * parameters, a public point, a private scalar, a cofactor and optional KDF info. Both
 * constructors store the public point as returned by normalize(). Equality and hashing use only
 * the curve and the public point.
 */
package com.welderex.wear;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class KeyAgreementSpec implements AlgorithmParameterSpec
{
    private ECCurve     parameters;
    private ECPoint2     publicKey;
    private BigInteger  privateKey;
    private BigInteger cofactor;
    private byte[]      kdfInfo;

    /**
     * Defaults the cofactor to 1 and leaves kdfInfo null.
     */
    public KeyAgreementSpec(
            ECCurve     parameters,
            ECPoint2     publicKey,
            BigInteger  privateKey)
    {
        this.parameters = parameters;
        this.publicKey = publicKey.normalize();
        this.privateKey = privateKey;
        this.cofactor = BigInteger.valueOf(1);
        this.kdfInfo = null;
    }

    public KeyAgreementSpec(
            ECCurve     parameters,
            ECPoint2     publicKey,
            BigInteger  privateKey,
            BigInteger        cofactor,
            byte[]      kdfInfo)
    {
        this.parameters = parameters;
        this.publicKey = publicKey.normalize();
        this.privateKey = privateKey;
        this.cofactor = cofactor;
        this.kdfInfo = kdfInfo;
    }

    public ECCurve getParameters()
    {
        return parameters;
    }

    public ECPoint2 getPublicKey()
    {
        return publicKey;
    }

    public BigInteger getCofactor()
    {
        return cofactor;
    }

    public BigInteger getPrivateKey()
    {
        return privateKey;
    }

    /**
     * Returns the same array passed to the constructor, not a copy, so changes made to it are
     * visible through this spec.
     */
    public byte[] getKdfInfo()
    {
        return kdfInfo;
    }

    /**
     * Two specs are equal when their curves match and their public points are equal. The private
     * key, cofactor and kdfInfo are ignored.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof KeyAgreementSpec)) {
            return false;
        }
        KeyAgreementSpec other = (KeyAgreementSpec)obj;
        return ((getParameters().matches(other.getParameters())) && (getPublicKey()
                .equalsPoint(other.getPublicKey())));
    }

    @Override
    public int hashCode()
    {
        return getParameters().hashCode() ^ getPublicKey().hashCode();
    }
}
