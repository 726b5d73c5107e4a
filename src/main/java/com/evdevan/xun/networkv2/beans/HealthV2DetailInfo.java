/*
 * Six integer health readings with package-level fields and no constructor or accessors; all start
 * at zero.
 */
package com.evdevan.xun.networkv2.beans;

public class HealthV2DetailInfo {
    int heart;
    int pressure;
    int emotion;
    int oxygen;
    int brainFatigue;
    int visualFatigue;
}
