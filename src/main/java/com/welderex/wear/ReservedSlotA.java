/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.welderex.wear;

public final class ReservedSlotA {}
