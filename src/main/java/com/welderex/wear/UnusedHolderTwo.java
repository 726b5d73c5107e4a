/*
 * Final class with no members or behaviour.
 */
package com.welderex.wear;

public final class UnusedHolderTwo {
}
