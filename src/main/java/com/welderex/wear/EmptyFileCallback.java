/*
 * No-op FileCallback: processing does nothing and never calls the listener, and every key has a
 * null result file.
 */
package com.welderex.wear;

import java.io.File;

public class EmptyFileCallback implements FileCallback {

    @Override
    public void onProcess(Key2 key, FileCallback.Listener listener) {

    }

    @Override
    public File getResultFile(Key2 key) {
        return null;
    }
}
