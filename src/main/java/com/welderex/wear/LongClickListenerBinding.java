package com.welderex.wear;

import android.view.View;

/**
 * The long-click listener a data binding hands its views: a long click is passed on to the binding
 * with the number the binding gave this listener, and its answer says whether the click was used.
 */
public final class LongClickListenerBinding implements View.OnLongClickListener {
    private final LongClickCallback mListener;
    private final int mSourceId;

    public LongClickListenerBinding(LongClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View callbackArg_0) {
        return mListener._internalCallbackOnLongClick(mSourceId, callbackArg_0);
    }

    public interface LongClickCallback {
        boolean _internalCallbackOnLongClick(int sourceId, View callbackArg_0);
    }
}
