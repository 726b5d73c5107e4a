/*
 * Reports success with the number of events in the request, not the store's updated count. It does
 * so whether or not the store's status update succeeded.
 */
package com.welderex.wear;

class MarkSuccessCallback implements AppEventStore.Callback2<Integer> {
    final UploadResponseCallback outer;

    MarkSuccessCallback(UploadResponseCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Integer updatedCount) {
        this.outer.callback.onSuccess(this.outer.events.size());
    }

    @Override
    public void onError(Exception e) {
        this.outer.callback.onSuccess(this.outer.events.size());
    }
}
