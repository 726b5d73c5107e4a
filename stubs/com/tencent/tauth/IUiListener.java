// Stand-in for the QQ connect SDK (com.tencent.tauth): receives the outcome of a sign-in or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
