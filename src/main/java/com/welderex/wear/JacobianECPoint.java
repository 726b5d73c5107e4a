/*
 * Represents an elliptic-curve point by X, a stored Y and one Z coordinate; null X and Y mean
 * infinity. It implements doubling, p + 2·this, addition and negation. The stored Y is not the
 * affine y: getScaledYCoord turns it into y as (Y + X)·X, divided by Z when Z is not one. Every
 * operation handles the point with X = 0 separately: it doubles to infinity, is its own negative,
 * and results that land on it are built as (0, 1). Sums and differences both use add, and each
 * result is a new point that keeps withCompression.
 */
package com.welderex.wear;

/**
 * 椭圆曲线上的射影坐标点，实现倍点、倍点加、点加与取负运算。
 */
public class JacobianECPoint extends ECPoint2.Base {

    /**
     * 构造仿射点。
     *
     * @param curve 所属椭圆曲线
     * @param x     X 坐标（null 表示无穷远点）
     * @param y     Y 坐标（null 表示无穷远点）
     */
    public JacobianECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y) {
        // Delegates with point compression turned off.
        this(curve, x, y, false);
    }

    /**
     * 构造仿射点并设置是否使用压缩编码。
     */
    public JacobianECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean withCompression) {
        super(curve, x, y);
        // Both coordinates null means infinity and both set means a finite point; a mix is
        // rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    /**
     * 构造带 Z 值的射影点。
     */
    JacobianECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement[] zs, boolean withCompression) {
        // Keeps the given Z array so arithmetic results stay projective without a division.
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }

    /**
     * 计算 2 * this。
     */
    @Override
    public ECPoint2 twice() {
        if (isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();
        ECFieldElement x = this.x;

        // X=0 时二倍为无穷远点
        if (x.isZero()) {
            return curve.getInfinity();
        }

        ECFieldElement y = this.y;
        ECFieldElement z = zs[0];
        boolean zIsOne = z.isOne();

        // Z=1 时跳过乘法
        ECFieldElement zSquared = zIsOne ? z : z.square();
        // T = Y² + Y·Z, computed as (Y + Z)·Y; when Z = 1 this becomes Y² + Y.
        ECFieldElement t = zIsOne ? y.square().add(y) : y.add(z).multiply(y);

        // A zero T means the double is the X = 0 point, returned as (0, 1) with T itself as the
        // zero.
        if (t.isZero()) {
            return new JacobianECPoint(curve, t, curve.getOne(), withCompression);
        }

        // X3 = T², Z3 = T·Z², Y3 = (Y + X)²·((Y + X)² + T + Z²) + Z⁴ + X3 + Z3. With Z = 1, Z² and
        // Z⁴ are 1 and Z3 = T.
        ECFieldElement x3 = t.square();
        ECFieldElement z3 = zIsOne ? t : t.multiply(zSquared);
        ECFieldElement sumSquared = y.add(x).square();
        ECFieldElement zFourth = zIsOne ? z : zSquared.square();
        ECFieldElement y3 = sumSquared.add(t).add(zSquared).multiply(sumSquared).add(zFourth).add(x3).add(z3);

        return new JacobianECPoint(curve, x3, y3, new ECFieldElement[]{z3}, withCompression);
    }

    /**
     * 计算 p + 2 * this。
     */
    @Override
    public ECPoint2 twicePlus(ECPoint2 p) {
        if (isInfinity()) {
            return p;
        }
        if (p.isInfinity()) {
            return twice();
        }

        ECCurve curve = getCurve();
        ECFieldElement x = this.x;

        // X=0 则直接返回 p
        if (x.isZero()) {
            // Doubling the X = 0 point gives infinity, so p + infinity is just p.
            return p;
        }

        ECFieldElement pX = p.getRawXCoord();
        ECFieldElement pZ = p.getZCoord(0);

        // 仅当 p 的 X != 0 且 Z=1 时使用合并公式，否则回退到 twice().add(p)
        if (!pX.isZero() && pZ.isOne()) {
            // p is affine here (Z = 1), so its raw X and Y enter the combined formula without
            // scaling.
            ECFieldElement y = this.y;
            ECFieldElement z = zs[0];
            ECFieldElement pY = p.getRawYCoord();

            ECFieldElement xSquared = x.square();
            ECFieldElement ySquared = y.square();
            ECFieldElement zSquared = z.square();
            ECFieldElement t = ySquared.add(y.multiply(z));
            ECFieldElement pYPlusOne = pY.addOne();
            ECFieldElement aTerm = pYPlusOne.multiply(zSquared).add(ySquared).multiplyPlusProduct(t, xSquared, zSquared);
            ECFieldElement pXzSquared = pX.multiply(zSquared);
            ECFieldElement bTerm = pXzSquared.add(t).square();

            // A zero B means p and 2·this share X. If A is also zero the sum is 2·p; otherwise
            // they are opposites and the sum is infinity.
            if (bTerm.isZero()) {
                if (aTerm.isZero()) {
                    return p.twice();
                }
                return curve.getInfinity();
            }

            if (aTerm.isZero()) {
                // A zero A puts the result on the X = 0 point, returned as (0, 1).
                return new JacobianECPoint(curve, aTerm, curve.getOne(), withCompression);
            }

            ECFieldElement x3 = aTerm.square().multiply(pXzSquared);
            ECFieldElement z3 = aTerm.multiply(bTerm).multiply(zSquared);
            ECFieldElement y3 = aTerm.add(bTerm).square().multiplyPlusProduct(t, pYPlusOne, z3);

            return new JacobianECPoint(curve, x3, y3, new ECFieldElement[]{z3}, withCompression);
        }

        // The general path costs a full doubling followed by a full addition.
        return twice().add(p);
    }

    /**
     * 计算 this + pointQ。
     */
    @Override
    public ECPoint2 add(ECPoint2 pointQ) {
        if (isInfinity()) {
            return pointQ;
        }
        if (pointQ.isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();
        ECFieldElement x1 = this.x;
        ECFieldElement x2 = pointQ.getRawXCoord();

        // When both X are zero the sum is infinity. Otherwise the operands are swapped, so the X =
        // 0 handling below applies to pointQ.
        if (x1.isZero()) {
            if (x2.isZero()) {
                return curve.getInfinity();
            }
            return pointQ.add(this);
        }

        ECFieldElement y1 = this.y;
        ECFieldElement z1 = zs[0];
        ECFieldElement y2 = pointQ.getRawYCoord();
        ECFieldElement z2 = pointQ.getZCoord(0);

        boolean z1IsOne = z1.isOne();
        ECFieldElement u2;
        ECFieldElement s2;
        // Scales pointQ's X and Y by Z1 to a common denominator; skipped when Z1 = 1.
        if (!z1IsOne) {
            u2 = x2.multiply(z1);
            s2 = y2.multiply(z1);
        } else {
            u2 = x2;
            s2 = y2;
        }

        boolean z2IsOne = z2.isOne();
        ECFieldElement s1;
        // Scales this point's X and Y by Z2. x1 is overwritten, so later formulas use the scaled
        // value.
        if (!z2IsOne) {
            x1 = x1.multiply(z2);
            s1 = y1.multiply(z2);
        } else {
            s1 = y1;
        }

        ECFieldElement aTerm = s1.add(s2);
        ECFieldElement bTerm = x1.add(u2);

        // Equal scaled X with equal scaled Y means the same point, so the result is the double.
        // Equal X alone means opposites, so the result is infinity.
        if (bTerm.isZero()) {
            if (aTerm.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }

        ECFieldElement x3;
        ECFieldElement y3;
        ECFieldElement z3;

        if (x2.isZero()) {
            // pointQ 的 X=0：先将 this 规格化，再按仿射公式计算
            ECPoint2 normalized = normalize();
            ECFieldElement nX = normalized.getXCoord();
            ECFieldElement nY = normalized.getScaledYCoord();
            ECFieldElement l = nY.add(y2).divide(nX);
            x3 = l.square().add(l).add(nX);
            // A zero X3 means the sum is the X = 0 point, returned as (0, 1).
            if (x3.isZero()) {
                return new JacobianECPoint(curve, x3, curve.getOne(), withCompression);
            }
            y3 = l.multiply(nX.add(x3)).add(x3).add(nY).divide(x3).add(x3);
            // This branch yields an affine result with Z = 1.
            z3 = curve.fromBigInteger(ECConstants.ONE);
        } else {
            ECFieldElement bSquared = bTerm.square();
            ECFieldElement au1 = aTerm.multiply(x1);
            ECFieldElement au2 = aTerm.multiply(u2);
            // X3 = A·X1·A·U2 using the scaled coordinates; zero means the X = 0 point.
            x3 = au1.multiply(au2);
            if (x3.isZero()) {
                return new JacobianECPoint(curve, x3, curve.getOne(), withCompression);
            }
            ECFieldElement abz2 = aTerm.multiply(bSquared);
            // The extra Z2 factor applies only when pointQ is not affine.
            if (!z2IsOne) {
                abz2 = abz2.multiply(z2);
            }
            y3 = au2.add(bSquared).squarePlusProduct(abz2, y1.add(z1));
            z3 = !z1IsOne ? abz2.multiply(z1) : abz2;
        }

        return new JacobianECPoint(curve, x3, y3, new ECFieldElement[]{z3}, withCompression);
    }

    @Override
    protected ECPoint2 detach() {
        // Returns an affine copy with no curve attached.
        return new JacobianECPoint(null, getAffineXCoord(), getAffineYCoord());
    }

    /**
     * X = 0 时返回 false，否则比较 Y 与 X 的最低位是否不同。
     */
    @Override
    protected boolean isYSignFlipped() {
        ECFieldElement x = getRawXCoord();
        if (x.isZero()) {
            return false;
        }
        return getRawYCoord().testBitZero() != x.testBitZero();
    }

    /**
     * 由内部存储的 Y 值换算出 Y 坐标：(Y + X) * X，Z != 1 时再除以 Z。
     */
    @Override
    public ECFieldElement getScaledYCoord() {
        ECFieldElement xx = this.x;
        ECFieldElement yy = this.y;
        // For infinity or the X = 0 point, the stored Y is returned unchanged.
        if (isInfinity() || xx.isZero()) {
            return yy;
        }
        ECFieldElement t = yy.add(xx).multiply(xx);
        ECFieldElement z = zs[0];
        return z.isOne() ? t : t.divide(z);
    }

    @Override
    public ECPoint2 negate() {
        // Infinity and the X = 0 point are their own negatives.
        if (isInfinity()) {
            return this;
        }
        ECFieldElement x = this.x;
        if (x.isZero()) {
            return this;
        }
        ECFieldElement newY = this.y;
        // A new array is used so the result does not share this point's zs array; the Z element
        // itself is shared.
        ECFieldElement[] zsCopy = new ECFieldElement[]{ zs[0] };
        return new JacobianECPoint(curve, x, newY.add(zs[0]), zsCopy, withCompression);
    }
}
