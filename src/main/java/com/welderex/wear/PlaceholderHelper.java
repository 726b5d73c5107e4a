/*
 * Declares an empty public class with no fields or methods.
 */
package com.welderex.wear;

public class PlaceholderHelper {}
