/*
 * Declares a final class with no members and no explicit constructor.
 */
package com.welderex.wear;

public final class UnusedStubC {
}
