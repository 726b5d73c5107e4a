/*
 * Holds a string value alongside the boolean enabled flag handed to BaseConfig.
 */
package com.welderex.wear;

public class TaggedValue2 extends BaseConfig {
    private String value;

    public TaggedValue2(boolean enabled, String value) {
        super(enabled);
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
