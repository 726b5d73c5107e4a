/*
 * Declares an empty final class with no members or behaviour.
 */
package com.welderex.wear;

public final class ReservedHolderA2 {
}
