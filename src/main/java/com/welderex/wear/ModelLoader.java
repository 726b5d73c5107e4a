/*
 * Contract for turning a model into the keys and fetcher needed to load its data at a given size
 * and options, with handles deciding whether a loader applies to a model.
 */
package com.welderex.wear;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface ModelLoader<Model, Data> {
    
    /**
     * Bundles the source key, extra keys for the same data, and the fetcher; each argument goes
     * through Objects2.checkNotNull before it is stored.
     */
    class LoadData<Data> {
        public final Key2 sourceKey;
        public final List<Key2> alternateKeys;
        public final DataFetcher<Data> fetcher;

        public LoadData(@NonNull Key2 sourceKey,
                        @NonNull List<Key2> alternateKeys,
                        @NonNull DataFetcher<Data> fetcher) {
            this.sourceKey = Objects2.checkNotNull(sourceKey);
            this.alternateKeys = Objects2.checkNotNull(alternateKeys);
            this.fetcher = Objects2.checkNotNull(fetcher);
        }
    }

    /**
     * The result is nullable, so callers must handle a loader that builds no load for this model.
     */
    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

    boolean handles(@NonNull Model model);
}
