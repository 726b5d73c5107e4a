/*
 * Declares an empty final class that has no members at all.
 */
package com.welderex.wear;

public final class ReservedConstants {
}
