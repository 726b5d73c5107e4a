/*
 * Places the ad held by an AdViewController at a fixed offset on each update. It first checks that
 * ad data and its native ad exist. It then readies the container in one of two ways, depending on
 * the ad type. Only after that does it compute the transform from the three offsets and attach the
 * ad to the container.
 */
package com.welderex.wear;

import android.content.Context;

public class AdOffsetView extends BaseAdView {
    public final AdViewController adHolder;
    public final float offsetX;
    public final float offsetY;
    public final float offsetZ;

    public AdOffsetView(AdViewController holder, Context context, float x, float y, float z,
                        boolean enabled, float ox, float oy, float oz) {
        super(context, x, y, z, enabled);
        this.adHolder = holder;
        this.offsetX = ox;
        this.offsetY = oy;
        this.offsetZ = oz;
    }

    @Override
    public void onUpdate() {
        if (adHolder.adData == null || adHolder.adData.getNativeAd() == null) return;
        
        // Type 1 only needs canShow to pass. Any other type needs a valid container that
        // prepareContainer accepts with the ad's params. A failed check skips the whole update.
        if (adHolder.adData.getNativeAd().getAdType() == 1) {
            if (!AdViewController.canShow(adHolder, adHolder.container)) return;
        } else if (adHolder.container != null && adHolder.isValidContainer(adHolder.container)
                && AdViewController.prepareContainer(adHolder, adHolder.container.getContext(),
                adHolder.adData.getAdParams())) {
        } else {
            return;
        }

        // The transform is stored on the controller before attachTo is called.
        adHolder.transform = AdViewController.computeTransform(adHolder, offsetX, offsetY, offsetZ);
        adHolder.attachTo(adHolder.container);
    }
}
