package com.welderex.wear;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

/**
 * Heading estimator
 */
public class HeadingEstimator {


    RtkSolM lastSolution = null;
    long lastTime = 0;
    double lastHeading, lastSpeedMagnitude;


    public HeadingEstimator() {
    }

    /**
     * Fixed angle limit of two degrees, in radians.
     */
    public static double getAngleThreshold() {
        // 2 degrees is 2 * pi / 180, about 0.0349 rad.
        return 0.03490658503988659;
    }

    /**
     * Returns a limit in radians. It falls from 100 degrees at speed 0 to 2.5 degrees at 8, then
     * by 0.1 degree per unit, reaching 0 at 33. Speed 4 gives 51.25 degrees. A NaN speed takes the
     * second branch and is clamped to 0.
     */
    public static double computeAngleLimit(double speedMagnitude) {
        double threshold;
        if (speedMagnitude < 8.0) {
            threshold = (100.0 - (speedMagnitude / 8.0 * 97.5)) / 180 * Math.PI;
        } else {
            threshold = (2.5 - ((speedMagnitude - 8.0) * 0.1)) / 180 * Math.PI;
            if (!(threshold >= 0)) threshold = 0;
        }

        return threshold;
    }


    public static double computeHeadingResidual(double newHeading, double newSpeedMagnitude, double lastHeading, double lastSpeedMagnitude, double yawRate, double dt) {

        // Wrap the heading difference into [-pi, pi]
        double gpsHeadingDiff = newHeading - lastHeading;
        // Wraps by whole turns. A difference of 350 degrees rounds to one turn and becomes -10
        // degrees.
        gpsHeadingDiff = gpsHeadingDiff - 2 * Math.PI * (Math.round(gpsHeadingDiff / (2 * Math.PI)));

        // Speed dependent angle limits of both fixes
        double gpsSingleLimit = computeAngleLimit(newSpeedMagnitude),
                gpsLastLimit = computeAngleLimit(lastSpeedMagnitude);

        double libQueriedAngleLimit = getAngleThreshold();

        // Angle error bound from bias and noise
        double gpsErrorBound = Math.sqrt(Math.pow(gpsSingleLimit, 2) + Math.pow(gpsLastLimit, 2) + Math.pow(libQueriedAngleLimit, 2));

        // K_angle
        double deltaY = (Math.abs(gpsHeadingDiff) - Math.abs((yawRate * dt))) / gpsErrorBound;
        return deltaY > 0 ? deltaY : 0;
    }

    /**
     * Estimates the yaw rate from the rotation between the first and the last attitude sample.
     */
    private static double estimateYawRate(List<AttitudeSample> samples, long LastEpochTimeMs, long currEpochTimeMs) {
        final double MILLISEC_TO_SEC = 1000.0;

        if (samples.size() > 0) {

            float[] startQuat = samples.get(0).quaternion;
            float[] endQuat = samples.get(samples.size() - 1).quaternion;

            double yawRate;

            double dt = samples.get(samples.size() - 1).timestamp - samples.get(0).timestamp;

            double theta = quaternionRotationAngle(startQuat, endQuat);

            if (dt == 0) return 0.0;

            // Multiplying by 1000 turns a per-millisecond rate into a per-second rate.
            yawRate = (theta / dt) * MILLISEC_TO_SEC;

            return yawRate;
        } else {
            return 0.0;

        }
    }


    /**
     * This computes the Euclidean norm of the first x components of a vector
     */
    public static double vectorNorm(float[] vector, int x) {
        float sum = (float) 0.;

        for (int i = 0; i < x; i++) {
            sum += (vector[i]) * (vector[i]);
        }

        double norm = Math.sqrt(sum);
        return norm;
    }

    /**
     * This calculates the normalized quaternion conjugate; the scalar part is stored at index 3
     */
    public static void quaternionConjugate(float[] quaternion, float[] outputQ) {

        double forceNorm = 0.;

        for (int i = 0; i < 3; i++) {
            outputQ[i] = -quaternion[i];
            forceNorm += Math.pow(quaternion[i], 2);
        }

        outputQ[3] = quaternion[3];
        forceNorm += Math.pow(quaternion[3], 2);
        forceNorm = Math.pow(forceNorm, 0.5);

        for (int i = 0; i < 4; i++) {
            outputQ[i] /= forceNorm;
        }
    }

