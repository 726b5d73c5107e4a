/*
 * Wraps a non-null file as a resource: get returns it unchanged, its class is the resource class,
 * its size counts as 1, and recycle does nothing.
 */
package com.welderex.wear;

import java.io.File;

public class FileResource implements CallbackTask {
    public final Object file;

    public FileResource(File file) {
        if (file == null) {
            throw new NullPointerException("Argument must not be null");
        } else {
            this.file = file;
        }
    }

    @Override
    public final Object get() {
        return this.file;
    }

    @Override
    public Class getResourceClass() {
        return this.file.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
