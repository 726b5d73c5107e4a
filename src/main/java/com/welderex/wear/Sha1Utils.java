/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal. It
 * returns null for empty input or for any exception.
 */
package com.welderex.wear;

import java.security.MessageDigest;

public final class Sha1Utils {

    public static String sha1Hex(String rk) {
        try {
            if (StringUtils.isEmpty(rk)) {
                return null;
            }

            MessageDigest digester = MessageDigest.getInstance("SHA-1");
            digester.update(rk.getBytes("UTF-8"));
            byte[] hash = digester.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // %02x prints a byte's unsigned value as two digits, so 0x0a gives "0a" and -1
                // gives "ff"; the 20-byte digest becomes 40 characters.
                hexString.append(String.format("%02x", hash[i]));
            }
            return hexString.toString();
        } catch (Exception e) {
        }
        return null;
    }
}
