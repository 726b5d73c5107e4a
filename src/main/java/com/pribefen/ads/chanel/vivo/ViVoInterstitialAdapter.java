/*
 * Adapts vivo interstitial ads to the framework's interstitial adapter along two paths chosen by
 * isNative(). The template path uses a VivoInterstitialAd. The native path uses a NativeAdLoader,
 * and its single NativeAdData is drawn into a ViVoCustomDialog built from a template layout.
 * doLoadAD initializes vivo, then startLoadAD picks a path. Results arrive in onAdReady for the
 * template path and in onADLoaded or onNoAD for the native path, and both successes set ecpm
 * first. doShowAD branches the same way, so isNative() must give the same answer at load and show
 * time, because each show path reads only the field its own load filled.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welderex.wear.AdErrorInfo;
import com.welderex.wear.AdNoFillError;
import com.welderex.wear.AdRequestParams;
import com.welderex.wear.BiddingListener;
import com.welderex.wear.BiddingListener2;
import com.welderex.wear.NativeActionView;
import com.welderex.wear.NativeAdData;
import com.welderex.wear.NativeAdLoader;
import com.welderex.wear.NativeAdRequest;
import com.welderex.wear.VivoAdListener;
import com.welderex.wear.VivoInterstitialAd;
import com.vivo.ad.model.AppElement;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.ads.chanel.vivo.view.ViVoAdInterV2ViewHolder;
import com.pribefen.ads.chanel.vivo.view.ViVoCustomDialog;
import com.pribefen.android.core.inter.YFInterstitialSetting;
import com.pribefen.android.custom.InterstitialCustomAdapter;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.model.template.InterTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.List;

/**
 * 适配vivo插屏广告。
 */
