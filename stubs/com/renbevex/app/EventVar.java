// Stand-in for the Red Bend DM client's event variable: a named number or text value carried by an Event.
package com.renbevex.app;

public class EventVar {
    private final String name;
    private final byte[] strValue;
    private final int value;

    public EventVar(String name, String value) {
        this.name = name;
        this.strValue = value == null ? null : value.getBytes();
        this.value = 0;
    }

    public EventVar(String name, int value) {
        this.name = name;
        this.strValue = null;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public byte[] getStrValue() {
        return strValue;
    }

    public int getValue() {
        return value;
    }
}
