/*
 * A fixed set of named escape modes kept as shared constants. The protected constructor and setter
 * limit creating or renaming modes to subclasses and same-package code.
 */
package com.welderex.wear;

public class EscapeMode {
    public static final EscapeMode WITH_U_AND_COLON_MODE = new EscapeMode("WITH_U_AND_COLON");

    public static final EscapeMode WITH_V_MODE = new EscapeMode("WITH_V");

    public static final EscapeMode WITH_U_UNICODE_MODE = new EscapeMode("WITH_U_UNICODE");

    protected String name;

    protected EscapeMode(String name) {
        setName(name);
    }

    protected void setName(String name) {
        this.name = name;
    }
}
