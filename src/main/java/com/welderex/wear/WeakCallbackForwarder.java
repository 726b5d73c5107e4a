/*
 * Splits MotionCallback calls two ways. handleVpInfo and updateVpInfo go to a MotionRequestHandler
 * created with this forwarder. Motion responses go to the wrapped callback through a weak
 * reference.
 */
package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.MotionResoponseInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakCallbackForwarder implements MotionCallback {
    /**
     * Because the callback is held weakly, this forwarder does not stop it from being garbage
     * collected.
     */
    private WeakReference<MotionCallback> listener;
    private MotionCallback delegate;
    public WeakCallbackForwarder(MotionCallback callback) {
        listener = new WeakReference<>(callback);
        delegate = new MotionRequestHandler(this);
    }
    @Override
    public void handleVpInfo(BaseVPInfo obj) {
        delegate.handleVpInfo(obj);
    }

    @Override
    public void updateVpInfo(BaseVPInfo obj) {
        delegate.updateVpInfo(obj);
    }

    @Override
    public void handleMotionResponse(MotionResoponseInfo o) {
        Reference<MotionCallback> wr = listener;
        MotionCallback cb = wr != null ? wr.get() : null;
        // Once the callback has been collected, the response is dropped without notice.
        if (cb != null) {
            cb.handleMotionResponse(o);
        }
    }

    @Override
    public void updateMotionResponse(MotionResoponseInfo o) {
        Reference<MotionCallback> wr = listener;
        MotionCallback cb = wr != null ? wr.get() : null;
        if (cb != null) {
            cb.updateMotionResponse(o);
        }
    }
}
