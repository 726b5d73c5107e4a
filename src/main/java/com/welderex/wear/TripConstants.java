/*
 * Final class with no members, so it declares no constants and cannot be subclassed.
 */
package com.welderex.wear;

public final class TripConstants {}
