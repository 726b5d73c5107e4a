/*
 * Marker interface with no methods; the implementing classes here offer static fromJson.
 */
package com.miui.tsmclient.sesdk;

public interface IJsonDeserializer<T> {
}
