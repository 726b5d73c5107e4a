/*
 * Declares a package-private interface that has no members at all.
 */
package com.welderex.wear;

interface MarkerInterface2 {
}
