/*
 * Encrypts a byte array with the XXTEA block scheme after padding it to whole 32-bit words.
 * encrypt pads the input, packs it and the key into little-endian ints with toIntWords, runs the
 * mixing rounds in place, then unpacks the words to bytes. The output is always a multiple of four
 * bytes and longer than a non-empty input.
 */
package com.welderex.wear;

public final class XxteaCipher2 {
    /**
     * Added to the running sum once per round.
     */
    private static final int DELTA = 0x9E3779B9;

    public static byte[] encrypt(byte[] plain, byte[] key) {
        // Empty input is returned as the same array, unpadded.
        if (plain.length == 0) {
            return plain;
        }

        // Always pads with 1..4 bytes, each holding the pad length
        int pad = 4 - plain.length % 4;
        // For example, 5 bytes give pad 3 and an 8-byte buffer, while 8 bytes give pad 4 and a
        // 12-byte buffer.
        byte[] data = new byte[(plain.length / 4 + 1) * 4];
        System.arraycopy(plain, 0, data, 0, plain.length);
        for (int i = plain.length; i < data.length; i++) {
            data[i] = (byte) pad;
        }

        int[] vect = toIntWords(data);
        int[] keyInts = toIntWords(key);

        int n = vect.length - 1;
        // With n == 0, inputs of 1 to 3 bytes that pad to one word skip the rounds, so the padded
        // bytes are returned unmixed.
        if (n > 0) {
            int[] keyWords = keyInts;
            // A key shorter than 16 bytes is zero-extended; only the first four words of a longer
            // key are ever indexed, because indexes are masked with & 3.
            if (keyInts.length < 4) {
                keyWords = new int[4];
                System.arraycopy(keyInts, 0, keyWords, 0, keyInts.length);
            }
            int z = vect[n];
            int sum = 0;
            // For example, 2 words give 52 / 2 + 6 = 32 rounds, and 13 words give 10.
            int rounds = 52 / (n + 1) + 6;
            while (rounds-- > 0) {
                sum += DELTA;
                int k = sum >>> 2 & 3;
                int p;
                for (p = 0; p < n; p++) {
                    int y = vect[p + 1];
                    z = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ keyWords[p & 3 ^ k])) + vect[p];
                    vect[p] = z;
                }
                int y = vect[0];
                z = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ keyWords[k ^ p & 3])) + vect[n];
                vect[n] = z;
            }
        }

        // Each word is written back low byte first, mirroring toIntWords.
        byte[] trgt = new byte[vect.length << 2];
        for (int i = 0; i < trgt.length; i++) {
            trgt[i] = (byte)(vect[i >>> 2] >>> ((i & 3) << 3) & 0xFF);
        }
        return trgt;
    }

    /**
     * Packs bytes little-endian into ints, zero-filling a partial last word; 5 bytes give 2 words.
     */
    private static int[] toIntWords(byte[] data) {
        int[] words = new int[(data.length + 3) >>> 2];
        for (int i = 0; i < data.length; i++) {
            words[i >>> 2] |= (data[i] & 0xFF) << ((i & 3) << 3);
        }
        return words;
    }
}
