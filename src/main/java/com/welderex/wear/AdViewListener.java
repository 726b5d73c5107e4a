/*
 * Callbacks for an ad view's load and render results, with code and message on failure, plus user
 * events.
 */
package com.welderex.wear;

import android.view.View;

public interface AdViewListener {
    void onLoadSuccess();
    void onLoadFailure(int code, String msg);
    void onRenderSuccess(View view);
    void onRenderFailure(int code, String msg);
    void onExposure();
    void onClick();
    void onClose();
}
