package com.welderex.wear;

import java.math.BigInteger;

/**
 * Point multiplication for curves with an endomorphism: the scalar is split into two parts
 * which are then combined in one simultaneous multiplication.
 */
public class FixedPointMultiplier extends ECMultiplier {
    protected final ECCurve curve;
    protected final EndomorphismParams params;

    public FixedPointMultiplier(
        ECCurve curve,
        EndomorphismParams params) {
        // The group order is required because multiply reduces the scalar modulo it.
        if (null == curve || null == curve.getOrder()) {
            throw new IllegalArgumentException("Need curve with known group order");
        }

        this.curve = curve;
        this.params = params;
    }

    @Override
    protected ECPoint2 multiply(
        ECPoint2 p,
        BigInteger k) {
        // p must lie on the curve given at construction.
        if (!curve.isSameCurve(p.getCurve())) {
            throw new IllegalStateException();
        }

        BigInteger n = p.getCurve().getOrder();
        // mod yields a value in [0, n), so a negative k is accepted.
        BigInteger reducedK = k.mod(n);
        BigInteger[] ab = params.splitScalar(reducedK);
        BigInteger k1 = ab[0], k2 = ab[1];

        MessageFilter endomorphism = params.getPointMap();

        if (params.hasEfficientPointMap()) {
            /*
             * The point map is handed over and applied during the simultaneous multiplication
             */
            return CurveAlgorithms.simultaneousMultiplyWithMap(p, k1, endomorphism, k2);
        }
        // Otherwise the map is applied once up front, and the mapped point is passed in.
        return CurveAlgorithms.simultaneousMultiply(p, k1, endomorphism.apply(p), k2);
    }
}
