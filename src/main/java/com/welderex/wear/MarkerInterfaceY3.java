/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.welderex.wear;

public interface MarkerInterfaceY3 {
}
