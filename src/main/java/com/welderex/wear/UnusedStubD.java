/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.welderex.wear;

public final class UnusedStubD {
}
