/*
 * Reports failure to the caller after the server's reply was parsed as unsuccessful. The message
 * depends on the path: onSuccess uses a fixed text, while onError includes the parsed response's
 * message.
 */
package com.welderex.wear;

import java.io.IOException;

class MarkServerErrorCallback implements AppEventStore.Callback2<Integer> {
    final UploadResponseCallback outer;
    final ResponseParser.ParsedResponse parsed;

    MarkServerErrorCallback(UploadResponseCallback outer, ResponseParser.ParsedResponse parsed) {
        this.outer = outer;
        this.parsed = parsed;
    }

    @Override
    public void onSuccess(Integer updatedCount) {
        this.outer.callback.onFailure(new IOException("Server error: cloud err."));
    }

    @Override
    public void onError(Exception e) {
        this.outer.callback.onFailure(new IOException("Server error: " + this.parsed.getMessage()));
    }

}
