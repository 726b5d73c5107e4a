/*
 * Single-method callback that receives one int, usable as a lambda target.
 */
package com.welderex.wear;

public interface IntCallback2 {
    void accept(int value);
}
