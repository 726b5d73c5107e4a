/*
 * Declares a final class whose body declares no fields, methods or constructors.
 */
package com.welderex.wear;

public final class GuardConstants {
}
