/*
 * Declares an empty final class with no members or behavior.
 */
package com.welderex.wear;

public final class NoopHolder {
}
