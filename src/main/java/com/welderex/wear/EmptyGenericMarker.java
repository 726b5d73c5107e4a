/*
 * Generic marker interface with one type parameter and no methods.
 */
package com.welderex.wear;

public interface EmptyGenericMarker<R> {
}
