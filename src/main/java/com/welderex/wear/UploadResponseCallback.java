/*
 * Handles the OkHttp reply to one upload request and maps it to an outcome for that request's
 * events. A 2xx reply whose body ResponseParser reports as successful, or whose body fails to
 * parse, marks the events sent and reports success. A 2xx reply parsed as unsuccessful, or a 4xx
 * reply, leaves the events pending and reports failure. Transport failures and all other status
 * codes go back to the retry path with the same retryCount.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

class UploadResponseCallback implements Callback {
    final EventUploader2 uploader;
    final int retryCount;
    /**
     * This raw List is the event list passed to uploadEventsWithRetry, reused unchanged for
     * retries and for marking.
     */
    final List events;
    final String userId;
    final String sessionId;
    final EventUploader2.UploadCallback callback;

    UploadResponseCallback(EventUploader2 eventUploader, int retryCount, List events, String userId, String sessionId, EventUploader2.UploadCallback callback) {
        this.uploader = eventUploader;
        this.retryCount = retryCount;
        this.events = events;
        this.userId = userId;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        EventUploader2.invokeRetry(this.uploader, this.events, this.userId, this.sessionId, this.callback, this.retryCount, e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                // The body can be consumed only once, so it is read fully into a string before
                // parsing.
                String responseBody = response.body().string();

                try {
                    ResponseParser.ParsedResponse parsedResponse = ResponseParser.parse(responseBody);
                    if (parsedResponse.isSuccess()) {
                        this.uploader.markEventsSent(this.events, new MarkSuccessCallback(this));
                    } else {
                        this.uploader.markEventsPending(this.events, new MarkServerErrorCallback(this, parsedResponse));
                    }
                } catch (JSONException e) {
                    // A reply body that cannot be parsed still counts as a delivered upload: the
                    // events are marked sent and the caller sees success.
                    this.uploader.markEventsSent(this.events, new MarkParseErrorCallback(this));
                }
            } else {
                String errorMsg = response.body() != null ? response.body().string() : "Unknown error";
                // 4xx replies are not retried. For example, a 404 leaves the events pending and
                // fails with "Client error: 404".
                if (response.code() >= 400 && response.code() < 500) {
                    this.uploader.markEventsPending(this.events, new MarkClientErrorCallback(this, response));
                } else {
                    // Any other code, such as 500 or 503, goes to retryUpload with this attempt's
                    // retryCount, which may sleep before the next request.
                    EventUploader2.invokeRetry(this.uploader, this.events, this.userId, this.sessionId, this.callback, this.retryCount, new IOException("Server error: " + response.code()));
                }
            }
        } finally {
            // Closing in finally releases the connection on every branch, including when parsing
            // or a callback throws.
            response.close();
        }
    }
}
