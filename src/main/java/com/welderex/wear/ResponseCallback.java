package com.welderex.wear;

/**
 * Reply of an account-server request: the body as text, or the failure (an exception when the
 * request could not be made, an HTTP status code when the server refused it).
 */
public interface ResponseCallback {
    void onSuccess(String response);

    void onFailure(Exception e);

    void onFailure(int code);
}
