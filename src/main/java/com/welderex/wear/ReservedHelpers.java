/*
 * Declares an empty final class; it contains no members whatsoever.
 */
package com.welderex.wear;

public final class ReservedHelpers {
}
