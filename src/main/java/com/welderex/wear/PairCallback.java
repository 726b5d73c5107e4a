/*
 * Callback with a single method that receives two strings, usable as a lambda target.
 */
package com.welderex.wear;

public interface PairCallback {
    void accept(String first, String second);
}
