package com.welderex.wear;

import android.view.View;

/**
 * The click listener a data binding hands its views: a click is passed on to the binding with the
 * number the binding gave this listener, so one callback serves all of a layout's click handlers.
 */
public final class ClickDispatcher implements View.OnClickListener {
    private final ClickCallback mListener;
    private final int mSourceId;

    public ClickDispatcher(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
