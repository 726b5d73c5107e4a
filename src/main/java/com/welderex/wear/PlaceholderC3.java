/*
 * An empty final class that declares no fields or methods.
 */
package com.welderex.wear;

public final class PlaceholderC3 {}
