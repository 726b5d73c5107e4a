/*
 * Declares a no-argument callback that implementers receive through onNotify.
 */
package com.welderex.wear;

public interface Callback2 {

    void onNotify();

}
