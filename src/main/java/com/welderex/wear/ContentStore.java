/*
 * Key-value lookup with key iteration and access to the raw content bytes.
 */
package com.welderex.wear;

import java.util.Iterator;

public interface ContentStore {
    boolean hasKey(String key);
    String getValue(String key);
    Iterator<String> keys();
    byte[] getContent();

}
