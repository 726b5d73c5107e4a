package com.welderex.wear;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;

import javax.security.auth.x500.X500Principal;

/**
 * Wrapper around an X509 Certificate.
 */

public class DkCertificate {
    /**
     * DEBUG mirrors the build's debug flag. certificate stays null when the byte-array constructor
     * receives null.
     */
    protected final String tag = "SDK-DKF-DkCertificate:";
    protected static final boolean DEBUG = BuildConfig.DEBUG;
    protected X509Certificate certificate = null;

    /**
     * DkCertificate Constructor.
     *
     * @param c (X509Certificate ) the X509 certificate.
     */
    public DkCertificate(X509Certificate c) {
        certificate = c;
    }

    /**
     * Get the Public Key bytes from the certificate. The format of the public key is
     * the Uncompressed Form Point Representation.
     *
     * @return (byte [] ) the Public Key as a byte array.
     */
    public byte[] getPublicKeyBytes() {
        // The key must be an EC key or this throws ClassCastException. With a null certificate it
        // throws NullPointerException.
        ECPublicKey ecPublicKey = (ECPublicKey) certificate.getPublicKey();
        byte[] x = ecPublicKey.getW().getAffineX().toByteArray();
        byte[] y = ecPublicKey.getW().getAffineY().toByteArray();
        byte[] pbk = new byte[65];
        // toByteArray is signed big-endian, so a 32-byte coordinate with its high bit set comes
        // back as 33 bytes with a leading zero, which is skipped.
        int xSkip = x.length > 32 ? 1 : 0;
        // A shorter coordinate is right-aligned, with the new array's zeros as left padding. For
        // example, a 31-byte x is copied to offset 2, leaving pbk[1] at 0.
        int xAdvance = x.length > 32 ? 32 : x.length;

        int ySkip = y.length > 32 ? 1 : 0;
        int yAdvance = y.length > 32 ? 32 : y.length;
        // Output layout is 0x04, then 32 bytes of X, then 32 bytes of Y: 65 bytes in all.
        pbk[0] = 0x04;
        System.arraycopy(x, xSkip, pbk, (1 + (32 - xAdvance)), xAdvance);
        System.arraycopy(y, ySkip, pbk, (1 + 32 + (32 - yAdvance)), yAdvance);
        return pbk;
    }

    /**
     * Get the SubjectName of the certificate.
     *
     * @return (String) The SubjectName of the certificate
     */
    public String getSubjectName() {
        // RFC 2253 form lists the name's components most specific first, comma-separated.
        return certificate.getSubjectX500Principal().getName(X500Principal.RFC2253);
    }

    @Override
    public String toString() {
        return certificate.toString();
    }

    /**
     * DkCertificate Constructor.
     *
     * @param rawCertificate (byte []) the X509 certificate. in byte representation.
     * @throws CertificateException if there is an exception in generating the certificate.
     */
    public DkCertificate(byte[] rawCertificate) throws CertificateException {
        // With null input the object is built with no certificate, and every other method then
        // throws NullPointerException.
        if (rawCertificate == null) return;
        CertificateFactory fac = CertificateFactory.getInstance("X509");
        certificate = (X509Certificate) fac.generateCertificate(new ByteArrayInputStream(rawCertificate));
    }
}
