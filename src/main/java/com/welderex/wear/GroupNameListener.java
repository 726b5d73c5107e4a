/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.welderex.wear;

public interface GroupNameListener {
}
