/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.welderex.wear;

public final class EmptyPlaceholder5 {
}
