/*
 * Connects an external ad SDK's banner to the BannerCustomAdapter flow, with two paths chosen by
 * isNative(). doLoadAD initializes the SDK through ViVoUtil, then startLoadAD requests either a
 * template banner through BannerAd, whose ready view is kept in adView, or a single native ad
 * through NativeAdLoader, whose first result is kept in nativeAds. Both paths report back through
 * the listener callbacks into handleSucceed, handleFailed, handleClick and the exposure handlers.
 * doShowAD then either attaches adView to the container or inflates a template, binds nativeAds
 * into a VivoAdBannerViewHolder and places it in the parent. doDestroy releases the SDK objects
 * and clears the container.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welderex.wear.BannerAd;
import com.welderex.wear.BannerAdError;
import com.welderex.wear.BannerAdListener;
import com.welderex.wear.BannerAdParams;
import com.welderex.wear.NativeAdData;
import com.welderex.wear.NativeAdError;
import com.welderex.wear.NativeAdListener;
import com.welderex.wear.NativeAdLoader;
import com.welderex.wear.NativeAdParams;
import com.vivo.ad.model.AppElement;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.ads.chanel.vivo.view.VivoAdBannerViewHolder;
import com.pribefen.android.core.banner.YFBannerSetting;
import com.pribefen.android.custom.BannerCustomAdapter;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.List;

public class ViVoBannerAdapter extends BannerCustomAdapter implements BannerAdListener, NativeAdListener {
    /**
     * Set by onAdReady on the template path; showTemplateADs attaches it only when it has no
     * parent yet.
     */
    private View adView;
    private BannerAd vivoBannerAd;
    private NativeAdLoader mVivoNativeAd;
    /**
     * The one native ad kept from onADLoaded, read by binding, showing and the bidding
     * notifications; after doDestroy nulls it, showing fails and the bidding notifications do
     * nothing.
     */
    private NativeAdData nativeAds;
    /**
     * Recorded only on the template path in doShowAD; onAdClose and doDestroy empty it.
     */
    private ViewGroup viewGroup;
    public ViVoBannerAdapter(YFBannerSetting setting) {
        super(setting);
    }

    @Override
    public void doLoadAD(Context context) {
        // Loading waits for SDK initialization: startLoadAD runs only from the success callback,
        // and an init failure is passed on with the SDK's code and message.
        ViVoUtil.initVivo(context, this, new ViVoUtil.InitListener() {
            @Override
            public void success() {
               startLoadAD(context);
            }

            @Override
            public void fail(String errCode, String errMsg) {
                handleFailed(errCode, errMsg);
            }
        });
    }

    @Override
    public void bindData(Activity activity, BannerTemplateData data, ViewGroup parent, AdBannerViewHolder holder) {

    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    /**
     * The close handler is wired before the null check, so the close button works even without an
     * ad, and the logo and dislike button then stay hidden. With an ad, the video or image style
     * is set first, then updateShowView, texts, button, click binding, compliance info and
     * click-area sizing, in that order.
     */
    private void bindDataNative(VivoAdBannerViewHolder holder, BannerTemplateData data) {
        holder.adLogoIcon.setVisibility(View.GONE);
        holder.dislikeBtn.setVisibility(View.GONE);
        holder.mClose.setOnClickListener(v -> {
            closeAds(holder.nativeAdContainer);
            if (setting != null) {
                setting.adapterDidDislike(sdkSupplier);
            }
        });
        if (nativeAds == null) {
            YFLog.error(tag + " bindData, but is null, return.");
            return;
        }
        holder.adLogoIcon.setVisibility(View.VISIBLE);
        holder.adLogoIcon.setImageResource(R.mipmap.ad_log_vivo);
        // Material types 4 and 5 take the video path; every other value is treated as an image ad.
        boolean isVideo = (nativeAds.getMaterialType() == 4 || nativeAds.getMaterialType() == 5);
        if (isVideo) {
            holder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO, false);
            // For video, the first image URL feeds only the blurred background; with no usable URL
            // a local placeholder is shown instead.
            if (!YFListUtils.isEmpty(nativeAds.getImgUrl()) && nativeAds.getImgUrl().get(0) != null) {
                ViewUtils.loadBlurImage((String) nativeAds.getImgUrl().get(0), holder.imageBlur, 20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, holder.imageBlur);
            }
        } else {
            holder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG, false);
            // For images, a missing or empty first URL leaves both image views unset, with no
            // placeholder.
            if (!YFListUtils.isEmpty(nativeAds.getImgUrl()) && nativeAds.getImgUrl().get(0) != null) {
                String url = (String) nativeAds.getImgUrl().get(0);
                if (!TextUtils.isEmpty(url)) {
                    ViewUtils.loadBlurImage(url, holder.imageBlur, 20);
                    ViewUtils.loadImage(url, holder.showImg);
                }
            }
        }
        holder.updateShowView(getContext(), data);
        // With title and description on, the description goes to titleDes and the title, or ""
        // when missing, to adDes; otherwise adDes shows only the description.
        if (data.isShowTitleAndDes()) {
            String title = TextUtils.isEmpty(nativeAds.getTitle()) ? "" : nativeAds.getTitle();
            holder.titleDes.setText(nativeAds.getDesc());
            holder.adDes.setText(title);
        } else {
            holder.adDes.setText(nativeAds.getDesc());
        }
        if (data.showDownloadBtn()) {
            holder.mDownload.setVisibility(View.VISIBLE);
            // Ad type 2 counts as a download app and selects yf_default_download_text2 for the
            // button.
            holder.mDownload.setText(getContext().getString(isDownloadApp(nativeAds) ? R.string.yf_default_download_text2 : R.string.yf_default_download_text));
        } else {
            holder.mDownload.setVisibility(View.GONE);
        }
        registerViewForInteraction(holder, isVideo, nativeAds, data);
        complianceContent(holder, data);
        updateClickSize(holder, data);
    }

    /**
     * A null ad counts as not downloadable.
     */
    private boolean isDownloadApp(NativeAdData ad) {
        return ad != null && ad.getAdType() == 2;
    }

    /**
     * The onClickView listener only logs; clicks are reported through the SDK bindings made in
     * bindMediaView or bindImageViews.
     */
    private void registerViewForInteraction(VivoAdBannerViewHolder holder, boolean isVideo, NativeAdData ad, BannerTemplateData data) {
        holder.onClickView.setOnClickListener(view -> YFLog.debug("onClickView"));
        if (isVideo) {
            bindMediaView(holder, ad, data);
        } else {
            bindImageViews(holder, ad, data);
        }
    }

    /**
     * Picks the view the SDK treats as clickable: the download button when isBtnClick, a new
     * overlay on the title area when isOnlyTitleDesClick and that area exists, otherwise
     * dyClickView.
     */
    private void bindImageViews(VivoAdBannerViewHolder holder, NativeAdData ad, BannerTemplateData data) {
        VivoNativeAdContainer adContainer = holder.nativeAdContainer;
        if (data.isBtnClick()) {
            ad.bindClickView(adContainer, holder.mDownload);
        } else if (data.isOnlyTitleDesClick() && holder.titleBtnArea != null) {
            ad.bindClickView(adContainer, createTitleArea(holder.titleBtnArea));
        } else {
            ad.bindClickView(adContainer, holder.dyClickView);
        }
    }

    /**
     * The frame is emptied before the new NativeVideoView is added, so repeated binds leave
     * exactly one video view. Click targets follow bindImageViews, falling back to dyClickView
     * when titleBtnArea is null.
     */
    private void bindMediaView(VivoAdBannerViewHolder holder, NativeAdData ad, BannerTemplateData data) {
        NativeVideoView mediaView = new NativeVideoView(getContext());
        holder.mediaViewFrame.removeAllViews();
        holder.mediaViewFrame.addView(mediaView);
        VivoNativeAdContainer adContainer = holder.nativeAdContainer;
        if (data.isBtnClick()) {
            ad.bindMediaClickView(adContainer, holder.mDownload, mediaView);
        } else if (data.isOnlyTitleDesClick()) {
            if(holder.titleBtnArea != null){
                ad.bindMediaClickView(adContainer, createTitleArea(holder.titleBtnArea), mediaView);
            } else {
                ad.bindMediaClickView(adContainer, holder.dyClickView, mediaView);
            }
        } else {
            ad.bindMediaClickView(adContainer, holder.dyClickView, mediaView);
        }
        mediaView.b();
    }

    private void complianceContent(VivoAdBannerViewHolder holder, BannerTemplateData data) {
        // For download ads the code reads getAppMiitInfo without a null check and copies its
        // fields into a DownloadAppInfo for complianceView; other ads hide the compliance section.
        if (isDownloadApp(nativeAds)) {
            AppElement miitInfo = nativeAds.getAppMiitInfo();
            DownloadAppInfo info = new DownloadAppInfo(
                    miitInfo.getName(), miitInfo.getVersionName(), miitInfo.getDeveloper(),
                    miitInfo.getDescriptionUrl(), miitInfo.getPermissionUrl(), miitInfo.getPrivacyPolicyUrl()
            );
            complianceView(holder, data, info);
        } else {
            holder.complianceContent.setVisibility(View.GONE);
        }
    }


    /**
     * Adds a blank View sized from titleBtnArea's own params, which must be
     * RelativeLayout.LayoutParams, and returns it as the click target; each call adds one more
     * overlay.
     */
    private View createTitleArea(RelativeLayout titleBtnArea) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBtnArea.getLayoutParams();
        View fv = new View(getContext());
        fv.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
        titleBtnArea.addView(fv);
        return fv;
    }

    private void showTemplateADs(ViewGroup contentView) {
        // Needs a ready adView with no parent and a non-null container; otherwise nothing is shown
        // and nothing is reported.
        if (adView != null && adView.getParent() == null && contentView != null) {
            contentView.addView(adView);
        }
    }

    private void showNativeADs(Activity activity, ViewGroup contentView) {
        // Without a loaded ad, showing fails with 9920 instead of drawing.
        if (nativeAds == null) {
            YFLog.debug(tag + " nativeAds is null, return. ");
            handleFailed(YFAdError.parseErr("9920"));
            return;
        }
        YFLog.debug(tag + " adId = " + this.sdkSupplier.getAdId() + " showNativeADs = " + nativeAds.getMaterialType());
        addView(activity, contentView);
        // Exposure is reported right after placement; on this path the SDK's onAdShow calls
        // handleApiExposure instead.
        handleExposure();
    }

    @Override
    public void addView(Activity activity, ViewGroup parent) {
        // The template key picks the layout resource, and the template data, built from the
        // supplier's config and the setting's width and height, sizes the root to popWidth by
        // popHeight.
        String t = sdkSupplier.getTemplateKey("W600xH400");
        int templateId = TemplateRes.getTemplate(t);
        View root = LayoutInflater.from(getContext()).inflate(templateId, parent, false);
        BannerTemplateData data = createTemplateData(t, sdkSupplier.getTemplateConf(), setting.getViewWidth(), setting.getViewHeight());
        root.setLayoutParams(new RelativeLayout.LayoutParams(data.popWidth, data.popHeight));
        VivoAdBannerViewHolder holder = new VivoAdBannerViewHolder(getContext(), root, data);
        bindDataNative(holder, data);
        if (activity != null) {
            FragmentManager fm = activity.getFragmentManager();
            // The dislike button gets a feedback dialog only when an activity is given.
            holder.dislikeBtn.setOnClickListener(v -> showFeedBackDialog(fm, "dislike"));
        }
        // The parent is emptied first, so afterwards it holds only the ad container.
        parent.removeAllViews();
        parent.addView(holder.nativeAdContainer);
    }

    @Override
    public void doDestroy() {
        // Each release is null-guarded and the whole sequence is wrapped, so a failing destroy is
        // logged rather than thrown.
        try {
            if (vivoBannerAd != null) {
                vivoBannerAd.destroy();
                vivoBannerAd = null;
            }
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            if (mVivoNativeAd != null) {
                // The loader and ad are only dropped; with nativeAds null, later bidding calls
                // skip their notifications.
                mVivoNativeAd = null;
            }
            if (nativeAds != null) {
                nativeAds = null;
            }
        } catch (Exception e) {
            YFLog.error(tag + " doDestroy " + e.getMessage());
        }
    }

    @Override
    public void doShowAD(Activity activity, ViewGroup container) {
        if (isNative()) {
            showNativeADs(activity, container);
        } else {
            this.viewGroup = container;
            showTemplateADs(container);
        }
    }

    @Override
    public void onADLoaded(List<NativeAdData> adList) {
        YFLog.high(tag + "onNativeAdLoad");
        try {
            // Only the first ad is used; an empty list or null first entry fails with 9901, and
            // any throwable while reading it fails with 9902.
            if (YFListUtils.isEmpty(adList) || adList.get(0) == null) {
                handleFailed("9901", "");
                return;
            }
            nativeAds = adList.get(0);
            // The ad's price becomes the ecpm before handleSucceed reports the load.
            setEcpm(nativeAds.getPrice());
            handleSucceed();
        } catch (Throwable t) {
            t.printStackTrace();
            handleFailed("9902", "");
        }
    }

    @Override
    public void onAdClose() {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        if (setting != null) {
            setting.adapterDidDislike(sdkSupplier);
        }
    }

    private void loadBannerAd(Context context) {
        // Both loaders need an Activity; any other Context fails with 9923 and no request is made.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            BannerAdParams.Builder adParams = new BannerAdParams.Builder(sdkSupplier.getPotId());
            YFLog.high(tag + " load banner setRefreshIntervalSeconds " + sdkSupplier.getRefreshInterval());
            adParams.setRefreshInterval(sdkSupplier.getRefreshInterval());
            // An earlier banner is destroyed before a new one replaces it.
            if (vivoBannerAd != null) {
                vivoBannerAd.destroy();
            }
            vivoBannerAd = new BannerAd(activity, adParams.build(), this);
            vivoBannerAd.load();
            sendInterruptMsg();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void onAdReady(View adView) {
        this.adView = adView;
        handleSucceed();
    }

    @Override
    public void onAdShow() {
        // Native exposure goes to handleApiExposure here because showNativeADs already reports
        // handleExposure; template banners report handleExposure here.
        if (isNative()) {
            handleApiExposure();
        } else {
            handleExposure();
        }
    }

    @Override
    public void onAdFailed(BannerAdError e) {
        handleFailed(e.getCode(), e.getMessage());
    }

    @Override
    public void onClick(NativeAdData nativeResponse) {
        handleClick();
    }

    @Override
    public void onNoAD(NativeAdError para) {
        handleFailed(para.getCode(), para.getMessage());
    }

    @Override
    public void onAdClick() {
        handleClick();
    }

    private void loadBannerAdByNative(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String id = sdkSupplier.getPotId();
            NativeAdParams.Builder adParams = new NativeAdParams.Builder(id);
            // Requests exactly one ad, matching onADLoaded's use of the first entry.
            adParams.setAdCount(1);
            NativeAdParams adRequest = adParams.build();
            mVivoNativeAd = new NativeAdLoader(activity, adRequest, this);
            mVivoNativeAd.loadAd();
            sendInterruptMsg();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void startLoadAD(Context context) {
        if (isNative()) {
            loadBannerAdByNative(context);
            sendInterruptMsg();
        } else {
            loadBannerAd(context);
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier winSupplier, SdkSupplier failSupplier) {
        if (nativeAds != null && winSupplier != null) {
            // Loss is reported with reason 1 and the winner's ecpm truncated to int, so 12.9
            // becomes 12.
            nativeAds.sendLossNotification(1, (int) winSupplier.ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier successSupplier) {
        if (nativeAds != null) {
            // A null winner reports a price of 0.
            nativeAds.sendWinNotification(successSupplier != null ? (int) successSupplier.ecpm : 0);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void onAdShow(NativeAdData nativeResponse) {
    }

    /**
     * A click ratio of 0 or less leaves the layout unchanged. Above 0, dyClickView's parent is
     * centered; a ratio of exactly 1 also places it below the close button, while 0.5 only centers
     * it. The layout-params cast is assumed, and any exception is caught and printed.
     */
    public void updateClickSize(VivoAdBannerViewHolder holder, BaseTemplateData mTemplateData) {
        try {
            float ratio = mTemplateData.getClickRatio();
            if (ratio > 0) {
                View target = (View) holder.dyClickView.getParent();
                if (target != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    if (ratio == 1) {
                        params.addRule(RelativeLayout.BELOW, holder.mClose.getId());
                    }
                    target.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
