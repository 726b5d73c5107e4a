/*
 * Empty marker interface declaring no methods.
 */
package com.welderex.wear;

public interface Marker3 {
}
