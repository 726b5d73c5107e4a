/*
 * Subclass of FlaggedBase that adds no members, so it behaves exactly like its parent.
 */
package com.welderex.wear;

public class FlaggedChild extends FlaggedBase {
}
