/*
 * Declares a final class that has no fields, methods or constructors.
 */
package com.welderex.wear;

public final class EmptyUtils {
}
