/*
 * DataDecryptor whose decrypt step hands the data to com.amap.api.col._3sl.h3.i and returns the
 * result. It can be built alone, or with another DataDecryptor that is passed to the superclass
 * constructor.
 */
package com.welderex.wear;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class SecureDataDecryptor extends DataDecryptor {
    public SecureDataDecryptor() {
    }

    @Override
    protected final byte[] decrypt(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException,
            InvalidKeySpecException {
        return com.amap.api.col._3sl.h3.i(data);
    }

    public SecureDataDecryptor(DataDecryptor next) {
        super(next);
    }
}
