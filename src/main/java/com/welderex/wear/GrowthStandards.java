/*
 * Provides static growth-tracking helpers: reference tables keyed by age and sex, a four-level
 * weight classifier, a BMI calculation, chart axis setup, red-dot checks on the last growth
 * record, and a network request for growth records. Each table method finds the age as the year in
 * the first four characters of the birthday subtracted from a given year, so months and days are
 * ignored, and then picks a band with a switch. Sex 0 selects one set of values and any other
 * value selects the other. For ages of 0 and up, the weight classifier uses the same three cut
 * points that getWeightStandards returns for that band. The red-dot checks read the last record,
 * stored as JSON under the watch id plus a fixed suffix, and compare its id with the current local
 * timestamp.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.github.mikephil.newcharting.charts.LineChart;
import com.google.gson.Gson;
import com.evdevan.xun.GrowthRecord.CustomLineChart;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.GrowthRecord;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class GrowthStandards {


    /**
     * Returns three ascending weight cut points for the age band and sex. getWeightLevelForYear
     * uses the same numbers as the boundaries between its levels. Each call builds a new
     * ArrayList, so a caller can change the result without affecting later calls.
     */
    @NotNull
    public static List<Double> getWeightStandards(String birthday, int sex, int yearInt){
        String birthyearString = birthday.substring(0, 4);
        // birthday must begin with a four-digit year. A shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. Example:
        // birthday "2016..." with yearInt 2023 gives age 7.
        int ageInt = yearInt - Integer.valueOf(birthyearString);
        // Any negative age, such as a birth year later than yearInt, falls into the 0–6 band.
        // getWeightLevelForYear and getHeightStandards instead list only -10 to -1 explicitly, so
        // in those methods an age below -10 reaches their default band.
        if(ageInt < 0)
            ageInt = 0;
        List<Double> list;
        switch (ageInt) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                //0-6
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(13.1d, 16.7d, 18.1d));
                } else {
                    list = new ArrayList<>(Arrays.asList(13.4d, 16.9d, 18.2d));
                }
                break;
            case 7:
                //7
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(13.2d, 17.2d, 18.9d));
                } else {
                    list = new ArrayList<>(Arrays.asList(13.6d, 17.4d, 19.2d));
                }
                break;
            case 8:
                //8
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(13.4d, 18.1d, 19.9d));
                } else {
                    list = new ArrayList<>(Arrays.asList(13.8d, 18.1d, 20.3d));
                }
                break;
            case 9:
                //9
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(13.7d, 19.d, 21.d));
                } else {
                    list = new ArrayList<>(Arrays.asList(14.d, 18.9d, 21.4d));
                }
                break;
            case 10:
                //10
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(14.1d, 20.d, 22.1d));
                } else {
                    list = new ArrayList<>(Arrays.asList(14.3d, 19.6d, 22.5d));
                }
                break;
            case 11:
                //11
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(14.6d, 21.1d, 23.3d));
                } else {
                    list = new ArrayList<>(Arrays.asList(14.7d, 20.3d, 23.6d));
                }
                break;
            case 12:
                //12
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(15.2d, 21.9d, 24.5d));
                } else {
                    list = new ArrayList<>(Arrays.asList(15.1d, 21.d, 24.7d));
                }
                break;
            case 13:
                //13
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(15.8d, 22.6d, 25.6d));
                } else {
                    list = new ArrayList<>(Arrays.asList(15.7d, 21.9d, 25.7d));
                }
                break;
            case 14:
                //14
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(16.3d, 23d, 26.3d));
                } else {
                    list = new ArrayList<>(Arrays.asList(16.3d, 22.6d, 26.4d));
                }
                break;
            case 15:
                //15
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(16.7d, 23.4d, 26.9d));
                } else {
                    list = new ArrayList<>(Arrays.asList(16.8d, 23.1d, 26.9d));
                }
                break;
            case 16:
                //16
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(16.9d, 23.7d, 27.4d));
                } else {
                    list = new ArrayList<>(Arrays.asList(17.3d, 23.5d, 27.4d));
                }
                break;
            case 17:
                //17
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(17.1d, 23.8d, 27.7d));
                } else {
                    list = new ArrayList<>(Arrays.asList(17.7d, 23.8d, 27.8d));
                }
                break;
            // Ages 18 and above share the last band. Its upper two cut points are the same for
            // both sexes.
            default:
                //>17
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(17.2d, 24.d, 28.d));
                } else {
                    list = new ArrayList<>(Arrays.asList(18.1d, 24.d, 28.d));
                }
                break;
        }
        return list;
    }


    /**
     * Takes height in centimetres and divides it by 100 to get metres, then divides weight by its
     * square. Example: 170 and 65 give 65 / 2.89 ≈ 22.49. A zero height divides by zero in
     * floating point, which gives Infinity, or NaN if weight is also zero, rather than throwing.
     */
    public static float computeBmi(double height, double weight){
        height = height / 100;
        // The squared height is narrowed to float, but dividing the double weight by it widens it
        // back to double before the final cast to float.
        return (float) (weight / (float) Math.pow(height, 2));
    }

    /**
     * 获取体重水平
     * @return 0:skinny, 1: normal, 2:over, 3: very obese
     */
    public static int getWeightLevel(float weight, String birthday, int sex){
        // The current year is the first four characters of the local timestamp, so the timestamp
        // must begin with the year.
        String todayTimestampString = TimeUtil.getTimeStampLocal();
        String todayYearString = todayTimestampString.substring(0,4);
        int todayYear = Integer.valueOf(todayYearString);
        return getWeightLevelForYear(weight, birthday,sex, todayYear);
    }

    /**
     * Returns 0 below the first cut point, 1 below the second, 2 below the third, and 3 otherwise.
     * Each bound is strict, so a weight equal to a cut point moves up a level. Example: a boy (sex
     * 0) aged 10 weighing 21 is not below 20 but is below 22.1, so he gets level 2.
     */
    public static int getWeightLevelForYear(float weight, String birthday, int sex, int year){
        String birthyearString = birthday.substring(0, 4);
        int ageInt = year - Integer.valueOf(birthyearString);
        // Ages -10 through 6 share one band. Any age below -10 reaches the default branch and is
        // judged against the 18-and-over table.
        switch (ageInt) {
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                //0-6
                if (sex == 0) {
                    // The float weight is widened to double before it is compared with these
                    // double literals. A float near a boundary, such as 13.1f, widens to slightly
                    // more than 13.1d, so it counts as not below and gives level 1.
                    if(weight < 13.1d){
                        return 0;
                    }
                    if(weight < 16.7d){
                        return 1;
                    }
                    if(weight < 18.1d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 13.4d){
                        return 0;
                    }
                    if(weight < 16.9d){
                        return 1;
                    }
                    if(weight < 18.2d){
                        return 2;
                    }
                    return 3;
                }

            case 7:
                //7
                if (sex == 0) {
                    if(weight < 13.2d){
                        return 0;
                    }
                    if(weight < 17.2d){
                        return 1;
                    }
                    if(weight < 18.9d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 13.6d){
                        return 0;
                    }
                    if(weight < 17.4d){
                        return 1;
                    }
                    if(weight < 19.2d){
                        return 2;
                    }
                    return 3;
                }
            case 8:
                //8
                if (sex == 0) {
                    if(weight < 13.4d){
                        return 0;
                    }
                    if(weight < 18.1d){
                        return 1;
                    }
                    if(weight < 19.9d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 13.8d){
                        return 0;
                    }
                    if(weight < 18.1d){
                        return 1;
                    }
                    if(weight < 20.3d){
                        return 2;
                    }
                    return 3;
                }
            case 9:
                //9
                if (sex == 0) {
                    if(weight < 13.7d){
                        return 0;
                    }
                    if(weight < 19d){
                        return 1;
                    }
                    if(weight < 21d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 14d){
                        return 0;
                    }
                    if(weight < 18.9d){
                        return 1;
                    }
                    if(weight < 21.4d){
                        return 2;
                    }
                    return 3;
                }
            case 10:
                //10
                if (sex == 0) {
                    if(weight < 14.1d){
                        return 0;
                    }
                    if(weight < 20d){
                        return 1;
                    }
                    if(weight < 22.1d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 14.3d){
                        return 0;
                    }
                    if(weight < 19.6d){
                        return 1;
                    }
                    if(weight < 22.5d){
                        return 2;
                    }
                    return 3;
                }
            case 11:
                //11
                if (sex == 0) {
                    if(weight < 14.6d){
                        return 0;
                    }
                    if(weight < 21.1d){
                        return 1;
                    }
                    if(weight < 23.3d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 14.7d){
                        return 0;
                    }
                    if(weight < 20.3d){
                        return 1;
                    }
                    if(weight < 23.6d){
                        return 2;
                    }
                    return 3;
                }
            case 12:
                //12
                if (sex == 0) {
                    if(weight < 15.2d){
                        return 0;
                    }
                    if(weight < 21.9d){
                        return 1;
                    }
                    if(weight < 24.5d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 15.1d){
                        return 0;
                    }
                    if(weight < 21d){
                        return 1;
                    }
                    if(weight < 24.7d){
                        return 2;
                    }
                    return 3;
                }
            case 13:
                //13
                if (sex == 0) {
                    if(weight < 15.8d){
                        return 0;
                    }
                    if(weight < 22.6d){
                        return 1;
                    }
                    if(weight < 25.6d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 15.7d){
                        return 0;
                    }
                    if(weight < 21.9d){
                        return 1;
                    }
                    if(weight < 25.7d){
                        return 2;
                    }
                    return 3;
                }
            case 14:
                //14
                if (sex == 0) {
                    if(weight < 16.3d){
                        return 0;
                    }
                    if(weight < 23d){
                        return 1;
                    }
                    if(weight < 26.3d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 16.3d){
                        return 0;
                    }
                    if(weight < 22.6d){
                        return 1;
                    }
                    if(weight < 26.4d){
                        return 2;
                    }
                    return 3;
                }
            case 15:
                //15
                if (sex == 0) {
                    if(weight < 16.7d){
                        return 0;
                    }
                    if(weight < 23.4d){
                        return 1;
                    }
                    if(weight < 26.9d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 16.8d){
                        return 0;
                    }
                    if(weight < 23.1d){
                        return 1;
                    }
                    if(weight < 26.9d){
                        return 2;
                    }
                    return 3;
                }
            case 16:
                //16
                if (sex == 0) {
                    if(weight < 16.9d){
                        return 0;
                    }
                    if(weight < 23.7d){
                        return 1;
                    }
                    if(weight < 27.4d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 17.3d){
                        return 0;
                    }
                    if(weight < 23.5d){
                        return 1;
                    }
                    if(weight < 27.4d){
                        return 2;
                    }
                    return 3;
                }
            case 17:
                //17
                if (sex == 0) {
                    if(weight < 17.1d){
                        return 0;
                    }
                    if(weight < 23.8d){
                        return 1;
                    }
                    if(weight < 27.7d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 17.7d){
                        return 0;
                    }
                    if(weight < 23.8d){
                        return 1;
                    }
                    if(weight < 27.8d){
                        return 2;
                    }
                    return 3;
                }
            // Every branch returns, so the switch needs no break and the method has no return
            // after it.
            default:
                //>17
                if (sex == 0) {
                    if(weight < 17.2d){
                        return 0;
                    }
                    if(weight < 24d){
                        return 1;
                    }
                    if(weight < 28d){
                        return 2;
                    }
                    return 3;
                } else {
                    if(weight < 18.1d){
                        return 0;
                    }
                    if(weight < 24d){
                        return 1;
                    }
                    if(weight < 28d){
                        return 2;
                    }
                    return 3;
                }
        }
    }

    /**
     * Returns nine ascending height reference values for the age band and sex. Ages -10 through 1
     * share the first band, and ages below -10 or above 17 use the default band. Each call builds
     * a new list.
     */
    public static List<Double> getHeightStandards(String birthday, int sex, int yearInt){
        String birthyearString = birthday.substring(0, 4);
        int ageInt = yearInt - Integer.valueOf(birthyearString);
        List<Double> list;
        switch (ageInt) {
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:
            case 1:
                //<=1
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(64.55, 67.2d, 69.7d, 72.3, 75d, 77.7, 80.5, 83.4, 86.15));
                } else {
                    list = new ArrayList<>(Arrays.asList(65.95, 68.6, 71.2, 73.8, 76.5, 79.3, 82.1, 85d, 87.8));
                }
                break;
            case 2:
                //2
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(73.95, 77.3, 80.5, 83.8, 87.2, 90.7, 94.3, 98.0, 101.55));
                } else {
                    list = new ArrayList<>(Arrays.asList(74.85, 78.3, 81.6, 85.1, 88.5, 92.1, 95.8, 99.5, 103.15));
                }
                break;
            case 3:
                //3
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(81.7, 85.4, 88.9, 92.5, 96.3, 100.1, 104.1, 108.1, 112.));
                } else {
                    list = new ArrayList<>(Arrays.asList(82.55, 86.3, 90., 93.7, 97.5, 101.4, 105.3, 109.4, 113.3));
                }
                break;
            case 4:
                //4
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(87.85, 91.7, 95.4, 99.2, 103.1, 107., 111.1, 115.3, 119.3));
                } else {
                    list = new ArrayList<>(Arrays.asList(88.6, 92.5, 96.3, 100.2, 104.1, 108.2, 112.3, 116.5, 120.6));
                }
                break;
            case 5:
                //5
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(93.6, 97.8, 101.8, 106., 110.2, 114.5, 118.9, 123.4, 127.75));
                } else {
                    list = new ArrayList<>(Arrays.asList(94.45, 98.7, 102.8, 107., 111.3, 115.7, 120.1, 124.7, 129.1));
                }
                break;
            case 6:
                //6
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(98.7, 103.2, 107.6, 112., 116.6, 121.2, 126.0, 130.8, 135.5));
                } else {
                    list = new ArrayList<>(Arrays.asList(99.55, 104.1, 108.6, 113.1, 117.7, 122.4, 127.2, 132.1, 136.85));
                }
                break;
            case 7:
                //7
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(100.45, 106.37, 112.29, 118.21, 124.13, 130.05, 135.97, 141.89, 147.81));
                } else {
                    list = new ArrayList<>(Arrays.asList(101.54, 107.52, 113.51, 119.49, 125.48, 131.47, 137.46, 143.45, 149.44));
                }
                break;
            case 8:
                //8
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(104.32, 110.58, 116.83, 123.09, 129.34, 135.59, 141.84, 148.09, 154.34));
                } else {
                    list = new ArrayList<>(Arrays.asList(105.98, 112.16, 118.35, 124.53, 130.72, 136.9, 143.08, 149.26, 155.44));
                }
                break;
            case 9:
                //9
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(107.71, 114.51, 121.31, 128.11, 134.91, 141.71, 148.51, 155.31, 162.11));
                } else {
                    list = new ArrayList<>(Arrays.asList(109.67, 116.2, 122.74, 129.27, 135.81, 142.35, 148.88, 155.42, 161.95));
                }
                break;
            case 10:
                //10
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(111.58, 118.98, 126.38, 133.78, 141.18, 148.57, 155.97, 163.36, 170.76));
                } else {
                    list = new ArrayList<>(Arrays.asList(112.82, 119.8, 126.79, 133.77, 140.76, 147.75, 154.74, 161.73, 168.72));
                }
                break;
            case 11:
                //11
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(116.82, 124.45, 132.09, 139.72, 147.36, 154.99, 162.63, 170.26, 177.9));
                } else {
                    list = new ArrayList<>(Arrays.asList(114.77, 122.58, 130.39, 138.2, 146.01, 153.82, 161.64, 169.45, 177.27));
                }
                break;
            case 12:
                //12
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(123.81, 130.96, 138.11, 145.26, 152.41, 159.56, 166.71, 173.86, 181.01));
                } else {
                    list = new ArrayList<>(Arrays.asList(116.78, 125.63, 134.48, 143.33, 152.18, 161.03, 169.89, 178.74, 187.6));
                }
                break;
            case 13:
                //13
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(131.43, 137.59, 143.75, 149.91, 156.07, 162.23, 168.39, 174.55, 180.71));
                } else {
                    list = new ArrayList<>(Arrays.asList(125.83, 134.42, 143.01, 151.6, 160.19, 168.78, 177.38, 185.97, 194.57));
                }
                break;
            case 14:
                //14
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(134.58, 140.38, 146.18, 151.98, 157.78, 163.58, 169.38, 175.18, 180.98));
                } else {
                    list = new ArrayList<>(Arrays.asList(134.81, 142.52, 150.22, 157.93, 165.63, 173.34, 181.05, 188.76, 196.47));
                }
                break;
            case 15:
                //15
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(135.57, 141.29, 147.02, 152.74, 158.47, 164.19, 169.91, 175.63, 181.35));
                } else {
                    list = new ArrayList<>(Arrays.asList(141.48, 148.37, 155.25, 162.14, 169.02, 175.91, 182.79, 189.68, 196.56));
                }
                break;
            case 16:
                //16
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(136.25, 141.92, 147.59, 153.26, 158.93, 164.6, 170.27, 175.94, 181.61));
                } else {
                    list = new ArrayList<>(Arrays.asList(144.86, 151.29, 157.72, 164.15, 170.58, 177.01, 183.44, 189.87, 196.3));
                }
                break;
            case 17:
                //17
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(136.46, 142.14, 147.82, 153.5, 159.18, 164.86, 170.54, 176.22, 181.9));
                } else {
                    list = new ArrayList<>(Arrays.asList(146.13, 152.44, 158.76, 165.07, 171.39, 177.7, 184.01, 190.32, 196.63));
                }
                break;
            // Covers ages 18 and above, and also any age below -10, because only -10 through 17
            // are listed as cases.
            default:
                //>17
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(137.07, 142.81, 148.54, 154.28, 160.01, 165.74, 171.48, 177.21, 182.95));
                } else {
                    list = new ArrayList<>(Arrays.asList(146.2, 152.51, 158.81, 165.12, 171.42, 177.73, 184.03, 190.34, 196.64));
                }
                break;
        }
        return list;
    }

    /**
     * Returns nine ascending reference values using the same age banding as getHeightStandards:
     * -10 through 1 share a band, and everything outside -10 to 17 uses the default. Each call
     * builds a new list.
     */
    public static List<Double> getHeadStandards(String birthday, int sex, int yearInt){
        String birthyearString = birthday.substring(0, 4);
        int ageInt = yearInt - Integer.valueOf(birthyearString);
        List<Double> list;
        switch (ageInt) {
            case -10:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:
            case 1:
                //<=1
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(5.98, 6.87, 7.61, 8.45, 9.4, 10.48, 11.73, 13.15, 14.32));
                } else {
                    list = new ArrayList<>(Arrays.asList(6.22, 7.21, 8.06, 9., 10.05, 11.23, 12.54, 14., 15.25));
                }
                break;
            case 2:
                //2
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(7.56, 8.7, 9.64, 10.7, 11.92, 13.31, 14.92, 16.77, 18.27));
                } else {
                    list = new ArrayList<>(Arrays.asList(7.84, 9.06, 10.09, 11.24, 12.54, 14.01, 15.67, 17.54, 19.11));
                }
                break;
            case 3:
                //3
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(8.85, 10.23, 11.36, 12.65, 14.13, 15.83, 17.81, 20.1, 21.94));
                } else {
                    list = new ArrayList<>(Arrays.asList(9.18, 10.61, 11.79, 13.13, 14.65, 16.39, 18.37, 20.64, 22.5));
                }
                break;
            case 4:
                //4
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(10.0, 11.62, 12.93, 14.44, 16.17, 18.19, 20.54, 23.3, 25.49));
                } else {
                    list = new ArrayList<>(Arrays.asList(10.37, 12.01, 13.35, 14.88, 16.64, 18.67, 21.01, 23.73, 25.92));
                }
                break;
            case 5:
                //5
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(11.02, 12.93, 14.44, 16.2, 18.26, 20.66, 23.5, 26.87, 29.49));
                } else {
                    list = new ArrayList<>(Arrays.asList(11.54, 13.5, 15.06, 16.87, 18.98, 21.46, 24.38, 27.85, 30.55));
                }
                break;
            case 6:
                //6
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(11.86, 14.11, 15.87, 17.94, 20.37, 23.27, 26.74, 30.94, 34.13));
                } else {
                    list = new ArrayList<>(Arrays.asList(12.39, 14.74, 16.56, 18.71, 21.26, 24.32, 28.03, 32.57, 35.96));
                }
                break;
            case 7:
                //7
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(12.61, 15.27, 17.31, 19.74, 22.64, 26.16, 30.45, 35.75, 39.66));
                } else {
                    list = new ArrayList<>(Arrays.asList(13.08, 16.01, 18.2, 20.83, 24.06, 28.05, 33.08, 39.5, 44.01));
                }
                break;
            case 8:
                //8
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(13.33, 16.51, 18.88, 21.75, 25.25, 29.56, 34.94, 41.74, 46.59));
                } else {
                    list = new ArrayList<>(Arrays.asList(13.65, 17.33, 19.97, 23.23, 27.33, 32.57, 39.41, 48.57, 54.61));
                }
                break;
            case 9:
                //9
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(13.98, 17.79, 20.56, 23.96, 28.19, 33.51, 40.32, 49.19, 55.26));
                } else {
                    list = new ArrayList<>(Arrays.asList(14.11, 18.53, 21.62, 25.5, 30.46, 36.92, 45.52, 57.3, 64.83));
                }
                break;
            case 10:
                //10
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(14.68, 19.29, 22.54, 26.6, 31.76, 38.41, 47.15, 58.92, 66.62));
                } else {
                    list = new ArrayList<>(Arrays.asList(14.64, 19.81, 23.4, 27.93, 33.74, 41.31, 51.38, 65.08, 73.90));
                }
                break;
            case 11:
                //11
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(16.03, 21.46, 25.23, 29.99, 36.1, 44.09, 54.78, 69.27, 78.61));
                } else {
                    list = new ArrayList<>(Arrays.asList(15.39, 21.41, 25.64, 30.95, 37.69, 46.33, 57.58, 72.39, 82.34));
                }
                break;
            case 12:
                //12
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(18.58, 24.58, 28.77, 34.04, 40.77, 49.54, 61.22, 75.32, 85.55));
                } else {
                    list = new ArrayList<>(Arrays.asList(16.33, 23.37, 28.41, 34.67, 42.49, 52.31, 64.68, 80.35, 91.45));
                }
                break;
            case 13:
                //13
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(21.97, 28.11, 32.5, 37.94, 44.79, 53.55, 64.99, 78.17, 88.27));
                } else {
                    list = new ArrayList<>(Arrays.asList(18.19, 26.21, 32.04, 39.22, 48.08, 59.04, 72.6, 89.42, 101.68));
                }
                break;
            case 14:
                //14
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(25.37, 31.38, 35.8, 41.18, 47.83, 56.16, 66.77, 79.27, 88.74));
                } else {
                    list = new ArrayList<>(Arrays.asList(21.99, 30.4, 36.54, 44.08, 53.37, 64.84, 79.07, 96.8, 109.65));
                }
                break;
            case 15:
                //15
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(27.95, 33.78, 38.16, 43.42, 49.82, 57.72, 67.61, 79.6, 88.5));
                } else {
                    list = new ArrayList<>(Arrays.asList(26.37, 34.59, 40.63, 48.0, 57.08, 68.35, 82.45, 100.29, 112.98));
                }
                break;
            case 16:
                //16
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(29.35, 35.06, 39.39, 44.56, 50.81, 58.45, 67.93, 79.77, 88.33));
                } else {
                    list = new ArrayList<>(Arrays.asList(29.75, 37.67, 43.51, 50.62, 59.35, 70.20, 83.85, 101.25, 113.50));
                }
                break;
            case 17:
                //17
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(29.91, 35.57, 39.88, 45.01, 51.20, 58.73, 68.04, 79.95, 88.37));
                } else {
                    list = new ArrayList<>(Arrays.asList(31.88, 39.58, 45.28, 52.20, 60.68, 71.20, 84.45, 101.39, 113.28));
                }
                break;
            default:
                //>17
                if (sex == 0) {
                    list = new ArrayList<>(Arrays.asList(30.22, 35.85, 40.15, 45.26, 51.41, 58.88, 68.1, 79.9, 88.25));
                } else {
                    list = new ArrayList<>(Arrays.asList(33.09, 40.65, 46.27, 53.08, 61.40, 71.73, 84.72, 101.36, 113.02));
                }
                break;
        }
        return list;
    }

    /**
     * Sets the left axis range to the given bounds, fixes the x axis to 1 through 13, and hides
     * the right axis. The chart passed in must actually be a CustomLineChart, or the cast before
     * clearBgColors throws ClassCastException.
     */
    public static void applyChartAxesWithCustomLine(LineChart chart, float leftAxisMin, float leftAxisMax) {
        final ChartAxis leftAxis = chart.getAxisLeft();
        final ChartAxis xAxis = chart.getXAxis();
        // The left axis is reset before its new minimum and maximum are applied, so the reset
        // cannot undo them.
        leftAxis.reset();
        leftAxis.setAxisMinimum(leftAxisMin);
        leftAxis.setAxisMaximum(leftAxisMax);
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisMaximum(13f);
        ((CustomLineChart) chart).clearBgColors();
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Does the same as applyChartAxesWithCustomLine but skips the CustomLineChart cast and
     * clearBgColors, so it works with any LineChart.
     */
    public static void applyChartAxes(LineChart chart, float leftAxisMin, float leftAxisMax) {
        final ChartAxis leftAxis = chart.getAxisLeft();
        final ChartAxis xAxis = chart.getXAxis();
        leftAxis.reset();
        leftAxis.setAxisMinimum(leftAxisMin);
        leftAxis.setAxisMaximum(leftAxisMax);
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisMaximum(13f);
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Maps the current-year weight level to a string resource: 0 skinny, 1 normal, 2 overweight, 3
     * obese.
     */
    public static int getWeightLevelTextRes(String birthday, int sex, float weight){
        int level = GrowthStandards.getWeightLevel(weight, birthday, sex);
        int textRes;
        switch (level){
            case 0:
                textRes = R.string.edu_level_skinny;
                break;
            case 1:
                textRes = R.string.edu_level_normal;
                break;
            case 2:
                textRes = R.string.edu_level_overweight;
                break;
            case 3:
                textRes = R.string.edu_level_obese;
                break;
            // getWeightLevel returns only 0 to 3, so this fallback to the normal text is taken
            // only if that range changes.
            default:
                textRes = R.string.edu_level_normal;
        }
        return textRes;
    }

    /**
     * Returns true only for an admin of the watch, when no last record is stored or when
     * isRecordStale reports the stored record as outside the current half-month window. A
     * non-admin always gets false. The outcome and the stored JSON are written to both logs.
     */
    public static boolean isGrowthRecordExpired(BralalorApp mApp, WatchData watch){
        // The empty-string default is what marks "no record stored" in the isEmpty check below.
        String last_time = mApp.getStringValue(watch.getEid() + "growth_last_record", "");
        boolean  adminFlag = mApp.getCurUser().isMeAdminByWatch(watch) ;
        boolean red = false;
        if(adminFlag){
            if(TextUtils.isEmpty(last_time)){
                red = true;
            }else {
                // The stored string must be valid GrowthRecord JSON. Its id is then used as the
                // record's timestamp.
                GrowthRecord mRecord = new Gson().fromJson(last_time, GrowthRecord.class );
                String tsNow = TimeUtil.getTimeStampLocal();
                // The red dot is shown when this returns false, meaning the record falls before
                // the current half-month boundary.
                boolean inTimeZone = GrowthStandards.isRecordStale(mApp, watch.getEid(), mRecord.getId(), tsNow);
                red = !inTimeZone;
            }
        }
        mApp.sdcardLog("growth_record_message:isGrowthRecordExpired:"+red+":"+last_time);
        LogUtil.i("growth_record_message:isGrowthRecordExpired:"+red+":"+last_time);
        return red;
    }

    /**
     *   管理员没有记录或上次记录超出时间范围：有小红点
     *   管理员上次记录在时间范围内：无小红点
     *   非管理员：无小红点
     */
    public static boolean isHasRedPointByGrowthRecord(BralalorApp mApp, WatchData watch){
        // Follows the same admin and empty-record rules as isGrowthRecordExpired. The difference
        // is that the stored record is judged only by isRecordWithinWindow's fixed threshold, not
        // by the half-month boundary.
        String last_time = mApp.getStringValue(watch.getEid() + "growth_last_record", "");
        boolean  adminFlag = mApp.getCurUser().isMeAdminByWatch(watch) ;
        boolean red = false;
        if(adminFlag){
            if(TextUtils.isEmpty(last_time)){
                red = true;
            }else {
                GrowthRecord mRecord = new Gson().fromJson(last_time, GrowthRecord.class );
                String tsNow = TimeUtil.getTimeStampLocal();
                // The red dot is shown when the gap from the record id to now exceeds the
                // threshold in isRecordWithinWindow.
                boolean inTimeZone = GrowthStandards.isRecordWithinWindow(mRecord.getId(), tsNow);
                red = !inTimeZone;
            }
        }
        mApp.sdcardLog("growth_record_message:isHasRedPointByGrowthRecord:"+red+":"+last_time);
        LogUtil.i("growth_record_message:isHasRedPointByGrowthRecord:"+red+":"+last_time);
        return red;
    }

    /**
     * Compares only the first four characters of each string. Either string being shorter than
     * four characters throws StringIndexOutOfBoundsException.
     */
    public static boolean isSameYear(String last_record, String last_record_time){
        if (last_record.substring(0,4).equals(last_record_time.substring(0,4))){
            return true;
        }else{
            return false;
        }
    }


    /**
     * 以当前半月（当月1号或15号）为界：
     * 记录时间与现在时刻之差大于半月起点与现在时刻之差，且上次记录的真实时间不晚于半月起点时返回false，否则返回true
     */
    public static boolean isRecordStale(BralalorApp mApp, String eid, String record_time, String local_time){
        // Holds the result. True means the record still counts for the current half-month, and
        // false means it does not. isGrowthRecordExpired shows a red dot only on false.
        boolean inTimeZone  ;
        //上次记录的真实时间
        Date last_record_real = TimeUtil.getDataFromTimeStamp(mApp.getStringValue(eid + "growth_last_record_time", "20000101000000000"));
        // local_time is treated as a digit string whose characters 6–8 hold the day of month and
        // whose first six characters hold the year and month.
        int day = Integer.valueOf(local_time.substring(6,8));
        long mDiff = 0;
        Date date = null;
        boolean time_in = false ;
        // Chooses the start of the current half-month: the 15th when today is the 15th or later,
        // otherwise the 1st. The start is built by appending a fixed suffix to the year-and-month
        // prefix. Example: a timestamp on the 20th uses the 15th, and one on the 9th uses the 1st.
        if (day >= 15){
            // mDiff is the gap from the half-month start to now, and tmpdiff below is the gap from
            // the record to now. A record taken before the start has the larger gap.
            mDiff = TimeUtil.compareToDiffForTwoDay(local_time.substring(0,6) + "15000000000", local_time);
            date = TimeUtil.getDataFromTimeStamp(local_time.substring(0,6) + "15000000000");
            // time_in is true when the stored real last-record time is not after the half-month
            // start.
            time_in = last_record_real.getTime() > date.getTime() ? false : true ;
        }else{
            mDiff = TimeUtil.compareToDiffForTwoDay(local_time.substring(0,6) + "01000000000", local_time);
            date = TimeUtil.getDataFromTimeStamp(local_time.substring(0,6) + "01000000000");
            time_in = last_record_real.getTime() > date.getTime() ? false : true ;
        }
        long tmpdiff = TimeUtil.compareToDiffForTwoDay(record_time, local_time);
        // Returns false only when both hold: the record is older than the half-month start, and
        // the real last-record time is not after it. Example: on the 20th, a record from the 10th
        // with a real time also before the 15th gives false.
        inTimeZone = tmpdiff > mDiff && time_in ? false : true;
        return inTimeZone;
    }

    /**
     * Returns true when the gap from recordId to currentTs, as TimeUtil.compareToDiffForTwoDay
     * measures it, is at most 1296000. The inclusive comparison means a gap exactly at that value
     * still counts as within.
     */
    public static boolean isRecordWithinWindow(String recordId, String currentTs) {
        long mRecordZone = TimeUtil.compareToDiffForTwoDay(recordId, currentTs);
        LogUtil.i("isTimeZoneByRecord --- " + recordId + " ---- " + currentTs + "---- mRecordZone " + mRecordZone);
        return mRecordZone <= 1296000L;
    }

    /**
     * Posts eid and dateTime to the growGet endpoint and hands the outcome to handler. Success and
     * failure both arrive as message what 1001 with a JSON string in obj, so the receiver must
     * inspect obj to tell them apart. A null handler means nothing is delivered.
     */
    public static void requestGrowthRecords(Context context, Handler handler, String contactid, String lan,String eid,String dateTime) {
        JSONObject parameters = new JSONObject();
        parameters.put("eid",eid);
        parameters.put("dateTime",dateTime);
        // Wraps the JSON parameters with the context, contact id and language for
        // AlbumPointUtil.postRequest. contactid is also passed later to parseBody.
        BaseVPInfo vpInfo = new BaseVPInfo(context, parameters.toJSONString(), contactid, lan);
        AlbumPointUtil.postRequest(vpInfo,
                DomainConfig.getInstance().getXunKidsCouDomain() + "/growGet", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        JSONObject result = new JSONObject();
                        result.put("code", -1001);
                        LogUtil.e("growth get:" + result.toJSONString());
                        if(null != handler){
                            Message message = handler.obtainMessage();
                            message.what = 1001;
                            message.obj = result.toJSONString();
                            handler.sendMessage(message);
                        }
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body is read to a string once and decoded with the same
                        // contactid before being forwarded. Reading the body a second time is not
                        // possible.
                        final String responseBody = AlbumPointUtil.parseBody(response.body()
                                .string(),contactid);
                        LogUtil.e("growth get:" + responseBody);
                        if(null != handler){
                            Message message = handler.obtainMessage();
                            message.what = 1001;
                            message.obj = responseBody;
                            handler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Truncates both bounds toward zero and shows one label per whole unit. Example: 10.7 and 20.2
     * become 10 and 20, giving 11 labels with granularity 1.
     */
    public static void setupLeftAxisLabels(LineChart chart, float leftAxisMin, float leftAxisMax) {
        int min = (int) leftAxisMin;
        int max = (int) leftAxisMax;
        final ChartAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(max - min + 1);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(min);
        leftAxis.setAxisMaximum(max);
    }

    /**
     * Pads the left axis around the curve's range. When the minimum equals the maximum, the span
     * would otherwise be zero, so 12 is added on each side. Example: 15 and 15 give 3 to 27.
     */
    public static void setupLeftAxisPadded(LineChart chart, float curve_min, float curve_max) {
        final ChartAxis leftAxis = chart.getAxisLeft();

        if (curve_max == curve_min) {
            leftAxis.setAxisMinimum(curve_min - 12);
            leftAxis.setAxisMaximum(curve_max + 12);
        } else {
            // When the bounds differ, the axis gets 10 below and 12 above. Example: 15 and 25 give
            // 5 to 37.
            leftAxis.setAxisMinimum(curve_min - 10);
            leftAxis.setAxisMaximum(curve_max + 12);
        }
    }
}