public class ViVoInterstitialAdapter extends InterstitialCustomAdapter
        implements VivoAdListener, BiddingListener, BiddingListener2 {

    /**
     * 请求vivo插屏类
     */
    private VivoInterstitialAd vivoInterstitialAd;
    /**
     * Set by the native load and cleared by doDestroy.
     */
    private NativeAdLoader nativeAdLoader;
    /**
     * The one native ad taken from onADLoaded; null until a native load succeeds, and read by
     * showing, binding and bidding.
     */
    private NativeAdData nativeAds;

    public ViVoInterstitialAdapter(YFInterstitialSetting mInterstitialSetting) {
        super(mInterstitialSetting);
    }

    @Override
    public void startLoadAD(Context context) {
        YFLog.debug(tag + " startLoadAD success");
        // The same check picks the show path in doShowAD.
        if (isNative()) {
            loadInterstitialAdByNative(context);
        } else {
            loadInterstitialAd(context);
        }
    }

    private void loadInterstitialAd(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String potId = sdkSupplier.getPotId();
            AdRequestParams.BannerRequestBuilder builder = new AdRequestParams.BannerRequestBuilder(potId);
            // This adapter is passed as the ad's callback target, so onAdReady, onAdShow and the
            // failure callbacks run on this object.
            vivoInterstitialAd = new VivoInterstitialAd(activity, builder.build(), this);
            vivoInterstitialAd.load();
            sendInterruptMsg();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    private void loadInterstitialAdByNative(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String potId = sdkSupplier.getPotId();
            NativeAdRequest.NativeAdRequestBuilder requestBuilder = new NativeAdRequest.NativeAdRequestBuilder(potId);
            // Only one ad is requested, and onADLoaded reads only the first list element.
            requestBuilder.setAdCount(1);
            NativeAdRequest adRequest = requestBuilder.build();
            nativeAdLoader = new NativeAdLoader(activity, adRequest, this);
            nativeAdLoader.load();
            sendInterruptMsg();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    /**
     * Left empty because the native path binds through bindDataNative, which the dialog callback
     * in addView calls.
     */
    @Override
    public void bindData(Activity activity, InterTemplateData templateData, AdBaseViewHolder baseViewHolder) {

    }

    @Override
    public void doShowAD(Activity activity) {
        if (isNative()) {
            showNativeADs(activity);
        } else {
            showTemplateADs();
        }
    }

    /**
     * 显示native广告
     *
     * @param activity activity
     */
    private void showNativeADs(Activity activity) {
        // Showing before a native ad has loaded reports failure 9920 and opens no dialog.
        if (nativeAds == null) {
            YFLog.debug(tag + " nativeAds is null, return. ");
            handleFailed(YFAdError.parseErr("9920"));
            return;
        }
        YFLog.debug(tag + " adId = " + sdkSupplier.getAdId() + " showNativeADs = " + nativeAds.getMaterialType());
        addView(activity);
    }

    /**
     * 显示模版广告
     */
    private void showTemplateADs() {
        // With no template ad, nothing is shown and no failure is reported; template exposure
        // comes later from onAdShow.
        if (vivoInterstitialAd == null) {
            return;
        }
        vivoInterstitialAd.show();
    }

    @Override
    public void doDestroy() {
        try {
            // 释放内存，销毁广告
            if (vivoInterstitialAd != null) {
                vivoInterstitialAd = null;
            }
            if (nativeAdLoader != null) {
                nativeAdLoader = null;
            }
            if (nativeAds != null) {
                nativeAds = null;
            }
        } catch (Exception e) {
            YFLog.error(tag + " doDestroy " + e.getMessage());
        }
    }

    /**
     * Runs only on the template path; the native path sets its price in onADLoaded.
     */
    @Override
    public void onAdReady() {
        if (vivoInterstitialAd != null) {
            setEcpm(vivoInterstitialAd.getPrice());
        }
        handleSucceed();

    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onAdShow() {
        // Template exposure is reported here, while native exposure is reported in addView once
        // the dialog is shown.
        handleExposure();
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onAdShow(NativeAdData nativeAdData) {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoError(AdErrorInfo errorInfo) {
        // A video playback error is reported through the same failure handler as a load failure,
        // using vivo's code and message.
        handleFailed(errorInfo.getCode(), errorInfo.getMessage());
    }

    @Override
    public void onAdFailed(AdErrorInfo errorInfo) {
        handleFailed(errorInfo.getCode(), errorInfo.getMessage());
    }

    @Override
    public void onAdClose() {
        if (setting != null) {
            // Close goes to the setting's adapterDidClosed with this supplier; with a null setting
            // it is ignored.
            setting.adapterDidClosed(sdkSupplier);
        }
    }

    @Override
    public void onAdClick() {
        // Template clicks and native clicks (onClick below) both report the click and then call
        // closeAdsDelay.
        handleClick();
        closeAdsDelay();
    }

    @Override
    public void onClick(NativeAdData nativeAdData) {
        handleClick();
        closeAdsDelay();
    }


    @Override
    public void doLoadAD(Context context) {
        ViVoUtil.initVivo(context, this, new ViVoUtil.InitListener() {
            @Override
            public void fail(String code, String message) {
                handleFailed(code, message);
            }

            @Override
            public void success() {
                startLoadAD(context);
            }
        });
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier lossSupplier, SdkSupplier winnerSupplier) {
        // Each ad object that exists gets the notification; normally only the one from the chosen
        // load path is non-null.
        if (vivoInterstitialAd != null && lossSupplier != null) {
            vivoInterstitialAd.sendLossNotification(1, (int) lossSupplier.ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
        if (nativeAds != null && lossSupplier != null) {
            nativeAds.sendLossNotification(1, (int) lossSupplier.ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winnerSupplier) {
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.sendWinNotification(winnerSupplier != null ? (int) winnerSupplier.ecpm : 0);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
        if (nativeAds != null) {
            nativeAds.sendWinNotification(winnerSupplier != null ? (int) winnerSupplier.ecpm : 0);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void onADLoaded(List<NativeAdData> list) {
        YFLog.high(tag + "onNativeAdLoad");
        try {
            // An empty list or a null first item fails with 9901. Any throwable raised while
            // reading the price or reporting success is caught and reported as 9902.
            if (YFListUtils.isEmpty(list) || list.get(0) == null) {
                handleFailed("9901", "");
            } else {
                nativeAds = list.get(0);
                setEcpm(nativeAds.getPrice());
                handleSucceed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            handleFailed("9902", "");
        }
    }

    @Override
    public void onNoAD(AdNoFillError error) {
        // A vivo no-fill result is passed on as a failure with its own code and message.
        handleFailed(error.getCode(), error.getMessage());
    }

    /**
     * 添加View
     */
    @Override
    public void addView(Activity activity) {
        // A null activity shows nothing and reports neither exposure nor failure.
        if (activity != null) {
            try {
                // The key resolved with INT_V_2 picks both the layout resource and the template
                // data, so the layout and its settings match.
                String templateKey = sdkSupplier.getTemplateKey("INT_V_2");
                int layoutId = TemplateRes.getTemplate(templateKey);
                InterTemplateData templateData = createTemplateData(templateKey, sdkSupplier.getTemplateConf());
                isClickClose = templateData.isClickClose();
                // The dialog is sized from the template's pop width and height and centered. Only
                // bindNViewData does work, so the ad is bound when the dialog hands over its vivo
                // native container.
                customDialog = new ViVoCustomDialog.CustomDialogBuilder()
                        .setLayoutId(layoutId)
                        .setCloseId(R.id.ad_close)
                        .setSize(templateData.popWidth, templateData.popHeight)
                        .setGravity(Gravity.CENTER)
                        .build()
                        .bindData(new ViVoCustomDialog.ViVoDialogBindData() {
                            @Override
                            public void bindViewData(View view) {

                            }

                            @Override
                            public void bindNViewData(VivoNativeAdContainer nativeAdContainer) {
                                ViVoAdInterV2ViewHolder viewHolder = new ViVoAdInterV2ViewHolder(nativeAdContainer);
                                bindDataNative(activity, templateData, viewHolder);
                            }

                        });
                // Whether back or outside touches can dismiss the dialog comes from the template's
                // physical-close setting.
                customDialog.setCancelable(templateData.isPhyClose());
                // The dialog is added to the activity's FragmentManager under the tag
                // "interstitial".
                customDialog.show(activity.getFragmentManager(), "interstitial");
                // An exception while building or showing the dialog is logged and reported as a
                // failure.
                handleExposure();
            } catch (Exception e) {
                YFLog.error("add view error " + e.getMessage());
                handleFailed("9902", "");
            }
        }
    }

    private void complianceContent(AdBaseViewHolder viewHolder) {
        // For an ad of type 2, app details from getAppMiitInfo fill a DownloadAppInfo for the
        // compliance view. For any other type, the compliance area is hidden.
        if (isDownloadApp(nativeAds)) {
            AppElement appElement = nativeAds.getAppMiitInfo();
            DownloadAppInfo appInfo = new DownloadAppInfo(appElement.getName(), appElement.getVersionName(),
                    appElement.getDeveloper(), appElement.getDescriptionUrl(), appElement.getPermissionUrl(),
                    appElement.getPrivacyPolicyUrl());
            complianceView(viewHolder, appInfo);
        } else {
            viewHolder.complianceContent.setVisibility(View.GONE);
        }
    }

    private boolean isDownloadApp(NativeAdData nativeAdData) {
        return nativeAdData != null && nativeAdData.getAdType() == 2;
    }

    public void bindDataNative(Activity activity, InterTemplateData templateData, ViVoAdInterV2ViewHolder viewHolder) {
        // The dislike button and logo start hidden. Only the logo is shown again, after the null
        // check; the dislike listener is attached but this method never makes the button visible.
        viewHolder.dislikeBtn.setVisibility(View.GONE);
        viewHolder.adLogoIcon.setVisibility(View.GONE);
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // dislike 点击弹出反馈框
            viewHolder.dislikeBtn.setOnClickListener(v -> showFeedBackDialog(fragmentManager, "dislike"));
        }
        // The close listener is set before the null check, so the dialog can still be closed if
        // binding stops early.
        viewHolder.mClose.setOnClickListener(v -> closeAds());
        if (nativeAds == null) {
            YFLog.debug(tag + " nativeAds is null, return. ");
            handleFailed(YFAdError.parseErr("9920"));
            return;
        }
        viewHolder.adLogoIcon.setVisibility(View.VISIBLE);
        viewHolder.adLogoIcon.setImageResource(R.mipmap.ad_log_vivo);

        // Material types 4 and 5 take the video branch; every other type is drawn as an image.
        boolean isVideo = nativeAds.getMaterialType() == 4 || nativeAds.getMaterialType() == 5;
        boolean largeImage = false;
        if (isVideo) {
            viewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO);
            // The video background is a blur of the first image URL, or a local placeholder when
            // the list is empty or its first item is null.
            if (YFListUtils.isEmpty(nativeAds.getImgUrl()) || nativeAds.getImgUrl().get(0) == null) {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, viewHolder.imageBlur);
            } else {
                ViewUtils.loadBlurImage(nativeAds.getImgUrl().get(0), viewHolder.imageBlur, 20);
            }
        } else {
            viewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG);
            // The image area stays invisible until the loadImage callback makes it visible, and it
            // stays hidden if there is no usable URL.
            viewHolder.showImageArea.setVisibility(View.INVISIBLE);
            // 图片广告
            if (YFListUtils.isEmpty(nativeAds.getImgUrl()) || nativeAds.getImgUrl().get(0) == null) {
                // 如果没有图片，就不展示
            } else {
                String url = nativeAds.getImgUrl().get(0);
                if (!TextUtils.isEmpty(url)) {
                    ViewUtils.loadBlurImage(url, viewHolder.imageBlur, 20);
                    // Material type 6 gives the big image style. Other image types get the small
                    // style plus setHBackground on the image area.
                    if (nativeAds.getMaterialType() == 6) {
                        largeImage = true;
                    } else {
                        largeImage = false;
                        setHBackground(viewHolder.showImageArea);
                    }
                    ViewUtils.loadImage(url, viewHolder.showImg, () -> viewHolder.showImageArea.setVisibility(View.VISIBLE));
                }
            }
        }
        // largeImage is set only in the image branch, so video ads and image ads without a URL
        // always get TYPE_SMALL.
        if (largeImage) {
            viewHolder.showImageStyle(AdInterV2ViewHolder.ImageStyle.TYPE_BIG);
        } else {
            viewHolder.showImageStyle(AdInterV2ViewHolder.ImageStyle.TYPE_SMALL);
        }
        // icon
        if (nativeAds != null && nativeAds.getIconUrl() != null) {
            ViewUtils.loadCircleImage(nativeAds.getIconUrl(), viewHolder.adIcon, 20);
        }
        // 应用名称
        if (nativeAds != null && nativeAds.getAppMiitInfo() != null) {
            viewHolder.adIconName.setText(nativeAds.getAppMiitInfo().getName());
        }

        // Template-driven view updates run after the content has been filled in.
        viewHolder.updateShowView(getContext(), templateData);

        // For shake and click-shake styles, vivo's action view, if any, is added at the bottom
        // center of the holder's view group.
        if (templateData.isActionType(BaseTemplateData.InteractiveStyle.SHAKE.getValue(),
                BaseTemplateData.InteractiveStyle.CLICK_SHAKE.getValue())) {
            NativeActionView actionView = nativeAds.getActionView();
            if (actionView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                viewHolder.viewGroup.addView(actionView.getView(), layoutParams);
            }
        }

        viewHolder.adDes.setText(nativeAds.getDesc());
        // Click registration, then compliance content, then the click-area layout; updateClickSize
        // relies on dyClickView already being in its layout parent.
        registerViewForInteraction(viewHolder, isVideo, nativeAds, templateData);
        complianceContent(viewHolder);
        updateClickSize(viewHolder, templateData);
    }


    private void registerViewForInteraction(ViVoAdInterV2ViewHolder viewHolder, boolean isVideo, NativeAdData ad,
                                            InterTemplateData templateData) {
        // This listener only logs; real ad clicks are handled by the views registered with vivo
        // below.
        viewHolder.onClickView.setOnClickListener(v -> YFLog.debug("onClickView"));
        if (isVideo) {
            bindMediaView(viewHolder, ad, templateData);
        } else {
            bindImageViews(viewHolder, ad, templateData);
        }

    }

    private void bindImageViews(ViVoAdInterV2ViewHolder viewHolder, NativeAdData ad, InterTemplateData templateData) {
        // 设置点击事件
        VivoNativeAdContainer container = viewHolder.nativeAdContainer;
        // Templates with a button click register only barView as the click target; all others
        // register dyClickView.
        boolean hasActionPoint = templateData.isActionClickType() && templateData.isBtnClick();
        if (hasActionPoint) {
            ad.registerView(container, viewHolder.barView, null);
        } else {
            ad.registerView(container, viewHolder.dyClickView, null);
        }
        // 设置adLogo
        ad.setLogoLayout(createLogoLayout(templateData.isCloseLeft()));
    }

    private void bindMediaView(ViVoAdInterV2ViewHolder viewHolder, NativeAdData ad, InterTemplateData templateData) {
        // A new video view is made on each bind, and the frame is cleared first so repeated binds
        // do not stack video views.
        NativeVideoView videoView = new NativeVideoView(getContext());
        viewHolder.mediaViewFrame.removeAllViews();
        viewHolder.mediaViewFrame.addView(videoView);
        VivoNativeAdContainer container = viewHolder.nativeAdContainer;
        boolean hasActionPoint = templateData.isActionClickType() && templateData.isBtnClick();
        if (hasActionPoint) {
            ad.registerView(container, viewHolder.barView, videoView);
        } else {
            ad.registerView(container, viewHolder.dyClickView, videoView);
        }

        videoView.b();
        // 设置adLogo
        ad.setLogoLayout(createLogoLayout(templateData.isCloseLeft()));
    }

    /**
     * The logo goes on the side opposite the close button: closeLeft puts it top-right with a 5dp
     * right margin, otherwise top-left with a 5dp left margin, and the top margin is always 5dp.
     */
    private FrameLayout.LayoutParams createLogoLayout(boolean closeLeft) {
        FrameLayout.LayoutParams logoLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (closeLeft) {
            logoLayout.gravity = Gravity.RIGHT | Gravity.TOP;
            logoLayout.rightMargin = ScreenUtil.dip2px(getContext(), 5);
        } else {
            logoLayout.gravity = Gravity.LEFT | Gravity.TOP;
            logoLayout.leftMargin = ScreenUtil.dip2px(getContext(), 5);
        }
        logoLayout.topMargin = ScreenUtil.dip2px(getContext(), 5);
        return logoLayout;
    }

    /**
     * Only layout rules change here; the ratio values are logged, not applied, so a ratio of 0.5
     * on a 600x800 pop logs width 300, height 400.
     */
    public void updateClickSize(ViVoAdInterV2ViewHolder viewHolder, BaseTemplateData templateData) {
        try {
            float ratio = templateData.getClickRatio();
            YFLog.debug("updateClickSize vivo width = " + (int) (ratio * templateData.popWidth)
                    + " , height = " + (int) (ratio * templateData.popHeight)
                    + " , clickRatio " + ratio);
            // A ratio of zero or below leaves the click area's layout as it is.
            if (ratio > 0) {
                View clickView = (View) viewHolder.dyClickView.getParent();
                if (clickView != null) {
                    // The parent of dyClickView is expected to use RelativeLayout params; a
                    // ClassCastException is caught below and printed.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clickView.getLayoutParams();
                    // 居中对齐
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // A ratio of exactly 1 also stretches the click area between the close button
                    // and the compliance area; any other positive ratio only centers it.
                    if (ratio == 1) {
                        layoutParams.addRule(RelativeLayout.BELOW, viewHolder.mClose.getId());
                        layoutParams.addRule(RelativeLayout.ABOVE, viewHolder.comlianceArea.getId());
                    }
                    clickView.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
