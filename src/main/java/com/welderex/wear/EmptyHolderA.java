/*
 * Final class with no fields, constructors or methods of its own.
 */
package com.welderex.wear;

public final class EmptyHolderA {
}
