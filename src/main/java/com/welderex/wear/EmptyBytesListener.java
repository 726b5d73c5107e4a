/*
 * Implements BytesListener with callbacks that ignore all data and completion.
 */
package com.welderex.wear;

public class EmptyBytesListener implements BytesListener{
    @Override
    public void onData(byte[] bytes) {

    }

    @Override
    public void onComplete() {

    }
}
