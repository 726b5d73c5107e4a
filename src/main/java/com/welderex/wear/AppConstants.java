/*
 * Declares a final class that has no fields or methods.
 */
package com.welderex.wear;

public final class AppConstants {
}
