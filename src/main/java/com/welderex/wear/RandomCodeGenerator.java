/*
 * Produces an eight-digit code made of five random digits enciphered by AlphabetCipher, then the
 * one-digit shift and the two-digit seed used for them. AlphabetCipher permutes its alphabet with
 * ten swaps driven by a linear congruential sequence from the seed. It then shifts each character
 * by key plus its position, within that permuted alphabet.
 */
package com.welderex.wear;

import java.util.Locale;
import java.util.Random;

public class RandomCodeGenerator {
    public static String generate() {
        Random rand = new Random();
        int n1 = rand.nextInt(100000);
        // For example, 42 becomes "00042", so the base is always five digits.
        String base = String.format(Locale.US, "%05d", n1);
        int n2 = rand.nextInt(10);
        int n3 = rand.nextInt(100);
        // A fresh cipher is built per call: seed n3 (0-99) fixes the permutation and n2 (0-9) the
        // shift.
        String key = new AlphabetCipher("0123456789", n3).encode(n2, base);
        // The shift and seed are appended as plain digits, so the code carries both after the five
        // enciphered ones.
        return key + String.format(Locale.US, "%01d", n2) + String.format(Locale.US, "%02d", n3);
    }

    static class AlphabetCipher {
        private String shuffledAlphabet;

        public AlphabetCipher(String alphabet, int seed) {
            this.shuffledAlphabet = shuffle(alphabet, seed, alphabet.length());
        }

        // 线性同余生成器的下一个值（取低 31 位）
        public int nextRandom(int random) {
            // Overflow wraps and the mask clears the sign bit, so results lie in 0..2^31-1; for
            // example, nextRandom(0) = 12345.
            return (int) ((random * 1103515245 + 12345) & Integer.MAX_VALUE);
        }

        public String encode(int key, String input) {
            StringBuilder encoded = new StringBuilder();
            int alphabetLength = this.shuffledAlphabet.length();
            int inputLength = input.length();
            for (int i = 0; i < inputLength; i++) {
                char character = input.charAt(i);
                this.shuffledAlphabet.length();
                int indexOf = this.shuffledAlphabet.indexOf(character);
                // A character outside the alphabet stops encoding, and the length check then
                // returns null. generate passes only digits, so it never gets null.
                if (indexOf < 0) {
                    break;
                }
                // For example, index 7, key 5 and position 2 give (7 + 5 + 2) % 10 = 4.
                int i3 = ((indexOf + key) + i) % alphabetLength;
                this.shuffledAlphabet.length();
                encoded.append(this.shuffledAlphabet.charAt(i3));
            }
            if (encoded.length() != inputLength) {
                return null;
            }
            return encoded.toString();
        }

        public String shuffle(String str, int randomNumber, int size) {
            StringBuffer stringBuffer = new StringBuffer(str);
            int size2 = str.length();
            int randomNumber2 = randomNumber;
            for (int i = 0; i < size; i++) {
                // Each round draws two successive values and swaps those positions. Both values
                // are non-negative, so the modulo gives valid indices, and equal indices leave the
                // buffer unchanged.
                int k = nextRandom(randomNumber2);
                int i2 = k % size2;
                randomNumber2 = nextRandom(k);
                int i3 = randomNumber2 % size2;
                char charI2 = stringBuffer.charAt(i2);
                stringBuffer.setCharAt(i2, stringBuffer.charAt(i3));
                stringBuffer.setCharAt(i3, charI2);
            }
            return stringBuffer.toString();
        }
    }
}
