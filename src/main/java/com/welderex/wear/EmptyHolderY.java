/*
 * Final class with no fields or methods, which cannot be extended.
 */
package com.welderex.wear;

public final class EmptyHolderY {
}
