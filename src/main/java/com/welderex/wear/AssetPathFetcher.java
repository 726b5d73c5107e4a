/*
 * Base for fetchers that open one asset path through an AssetManager and hand the result to a
 * DataCallback. Subclasses supply open and close. loadData opens the asset synchronously and keeps
 * the result in data so that cleanup can close it later, while an IOException from open goes to
 * onLoadFailed.
 */
package com.welderex.wear;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.jad_gr.jad_jt;
import com.jd.ad.sdk.jad_ju.jad_an;

import java.io.IOException;

/**
 * A base class for loading data from an {@link android.content.res.AssetManager}.
 *
 * @param <T> The type of the loaded data.
 */
public abstract class AssetPathFetcher<T> implements DataFetcher<T> {

  private static final String TAG = "AssetPathFetcher";

  public final String assetPath;
  public final AssetManager assetManager;
  /**
   * Stays null until loadData succeeds; cleanup skips closing while it is null.
   */
  public T data;

  public AssetPathFetcher(AssetManager assetManager, String assetPath) {
    this.assetManager = assetManager;
    this.assetPath = assetPath;
  }

  @Override
  public void loadData(
      @NonNull jad_jt priority, @NonNull DataCallback<? super T> callback) {
    try {
      data = open(assetManager, assetPath);
      callback.onDataReady(data);
    } catch (IOException e) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        AppLogger2.debug(TAG, "Failed to load data from asset manager", e);
      }
      callback.onLoadFailed(e);
    }
  }

  @Override
  public void cleanup() {
    if (data == null) {
      return;
    }
    try {
      // Close errors are dropped because cleanup has no way to report them.
      close(data);
    } catch (IOException e) {
      // Ignored
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  public abstract T open(AssetManager assetManager, String assetPath) throws IOException;


  public abstract void close(T data) throws IOException;

  @NonNull
  @Override
  public jad_an getDataSource() {
    // Always reports jad_an.LOCAL.
    return jad_an.LOCAL;
  }
}
