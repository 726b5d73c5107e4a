/*
 * Empty final class: it has no fields or methods and cannot be subclassed.
 */
package com.welderex.wear;

public final class UtilityHolder {
}
