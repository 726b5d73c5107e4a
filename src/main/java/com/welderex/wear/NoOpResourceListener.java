/*
 * ResourceListener, used as a raw type, whose callbacks do nothing and both return false. The
 * constructor takes a ResourceRequest but keeps no reference to it.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;

import com.jd.ad.sdk.jad_ju.jad_an;
import com.jd.ad.sdk.jad_mx.jad_sf;

public class NoOpResourceListener implements ResourceListener {

    public NoOpResourceListener(ResourceRequest listener) {
    }

    @Override
    public boolean onLoadFailed(
        @Nullable jad_sf e,
        Object model,
        ResourceTarget target,
        boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(
        Object resource, Object model, ResourceTarget target, jad_an dataSource, boolean isFirstResource) {
        return false;
    }

}
