/*
 * Final class with no members; it holds nothing and does nothing.
 */
package com.welderex.wear;

public final class ReservedHolderD2 {
}
