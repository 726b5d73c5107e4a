/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.welderex.wear;

public final class EmptyHolderA2 {}
