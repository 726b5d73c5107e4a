/*
 * Declares an empty final class with no fields or methods.
 */
package com.welderex.wear;

public final class ReservedFlags {
}
