/*
 * Declares a final class that has no fields, methods or constructor.
 */
package com.welderex.wear;

public final class UnusedStubB {
}
