/*
 * Declares an empty final class whose body contains no members at all.
 */
package com.welderex.wear;

public final class EmptyToken {
}
