// Stand-in for the China Telecom web sign-in SDK (com.telecom.websdk): shows or hides sign-in progress.
package com.telecom.websdk;

public interface LoginProgressInterface {
    void showLoginProgress();

    void hideLoginProgress();
}
