package com.evdevan.xun.utils.traceFilter;

/**
 * Scalar filter with a constant-state model. Each instance keeps its estimate between update
 * calls, so use one instance per signal.
 */
public class KalmanFilter {
    private double Q; // 过程噪声协方差
    private double R; // 测量噪声协方差
    private double P; // 估计误差协方差
    private double x; // 状态估计

    public KalmanFilter(double processNoise, double measurementNoise) {
        Q = processNoise;
        R = measurementNoise;
        P = 1; // 初始协方差
        x = 0; // 初始状态
    }

    // 更新方法
    public double update(double measurement) {
        // 预测
        double predX = x;
        // With P=1, Q=0.01, R=1, the first gain is 1.01/2.01≈0.50, so the first output is about
        // half the measurement.
        double predP = P + Q;

        // 更新
        double K = predP / (predP + R); // 卡尔曼增益
        x = predX + K * (measurement - predX); // 状态更新
        P = (1 - K) * predP; // 协方差更新

        return x; // 返回滤波后的值
    }
}
