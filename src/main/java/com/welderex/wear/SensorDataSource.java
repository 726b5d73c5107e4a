/*
 * Merges ck2 and SensorEventSource into one type without adding members.
 */
package com.welderex.wear;

public interface SensorDataSource extends ck2, SensorEventSource {

}
