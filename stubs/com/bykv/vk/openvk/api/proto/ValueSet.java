// Stand-in for the Pangle ad SDK's value bundle (com.bykv): typed values looked up by integer key.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int key);

    long longValue(int key);

    float floatValue(int key);

    String stringValue(int key);

    <T> T objectValue(int key, Class<T> type);
}
