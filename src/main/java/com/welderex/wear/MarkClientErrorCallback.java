/*
 * Reports a 4xx upload reply to the caller once the store has answered, with the HTTP status code
 * in the message. onSuccess and onError raise the same IOException, so a store failure does not
 * change what the caller sees.
 */
package com.welderex.wear;

import java.io.IOException;

import okhttp3.Response;

class MarkClientErrorCallback implements AppEventStore.Callback2<Integer> {
    final UploadResponseCallback outer;
    final Response response;

    MarkClientErrorCallback(UploadResponseCallback outer, Response response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void onSuccess(Integer updatedCount) {
        this.outer.callback.onFailure(new IOException("Client error: " + this.response.code()));
    }

    @Override
    public void onError(Exception e) {
        this.outer.callback.onFailure(new IOException("Client error: " + this.response.code()));
    }
}
