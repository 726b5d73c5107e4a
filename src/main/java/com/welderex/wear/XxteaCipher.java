/*
 * Encrypts a byte array with a key using the XXTEA round structure. The data is padded, packed
 * into little-endian 32-bit words, mixed in place over several rounds and unpacked back to bytes.
 */
package com.welderex.wear;

public class XxteaCipher {

    public static byte[] xxteaProcess(byte[] bytes, byte[] password) {
        if (bytes.length == 0) {
            return bytes;
        }

        // 补齐到 4 字节的整数倍，填充字节的值为填充长度
        int pad = (bytes.length/4 + 1) * 4 - bytes.length;
        // One to four padding bytes are always added: 5 bytes grow to 8 with three bytes of value
        // 3.
        byte[] temp = new byte[(bytes.length/4 + 1) * 4];
        System.arraycopy(bytes, 0, temp, 0, bytes.length);
        for(int i = bytes.length; i < (bytes.length/4 + 1) * 4; i++){
            temp[i] = (byte)pad;
        }

        int vc[] = bytesToIntArray(temp);
        int kc[] = bytesToIntArray(password);

        {
            int n = vc.length - 1;
            if (n >= 1) {
                // A key shorter than 16 bytes is zero-extended to four words. Only words 0..3 are
                // ever read, since (p & 3) ^ e stays in 0..3.
                if (kc.length < 4) {
                    int[] key = new int[4];
                    System.arraycopy(kc, 0, key, 0, kc.length);
                    kc = key;
                }
                int z = vc[n], y;
                int delta = 0x9E3779B9, mx;
                int e, sum = 0;
                int p;
                int q = 52 / (n + 1) + 6;
                while (q-- > 0) {
                    sum += delta;
                    e = (sum >>> 2) & 3;
                    for (p = 0; p < n; p++) {
                        y = vc[p + 1];
                        mx = (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (kc[p & 3 ^ e] ^ z);
                        z = vc[p] += mx;
                    }
                    y = vc[0];
                    mx = (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (kc[p & 3 ^ e] ^ z);
                    z = vc[n] += mx;
                }
            }
        }

        return intArrayToBytes(vc);
    }

    private static int[] bytesToIntArray(byte[] data) {
        int[] result = new int[data.length >>> 2];
        for (int i = 0, n = result.length << 2; i < n; i++) {
            // Byte i lands in word i/4 at bit offset (i%4)*8; any trailing bytes beyond a multiple
            // of four are ignored.
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] intArrayToBytes(int[] data) {
        byte[] result = new byte[data.length << 2];
        for (int i = 0, n = result.length; i < n; i++) {
            result[i] = (byte)((data[i >> 2] >>> ((3 & i) << 3)) & 0xff);
        }
        return result;
    }

}
