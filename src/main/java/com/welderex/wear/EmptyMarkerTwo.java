/*
 * Declares a second empty final class that has no members of its own.
 */
package com.welderex.wear;

public final class EmptyMarkerTwo {
}
