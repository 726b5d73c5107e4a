/*
 * Forwards ad exposure callbacks to an AdViewController. Each callback first records its exposure
 * type on the controller's ad data, when that data and its exposure info exist, and then reports
 * the exposure through the controller. The attach-to-window callback also clears the controller's
 * waiting-attach flag before reporting. The generic callback passes its caller-supplied type and
 * true as the report flag, while the other two pass false.
 */
package com.welderex.wear;

import android.view.ViewGroup;

import com.jd.ad.sdk.dl.common.CommonConstants;

public class ExposureListener implements ExposureCallback {
    public final ViewGroup container;
    public final AdViewController exposure;

    public ExposureListener(AdViewController exposure, ViewGroup container) {
        this.exposure = exposure;
        this.container = container;
    }

    @Override
    public void onAttachExposure(String str) {
        AdData adData = this.exposure.adData;
        if (adData != null && adData.getExposureInfo() != null) {
            this.exposure.adData.getExposureInfo().setImm(CommonConstants.ExposureType.EXPOSURE_ATTACHE_TO_WINDOW.getIndex());
        }
        AdViewController.setWaitingAttach(this.exposure, false);
        AdViewController.reportExposure(this.exposure, false, str, CommonConstants.ExposureType.EXPOSURE_ATTACHE_TO_WINDOW.getIndex());
    }

    @Override
    public void onInstanceExposure(String str) {
        AdData adData = this.exposure.adData;
        if (adData != null && adData.getExposureInfo() != null) {
            this.exposure.adData.getExposureInfo().setImm(CommonConstants.ExposureType.EXPOSURE_INSTANCE.getIndex());
        }
        AdViewController.reportExposure(this.exposure, false, str, CommonConstants.ExposureType.EXPOSURE_INSTANCE.getIndex());
    }

    @Override
    public void onExposure(long j, String str, int type) {
        AdData adData = this.exposure.adData;
        if (adData != null && adData.getExposureInfo() != null) {
            this.exposure.adData.getExposureInfo().setImm(type);
        }
        AdViewController.reportExposure(this.exposure, true, str, type);
    }
}
