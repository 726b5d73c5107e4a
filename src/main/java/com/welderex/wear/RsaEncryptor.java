/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 text, splitting the bytes
 * into block-sized chunks and joining each chunk's ciphertext. Any failure is reported through
 * ExceptionReporter and yields null.
 */
package com.welderex.wear;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static byte[] encryptWithPublicKey(String plainText, String publicKeyString) {
        ByteArrayOutputStream output = null;
        try {
            PublicKey publicKey = createPublicKey("RSA", publicKeyString);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] plainBytes = plainText.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            output = new ByteArrayOutputStream();

            int offset = 0;
            // Each pass encrypts up to blockSize bytes as a separate RSA operation; with a block
            // size of 100, 250 plain bytes go as chunks of 100, 100 and 50, and the outputs are
            // appended in order.
            while (offset < plainBytes.length) {
                int inputLen = plainBytes.length - offset;
                if (inputLen > blockSize) {
                    inputLen = blockSize;
                }
                byte[] cipherChunk = cipher.doFinal(plainBytes, offset, inputLen);
                output.write(cipherChunk);
                offset += blockSize;
            }

            return output.toByteArray();
        } catch (Exception e) {
            ExceptionReporter.report(e);
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            }
        }
    }

    /**
     * Decodes the Base64 text with Base64Util into X.509 SubjectPublicKeyInfo bytes and builds the
     * key with the KeyFactory for algorithm.
     */
    private static java.security.PublicKey createPublicKey(String algorithm, String publicKeyString) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64Util.decode(publicKeyString);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }
}
