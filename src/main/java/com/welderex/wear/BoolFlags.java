/*
 * Mutable holder for three independent boolean flags, all starting false.
 */
package com.welderex.wear;

public class BoolFlags {
    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;
}
