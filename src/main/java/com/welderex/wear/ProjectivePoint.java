/*
 * Doubles, adds and negates elliptic-curve points in Jacobian coordinates, with x, y and the
 * single z in zs[0] held as 12-word int arrays and combined through FieldMath. add hands equal
 * operands to twiceUnchecked and opposite ones to the curve's infinity, and twicePlus composes the
 * two. Scratch arrays are reused in place, so the order of steps decides what each array holds.
 */
package com.welderex.wear;

public class ProjectivePoint extends ECPoint2.AbstractPoint {
    public ProjectivePoint(Curve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, false);
    }

    @Override
    public ECPoint2 twice() {
        // The point at infinity is returned unchanged, and a zero y gives the point at infinity.
        return twiceUnchecked();
    }

    @Override
    public ECPoint2 twiceUnchecked() {
        if (isInfinity()) return this;
        Curve curve = getCurve();
        FpFieldElement Y1 = (FpFieldElement) y;
        if (Y1.isZero()) return curve.getInfinity();
        FpFieldElement X12 = (FpFieldElement) x;
        FpFieldElement Z12 = (FpFieldElement) zs[0];
        int[] t1 = IntArrayOps.create(12);
        int[] t2 = IntArrayOps.create(12);
        int[] Z1Squared = IntArrayOps.create(12);
        // Despite its name, Z1Squared receives Y1² and later 4·X1·Y1²; M gets Y1⁴, which is later
        // shifted three bits into t1 as 8·Y1⁴.
        FieldMath.square(Y1.value, Z1Squared);

        int[] M = IntArrayOps.create(12);
        FieldMath.square(Z1Squared, M);

        // aIsMinus3 is true exactly when Z12 is one, so Z1² equals Z12 and the squaring is
        // skipped.
        boolean aIsMinus3 = Z12.isOne();
        int[] a4 = Z12.value;
        if (!aIsMinus3) {
            a4 = t2;
            FieldMath.square(Z12.value, t2);
        }
        // t2 becomes 3·(X1 − Z1²)·(X1 + Z1²) = 3·X1² − 3·Z1⁴, which equals the tangent term 3·X1²
        // + a·Z1⁴ only when the curve coefficient a is −3; addBothTo forms t2 + t2 + t2, and
        // reduce32 folds its carry word back.
        FieldMath.subtract(X12.value, a4, t1);
        FieldMath.add(X12.value, a4, t2);
        FieldMath.multiply(t2, t1, t2);
        FieldMath.reduce32(IntArrayOps.addBothTo(12, t2, t2, t2), t2);

        FieldMath.multiply(Z1Squared, X12.value, Z1Squared);
        FieldMath.reduce32(IntArrayOps.shiftUpBits(12, Z1Squared, 2, 0), Z1Squared);

        FieldMath.reduce32(IntArrayOps.shiftUpBitsTo(12, M, 3, 0, t1), t1);

        FpFieldElement X3 = new FpFieldElement(M);
        // X3 = t2² − 2·(4·X1·Y1²).
        FieldMath.square(t2, X3.value);
        FieldMath.subtract(X3.value, Z1Squared, X3.value);
        FieldMath.subtract(X3.value, Z1Squared, X3.value);

        FpFieldElement Y3 = new FpFieldElement(Z1Squared);
        // Y3 = (4·X1·Y1² − X3)·t2 − 8·Y1⁴.
        FieldMath.subtract(Z1Squared, X3.value, Y3.value);
        FieldMath.multiply(Y3.value, t2, Y3.value);
        FieldMath.subtract(Y3.value, t1, Y3.value);

        FpFieldElement Z3 = new FpFieldElement(t2);
        // Z3 = 2·Y1, multiplied by Z12 unless Z12 is one.
        FieldMath.twice(Y1.value, Z3.value);
        if (!aIsMinus3) {
            FieldMath.multiply(Z3.value, Z12.value, Z3.value);
        }

        return new ProjectivePoint(curve, X3, Y3, new FieldElement[]{Z3}, withCompression);
    }

    @Override
    public ECPoint2 twicePlus(ECPoint2 b) {
        // The same reference is doubled and added once more. An infinity operand or a zero y
        // reduces the result to the other term.
        if (this == b) return twiceUnchecked().add(b);
        if (isInfinity()) return b;
        if (b.isInfinity()) return twiceUnchecked();
        if (y.isZero()) return b;
        return twiceUnchecked().add(b);
    }

    @Override
    public ECPoint2 add(ECPoint2 b) {
        if (isInfinity()) return b;
        if (b.isInfinity()) return this;
        // Only the same object is caught here; equal points held in separate objects are found
        // later through H and R.
        if (this == b) return twiceUnchecked();
        Curve curve = getCurve();
        FpFieldElement X12 = (FpFieldElement) this.x;
        FpFieldElement Y1 = (FpFieldElement) y;
        FpFieldElement X22 = (FpFieldElement) b.getX();
        FpFieldElement Y2 = (FpFieldElement) b.getY();
        FpFieldElement Z12 = (FpFieldElement) zs[0];
        FpFieldElement Z2 = (FpFieldElement) b.getZ(0);
        // t1 and t2 are 24 words wide so they can hold the double-width products of Mod.mul and
        // addExt.
        int[] t1 = IntArrayOps.create(24);
        int[] t2 = IntArrayOps.create(24);
        int[] t3 = IntArrayOps.create(12);
        int[] t4 = IntArrayOps.create(12);
        boolean Z1IsOne = Z12.isOne();
        int[] U1, S1;
        // With Z12 equal to one, b's coordinates are used as they are; otherwise U1 = X2·Z1² and
        // S1 = Y2·Z1³.
        if (Z1IsOne) {
            U1 = X22.value;
            S1 = Y2.value;
        } else {
            FieldMath.square(Z12.value, t3);
            FieldMath.multiply(t3, X22.value, t2);

            FieldMath.multiply(t3, Z12.value, t3);
            FieldMath.multiply(t3, Y2.value, t3);
            U1 = t2;
            S1 = t3;
        }
        boolean Z2IsOne = Z2.isOne();
        int[] U2, S2;
        // Likewise U2 = X1·Z2² and S2 = Y1·Z2³, which puts both points over a common denominator.
        if (Z2IsOne) {
            U2 = X12.value;
            S2 = Y1.value;
        } else {
            FieldMath.square(Z2.value, t4);
            FieldMath.multiply(t4, X12.value, t1);

            FieldMath.multiply(t4, Z2.value, t4);
            FieldMath.multiply(t4, Y1.value, t4);
            U2 = t1;
            S2 = t4;
        }
        int[] H = IntArrayOps.create(12);
        FieldMath.subtract(U2, U1, H);

        int[] R = IntArrayOps.create(12);
        FieldMath.subtract(S2, S1, R);

        // A zero H means equal affine x. If R is also zero the points are equal and get doubled;
        // otherwise they are negatives and sum to infinity.
        if (IntArrayOps.isZero(12, H)) {
            if (IntArrayOps.isZero(12, R)) {
                return twiceUnchecked();
            }
            return curve.getInfinity();
        }

        // t3 goes from H² to V = H²·U2, and G is negated to −H³ so that later steps only add.
        FieldMath.square(H, t3);
        int[] G = IntArrayOps.create(12);
        FieldMath.multiply(t3, H, G);
        FieldMath.multiply(t3, U2, t3);
        FieldMath.negate(G, G);
        // S2·(−H³) is formed at double width in t1; U2, which sits in t1 when Z2 is not one, has
        // already been used for V.
        Mod.mul(S2, G, t1);

        // G becomes 2·V − H³, so X3 = R² − H³ − 2·V.
        FieldMath.reduce32(IntArrayOps.addBothTo(12, t3, t3, G), G);
        FpFieldElement X3 = new FpFieldElement(t4);
        FieldMath.square(R, X3.value);
        FieldMath.subtract(X3.value, G, X3.value);

        FpFieldElement Y3 = new FpFieldElement(G);
        // Y3 = R·(V − X3) − S2·H³, summed at double width by addExt and reduced once.
        FieldMath.subtract(t3, X3.value, Y3.value);
        Mod.mul(Y3.value, R, t2);
        FieldMath.addExt(t1, t2, t1);
        FieldMath.reduce(t1, Y3.value);

        FpFieldElement Z3 = new FpFieldElement(H);
        // Z3 = H·Z1·Z2, skipping each factor that is one.
        if (!Z1IsOne) {
            FieldMath.multiply(Z3.value, Z12.value, Z3.value);
        }
        if (!Z2IsOne) {
            FieldMath.multiply(Z3.value, Z2.value, Z3.value);
        }
        FieldElement[] zs = {Z3};
        return new ProjectivePoint(curve, X3, Y3, zs, withCompression);
    }

    @Override
    protected ECPoint2 detach() {
        // The copy has a null curve and compression off, through the delegating three-argument
        // constructor.
        return new ProjectivePoint(null, getXCoord(), getYCoord());
    }

    @Override
    public ECPoint2 negate() {
        if (isInfinity()) return this;
        // Only y changes; x, the zs array and the compression flag are passed on.
        return new ProjectivePoint(curve, x, y.negate(), zs, withCompression);
    }

    public ProjectivePoint(Curve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        // Both null passes; only a mismatched pair throws.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    ProjectivePoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }
}