    /**
     * This calculates the quaternion product A * B; the scalar part is stored at index 3
     */
    public static void quaternionMultiply(float[] quaternionA, float[] quaternionB, float[] outputQ) {

        // Hamilton product with the vector part at indices 0 to 2 and the scalar part at 3.
        outputQ[0] = quaternionB[0] * quaternionA[3] + quaternionA[0] * quaternionB[3] + quaternionA[1] * quaternionB[2] - quaternionA[2] * quaternionB[1];
        outputQ[1] = -quaternionA[0] * quaternionB[2] + quaternionB[1] * quaternionA[3] + quaternionA[1] * quaternionB[3] + quaternionA[2] * quaternionB[0];
        outputQ[2] = quaternionB[2] * quaternionA[3] + quaternionA[0] * quaternionB[1] - quaternionA[1] * quaternionB[0] + quaternionA[2] * quaternionB[3];
        outputQ[3] = quaternionA[3] * quaternionB[3] - quaternionA[0] * quaternionB[0] - quaternionA[1] * quaternionB[1] - quaternionA[2] * quaternionB[2];
    }

    /**
     * This calculates the quaternion rotation angle
     */
    public static double quaternionRotationAngle(float[] startingQuaternion, float[] endingQuaternion) {
        float[] outputQ = new float[4];
        float[] inverseStartingQuaternion = new float[4];
        quaternionConjugate(startingQuaternion, inverseStartingQuaternion);
        quaternionMultiply(endingQuaternion, inverseStartingQuaternion, outputQ);
        // Uses the x, y and z components.
        double normV = vectorNorm(outputQ, 3);

        double arcCosDelta = Math.acos(outputQ[3]);

        if (normV < 0) {
            arcCosDelta = arcCosDelta * -1.0;
        }

        // If x, y and z are all zero, normV is 0 and the result is not finite.
        return 2 * arcCosDelta * (outputQ[2] / normV);
    }


    /**
     * Compute the innovation
     */
    public double[] updateHeading(RtkSolM inputSol, long currentTimeMillis, List<AttitudeSample> attitudeSamples) {

        double[] innov = new double[2];

        // No valid last fix sol+time that can be used
        if (lastSolution == null) {
            // Just update last sol & last time to be the same as input
            lastHeading = Math.atan2(inputSol.g[3], inputSol.g[4]);
            lastTime = currentTimeMillis;
            lastSolution = inputSol;
            lastSpeedMagnitude = Math.sqrt(Math.pow(inputSol.g[3], 2) + Math.pow(inputSol.g[4], 2));
            return innov;
        }


        double yawRate = estimateYawRate(attitudeSamples, lastTime, currentTimeMillis);
        // Milliseconds to seconds.
        double dt = (currentTimeMillis - lastTime) * .001;
        double speedMagnitude = Math.sqrt(Math.pow(inputSol.g[3], 2) + Math.pow(inputSol.g[4], 2));
        double heading = Math.atan2(inputSol.g[3], inputSol.g[4]);

        // Normalize the heading into [0, 2*pi)
        if (heading < 0) heading = heading + 2 * Math.PI;


        // If not too much time has elapsed, assign an innovation for incorporation
        if (dt < 4) {
            innov[0] = computeHeadingResidual(heading, speedMagnitude, lastHeading, lastSpeedMagnitude, yawRate, dt);
            if (lastSolution != null) {
                innov[1] = Math.abs((inputSol.i[0] - lastSolution.i[0])) * 2.99792458E8;
            } else {
                innov[1] = 0;
            }

        }

        // The stored state advances even when no innovation was produced, so a long gap resets the
        // baseline.
        lastSolution = inputSol;
        lastTime = currentTimeMillis;
        lastSpeedMagnitude = speedMagnitude;
        lastHeading = heading;

        return innov;
    }
}
