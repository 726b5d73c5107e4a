/*
 * Mutable holder of preallocated arrays and a count, all public, which callers read and write
 * directly. Every array has a fixed length of two, three or six, set when the object is created,
 * so indexes must stay within those bounds. count starts at zero, and nothing here resets or
 * copies the contents.
 */
package com.welderex.wear;

public class SensorBuffer {
    public long[] timestamps = new long[3];
    public double[] threeValuesA = new double[3];
    public double[] threeValuesB = new double[3];
    public double[] threeValuesC = new double[3];
    public double[] threeValuesD = new double[3];
    public double[] threeValuesE = new double[3];
    public double[] twoValuesA = new double[2];
    public double[] twoValuesB = new double[2];
    public double[] xyzRates = new double[3];
    public double[] xyzValues = new double[3];
    public double[] sixAxisValues = new double[6];
    public int[] threeIndicesA = new int[3];
    public int[] threeIndicesB = new int[3];
    public int[] threeIndicesC = new int[3];
    public int[] xyzIndices = new int[3];
    public int count;
    public double[] twoValues = new double[2];
    public double[] threeValues = new double[3];
    public int[] threeIndices = new int[3];
}
