/*
 * Application-scoped context that carries the shared configuration an image loader needs, such as
 * registries, factories, listeners and per-class transcoders. Everything is fixed at construction
 * except the request options, which are created on first request under the instance lock and
 * marked locked before anyone can see them.
 */
package com.welderex.wear;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jd.ad.sdk.jad_gr.jad_hu;

import java.util.List;
import java.util.Map;

public class ImageLoadContext extends ContextWrapper {
    @VisibleForTesting
    public static final Transcoder<?, ?> DEFAULT_TRANSCODER = new GenericTranscoder<>();

    @GuardedBy("this")
    @Nullable
    public LoadOptions requestOptions;
    public final LoaderRegistry registry;
    public final jad_hu imageLoaderRegistry;
    public final ImageLoader.OptionsFactory componentFactory;
    public final List<LoadListener<Object>> requestListeners;
    public final Map<Class<?>, Transcoder<?, ?>> transcoderRegistry;
    public final TargetFactory targetFactory;
    public final DefaultSettings defaultOptions;
    public final int logLevel;

    public ImageLoadContext(@NonNull Context context, @NonNull LoaderRegistry registry, @NonNull jad_hu imageLoaderRegistry, @NonNull ViewTargetFactory imageViewTargetFactory, @NonNull ImageLoader.OptionsFactory componentFactory, @NonNull Map<Class<?>, Transcoder<?, ?>> map, @NonNull List<LoadListener<Object>> list, @NonNull TargetFactory targetFactory, @NonNull DefaultSettings defaultOptions, int logLevel) {
        // Wrapping the application context instead of the caller's keeps this object from holding
        // onto a short-lived context such as an activity.
        super(context.getApplicationContext());
        this.registry = registry;
        this.imageLoaderRegistry = imageLoaderRegistry;
        this.componentFactory = componentFactory;
        this.requestListeners = list;
        this.transcoderRegistry = map;
        this.targetFactory = targetFactory;
        this.defaultOptions = defaultOptions;
        this.logLevel = logLevel;
    }

    public List<LoadListener<Object>> getRequestListeners() {
        return this.requestListeners;
    }

    /**
     * Synchronized to match the GuardedBy on the field, so concurrent first calls still create a
     * single instance; locked is set to true before the field is assigned, so no caller receives
     * the instance with locked still false.
     */
    public synchronized LoadOptions getRequestOptions() {
        if (this.requestOptions == null) {
            LoadOptions options = new LoadOptions();
            options.locked = true;
            this.requestOptions = options;
        }
        return this.requestOptions;
    }

    public DefaultSettings getDefaultOptions() {
        return this.defaultOptions;
    }
}
