/*
 * Contract for objects that can render themselves as a JSON string.
 */
package com.miui.tsmclient.sesdk;

public interface IJsonSerializer {
    String toJson();
}
