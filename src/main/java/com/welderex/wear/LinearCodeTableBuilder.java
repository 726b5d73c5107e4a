/*
 * Builds a bit matrix from polynomial sk over a binary field of degree n. For each field element j
 * it inverts sk(j), forms successive multiples by j, mixes them with sk's coefficients, and then
 * spreads each result over n bit rows.
 */
package com.welderex.wear;

public final class LinearCodeTableBuilder {

    public static BitMatrix buildTable(BinaryField field, FieldPolynomial sk) {
        int n = field.getDegree();
        int modulus = 1 << n;
        int a = sk.getDegree();
        int[][] T = new int[a][modulus];
        int[][] V = new int[a][modulus];
        for (int j = 0; j < modulus; j++) {
            V[0][j] = field.inverse(sk.evaluateAt(j));//计算多项式的结果
        }
        for (int i = 1; i < a; i++) {
            for (int j = 0; j < modulus; j++) {
                V[i][j] = field.mult(V[i - 1][j], j);
            }
        }
        for (int i = 0; i < a; i++) {
            for (int j = 0; j < modulus; j++) {
                // Row i sums V[k][j] times coefficient a+k-i for k from 0 to i; for i=0 only the
                // coefficient at index a is used.
                for (int k = 0; k <= i; k++) {
                    T[i][j] = field.add(T[i][j], field.mult(V[k][j], sk.getCoefficient(a + k - i)));
                }
            }
        }
        // Columns are packed 32 per int and rounded up: a modulus of 16 needs (16+31)>>>5 = 1 int,
        // and a modulus of 64 needs 2.
        int[][] N = new int[a * n][(modulus + 31) >>> 5];

        // Spread each field element of T over n rows, one bit per row, packed 32 columns per int
        for (int j = 0; j < modulus; j++) {
            int jBucket = j >>> 5;
            int jBit = 1 << (j & 0x1f);
            for (int i = 0; i < a; i++) {
                int c = T[i][j];
                int base = n * i;
                for (int bit = 0; bit < n; bit++) {
                    if (((c >>> bit) & 1) != 0) {
                        // Bit 0 lands on the last row of element i's block of n rows, so the most
                        // significant bit comes first.
                        N[base + n - bit - 1][jBucket] ^= jBit;
                    }
                }
            }
        }
        return new BitMatrix(modulus, N);
    }
}
