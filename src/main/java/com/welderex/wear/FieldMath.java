package com.welderex.wear;

import java.math.BigInteger;

/**
 * 有限域模运算工具类
 * 域元素为6个32位字的数组，z[5]为最高字
 */
public class FieldMath {
    // 模数
    static final int[] modulus = {-4553, -2, -1, -1, -1, -1};
    
    // 12字扩展结果的比较常量
    static final int[] reductionConstant = {20729809, 9106, 1, 0, 0, 0, -9106, -3, -1, -1, -1, -1};
    
    // 12字扩展结果超出reductionConstant时加上的常量
    private static final int[] negModulus = {-20729809, -9107, -2, -1, -1, -1, 9105, 2};

    /**
     * 模加运算
     * @param lhs 第一个操作数
     * @param rhs 第二个操作数
     * @param z 输出结果
     */
    public static void add(int[] lhs, int[] rhs, int[] z){
        // 有进位或结果不小于模数时约减
        if(FieldMath2.add(lhs, rhs, z) != 0 || z[5]==-1 && FieldMath2.gte(z, modulus)){
            // One correction is enough because reduced inputs sum to less than twice the modulus,
            // so inputs must already be below the modulus.
            IntArrayOps.addConstantTo(6, 4553, z);
        }
    }

    /**
     * 加倍运算
     * @param lhs 输入
     * @param z 输出结果
     */
    public static void twice(int[] lhs, int[] z){
        // The bit shifted out of the top word acts as the carry, so the same one-step correction
        // as add applies.
        if(IntArrayOps.shift(6, lhs, z) != 0 || z[5]==-1 && FieldMath2.gte(z, modulus)){
            IntArrayOps.addConstantTo(6, 4553, z);
        }
    }

    /**
     * 从大整数构建域元素
     * @param x 输入大整数
     * @return 构造的域元素
     */
    public static int[] fromBigInteger(BigInteger x){
        int[] z = FieldMath2.fromBigInteger(x);
        // z[5]==-1 is a cheap pre-test: the top word of the modulus is all ones, so any value with
        // a different top word is smaller.
        if(z[5]==-1 && FieldMath2.gte(z, modulus)){
            FieldMath2.subtractFrom(modulus, z);
        }
        return z;
    }

    /**
	 * 模乘运算
	 * @param lhs 第一个乘数
	 * @param rhs 第二个乘数
	 * @param z 乘法结果
	 */
    public static void multiply(int[] lhs, int[] rhs, int[] z){
        int[] tt = FieldMath2.createExt();
        FieldMath2.multiply(lhs, rhs, tt);
        reduce(tt, z);
    }

    /**
     * 扩展（12字）运算，结果超限时加上negModulus
     * @param lhs 第一个操作数
     * @param rhs 第二个操作数
     * @param zz 扩展结果
     */
    public static void multiplyExt(int[] lhs, int[] rhs, int[] zz){
        if(FieldMath2.multiplyExt(lhs, rhs, zz) != 0 || zz[11] == -1 && IntArrayOps.gte(12, zz, reductionConstant)){
            if(IntArrayOps.addTo(negModulus.length, negModulus, zz) != 0){
				// A carry out of the 8-word addition is propagated into word 8 onward.
				IntArrayOps.incrementAt(12, zz, negModulus.length);
			}
		}
    }

    /**
	 * 模负运算
	 * @param x 输入
	 * @param z 取负运算结果
	 */
    public static void negate(int[] x, int[] z){
        // Zero maps to zero, not to the modulus, which keeps outputs below the modulus.
        if(FieldMath2.isZero(x)){
            FieldMath2.zero(z);
		}else{
			FieldMath2.subtract(modulus, x, z);
		}
    }

    /**
     * 将扩展结果约减为域元素
     * @param tt 输入扩展数组
     * @param z 取模运算结果
     */
    public static void reduce(int[] tt, int[] z){
		// tt must hold a 12-word value as produced by createExt. The carry c is folded back before
		// the final range check.
		long c = FieldMath2.multiplyAddHigh(4553, tt, 6, tt, 0, z, 0);
        if(FieldMath2.multiplyAddDoubleWord(4553, c, z, 0) != 0 || z[5]==-1 && FieldMath2.gte(z, modulus)){
            IntArrayOps.addConstantTo(6, 4553, z);
		}
    }

    /**
	 * 将一个字的溢出值约减进域元素
	 * @param x 溢出值
	 * @param lhs 域元素，同时为结果
	 */
    public static void multiplyWord(int x, int[] lhs){
        // When x is 0, the multiply-add is skipped, but the range check still runs.
        if(x != 0 && FieldMath2.multiplyAddWord(4553, x, lhs, 0) != 0 || (lhs[5]==-1 && FieldMath2.gte(lhs, modulus))){
            IntArrayOps.addConstantTo(6, 4553, lhs);
        }
    }

    /**
	 * 模平方运算
	 * @param x 输入
	 * @param z 平方运算结果
	 */
    public static void square(int[] x, int[] z){
        int[] tt = FieldMath2.createExt();
        FieldMath2.square(x, tt);
        reduce(tt, z);
    }

    /**
	 * 连续n次模平方运算
	 * @param x 输入
	 * @param n 平方次数
	 * @param z 平方运算结果
	 */
    public static void squareN(int[] x, int n, int[] z){
        int[] tt = FieldMath2.createExt();
        FieldMath2.square(x, tt);
        while (true){
            reduce(tt, z);
            // n counts squarings: n=3 yields x^8, and any n of 1 or less squares once.
            if(--n <= 0){
                return;
            }
            FieldMath2.square(z, tt);
        }
    }

    /**
	 * 模减法运算
	 * @param lhs 被减数
	 * @param rhs 减数
	 * @param z 减法结果
	 */
    public static void subtract(int[] lhs, int[] rhs, int[] z){
        int c = FieldMath2.subtract(lhs, rhs, z);
        // A borrow means the difference wrapped below zero, and the correction brings it back into
        // range.
        if(c != 0){
            IntArrayOps.subtractConstantFrom(6, 4553, z);
        }
    }

    /**
	 * 模半运算
	 * @param x 输入
	 * @param z 半运算结果
	 */
    public static void halve(int[] x, int[] z){
        if((x[0] & 1) == 0){
            IntArrayOps.shiftAt(6, x, 0, z);
		}else{
            int c = FieldMath2.add(x, modulus, z);
            IntArrayOps.shiftAt(6, z, c, z);
		}
    }
}
