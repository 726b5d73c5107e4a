/*
 * Carries a response code with a type and a name. No constructor or setter here sets them, so they
 * stay null unless assigned elsewhere. toString prints both together with the inherited code.
 */
package com.evdevan.xun.networkv2.beans;

public class PetInfo extends BaseResponseInfo {
    String type;
    String name;

    public PetInfo(int code) {
        super(code);
    }

    @Override
    public String toString() {
        return "PetInfo{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", code=" + code +
                '}';
    }
}
