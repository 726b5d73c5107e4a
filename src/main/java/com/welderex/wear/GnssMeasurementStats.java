/*
 * Summarizes a batch of raw GNSS measurements. computeStats returns the three highest AGC and C/N0
 * readings plus the share of measurements scored as poor by a caller-supplied linear rule.
 * classifyNoise applies a fixed rule and returns a 0, 1 or -1 verdict. Both skip measurements
 * whose AGC equals Double.MAX_VALUE and both do nothing useful below API level 26.
 */
package com.welderex.wear;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GNSS 测量统计计算工具。
 * 从原始测量数据中提取 Top3 Auto Gain Control、载噪比统计及信号/噪声分类比例，
 * 用于信号质量评估和算法输入。
 */
public class GnssMeasurementStats {

    /**
     * Returns null below API 26; otherwise returns 7 slots. Slots 0 to 2 hold the highest AGC
     * values and slots 3 to 5 the highest C/N0 values, each sorted separately, so a slot pair need
     * not come from one measurement. Slot 6 holds the poor-signal fraction. Missing entries stay
     * 0.0.
     */
    public static double[] computeStats(List<AmapGnssMeasurement> measurements, double[] signalNoiseWeights) {
        double[] stats = new double[7];
        List<Double> cn0Values = new ArrayList<>();
        List<Double> agcValues = new ArrayList<>();
        int goodSignals = 0;
        int poorSignals = 0;
        if (AppConfig.getSdkInt() < 26) {
            return null;
        }

        for (AmapGnssMeasurement meas : measurements) {
            double agc = meas.automaticGainControlLevelDb;
            if (agc != Double.MAX_VALUE) {
                cn0Values.add(meas.cn0DbHz);
                agcValues.add(agc);
                // signalNoiseWeights must have at least two entries: a C/N0 coefficient and an
                // offset.
                double score = agc + signalNoiseWeights[0] * meas.cn0DbHz + signalNoiseWeights[1];
                if (score >= 0.0D) {
                    ++goodSignals;
                } else {
                    ++poorSignals;
                }
            }
        }

        Collections.sort(cn0Values, Collections.reverseOrder());
        Collections.sort(agcValues, Collections.reverseOrder());
        int total = cn0Values.size();
        int top = 0;

        while (top < 3 && top < total) {
            stats[top] = agcValues.get(top);
            stats[top + 3] = cn0Values.get(top);
            ++top;
        }

        int count = goodSignals + poorSignals;
        if (count != 0) {
            stats[6] = 1.0D * poorSignals / count;
        }

        return stats;
    }

    /**
     * Score = AGC - 0.75 * C/N0 + 30. For example, AGC -5 with C/N0 40 gives -5, which counts as
     * noisy. The method returns 1 when at least 30% of scored measurements are noisy (3 of 10
     * qualifies), 0 when fewer are, and -1 when none could be scored.
     */
    public static int classifyNoise(List<AmapGnssMeasurement> measurements) {
        if (AppConfig.getSdkInt() < 26) {
            return 0;
        }

        int noisy = 0;
        int clean = 0;

        for (AmapGnssMeasurement meas : measurements) {
            double agc = meas.automaticGainControlLevelDb;
            if (agc != Double.MAX_VALUE) {
                double score = agc + -0.75D * meas.cn0DbHz + (double) 30;
                if (score >= 0.0D) {
                    ++clean;
                } else {
                    ++noisy;
                }
            }
        }

        int total = clean + noisy;
        if (total == 0) {
            return -1;
        } else {
            return 1.0D * noisy / total >= 0.3D ? 1 : 0;
        }
    }
}
