/*
 * Declares an empty final class, holding no fields or methods.
 */
package com.welderex.wear;

public final class ReservedUtils {
}
