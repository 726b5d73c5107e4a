// Stand-in for the China Telecom web sign-in SDK (com.telecom.websdk): hears the page ask to close.
package com.telecom.websdk;

public interface Callback {
    void closeWindow();

    void backClose();
}
