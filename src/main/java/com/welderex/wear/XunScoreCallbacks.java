package com.welderex.wear;

/**
 * Callbacks of the score (coin) requests that XunScoreUtils makes.
 */
public class XunScoreCallbacks {

    /** The answer text of a score request, or why it failed. */
    public interface ScoreCallback {
        void onSuccess(String data);

        void onFail(String msg);
    }
}
