/*
 * Empty final class with no members; only its type name exists.
 */
package com.welderex.wear;

public final class PlaceholderA2 {}
