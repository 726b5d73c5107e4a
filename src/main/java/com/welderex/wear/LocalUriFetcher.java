/*
 * Loads a resource from a content Uri through open and close steps that subclasses supply.
 * loadData opens synchronously, keeps the handle in data and hands it to the callback. cleanup
 * later closes it and drops any close error, so callers must run cleanup to release the handle.
 */
package com.welderex.wear;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.jad_gr.jad_jt;
import com.jd.ad.sdk.jad_ju.jad_an;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements ResourceFetcher<T> {
    /**
     * Set only after a successful open, so cleanup has nothing to close after a failed one.
     */
    public T data;
    public final ContentResolver contentResolver;
    public final Uri uri;

    public abstract void closeData(T t) throws IOException;

    public abstract T openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull jad_jt priority, @NonNull ResourceFetcher.LoadCallback<? super T> callback) {
        try {
            T t = openData(this.uri, this.contentResolver);
            this.data = t;
            callback.onDataReady(t);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", 3)) {
                AppLogger2.debug("LocalUriFetcher", "Failed to open Uri", e);
            }
            // Only FileNotFoundException is turned into onLoadFailed; any unchecked exception from
            // openData reaches the caller of loadData.
            callback.onLoadFailed(e);
        }
    }

    /**
     * Nothing to cancel, because the open finishes inside the loadData call.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void cleanup() {
        T t = this.data;
        if (t != null) {
            try {
                closeData(t);
            } catch (IOException e) {
            }
        }
    }

    @Override
    @NonNull
    public jad_an getDataSource() {
        return jad_an.LOCAL;
    }
}
