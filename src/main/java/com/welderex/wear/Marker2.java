/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package com.welderex.wear;

public interface Marker2 {
}
