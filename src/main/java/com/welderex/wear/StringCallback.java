/*
 * Callback with a single method that receives one string, usable as a lambda target.
 */
package com.welderex.wear;

public interface StringCallback {
    void accept(String s);
}
