/*
 * Reports success with the full event count after an upload whose reply body could not be parsed.
 * It does so whether or not the store managed to mark the events sent.
 */
package com.welderex.wear;

class MarkParseErrorCallback implements AppEventStore.Callback2<Integer> {
    final UploadResponseCallback outer;

    MarkParseErrorCallback(UploadResponseCallback outer) {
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
