/*
 * Final class with no members, fields or methods at all.
 */
package com.welderex.wear;

public final class ReservedHolder3 {

}
