/*
 * Loads and renders banner-style ads from an ad SDK for the framework's native-express slot, in
 * one of two modes picked by the setting. In template mode a single express view arrives through
 * onAdReady, and doShowAD wraps it and reports it as rendered. In native mode onADLoaded stores a
 * list of ad items, and getView inflates a template layout per index and binds that item's images,
 * text, compliance info and click areas to it. Loading starts only after SDK init succeeds, load
 * callbacks report price plus success or failure to the base class, and win/loss bid results go to
 * whichever ad objects are currently held.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welderex.wear.AdErrorInfo;
import com.welderex.wear.AdNoFillError;
import com.welderex.wear.BannerRequest;
import com.welderex.wear.BiddingListener2;
import com.welderex.wear.NativeAdData;
import com.welderex.wear.NativeAdLoader;
import com.welderex.wear.NativeAdRequest;
import com.welderex.wear.NativeExpressAd;
import com.welderex.wear.NativeExpressListener;
import com.vivo.ad.model.AppElement;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.ads.chanel.vivo.view.VivoAdBannerViewHolder;
import com.pribefen.android.core.nat.YFNativeExpressSetting;
import com.pribefen.android.custom.NativeExpressCustomAdapter;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.ExpView;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.YFExpView;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.ArrayList;
import java.util.List;

public class ViVoNativeExpressAdapter extends NativeExpressCustomAdapter implements NativeExpressListener, BiddingListener2 {
    /**
     * Native-mode loader, created in loadBannerAdByNative with this adapter as its listener; the
     * shown code only assigns it.
     */
    private NativeAdLoader mVivoNativeAd;

    /**
     * Template-mode ad delivered by onAdReady; it is wrapped for display, reported to for bidding,
     * and released in doDestroy.
     */
    private VivoNativeExpressView nativeExpressView;

    /**
     * Template-mode loader created in loadBannerAd; doDestroy drops it.
     */
    private NativeExpressAd nativeExpressAd;

    /**
     * Ad items from a successful native load, null before that; getSize, getAdNative and getIndex
     * all read it, so list positions are the indexes used by getView and the exposure and click
     * callbacks.
     */
    private List<NativeAdData> nativeAds;

    /**
     * Wrapper built in doShowTemplateAd; the template click, close and exposure callbacks hand
     * this object to the base class, so before a show they pass null.
     */
    private ExpView expView;

    public ViVoNativeExpressAdapter(YFNativeExpressSetting setting) {
        super(setting);
    }

    @Override
    public void doDestroy() {
        // Releasing and nulling the express view also makes later bid-result calls skip it.
        if (nativeExpressView != null) {
            nativeExpressView.a();
            nativeExpressView = null;
        }

        if (nativeExpressAd != null) {
            nativeExpressAd = null;
        }
    }

    @Override
    public void doShowAD(Activity activity) {
        // Any failure during show is printed and swallowed, so the caller never sees an exception
        // and the ad is just not shown.
        try {
            if (isTemplate()) {
                doShowTemplateAd();
            } else if (isNative()) {
                doShowNativeAd(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void doShowTemplateAd() {
        try {
            List<ExpView> expViews = new ArrayList<>();
            // With no express view yet, an empty list is reported as the render result.
            if (nativeExpressView != null) {
                expView = new YFExpView(nativeExpressView.getRootView(), getAdType());
                expViews.add(expView);
            }
            if (setting != null) {
                setting.adapterRenderSuccess(sdkSupplier, expViews);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAdType() {
        return 10;
    }

    @Override
    public int getAdnId() {

        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public int getSize() {
        // 0 before a native load succeeds and in template mode.
        return nativeAds != null ? nativeAds.size() : 0;
    }

    /**
     * 获取模版广告视图
     */
    @Override
    public ExpView getView(Activity activity, final int index) {
        // If no layout resource is registered for this template key, null is returned and nothing
        // is inflated or bound.
        final String key = sdkSupplier.getTemplateKey("W600xH400");
        int templateViewId = TemplateRes.getTemplate(key);
        if (templateViewId == 0) {
            YFLog.error("addView error has no id");
            return null;
        }
        View adView = LayoutInflater.from(getContext()).inflate(templateViewId, null, false);
        YFLog.debug("getView key " + key + " , index = " + index);
        // Template sizes come from the setting's view width and height; the resulting popWidth and
        // popHeight become the root layout params.
        BannerTemplateData templateData = createTemplateData(key, sdkSupplier.getTemplateConf(), setting.getViewWidth(), setting.getViewHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(templateData.popWidth, templateData.popHeight);
        adView.setLayoutParams(params);
        VivoAdBannerViewHolder templateViewHolder = new VivoAdBannerViewHolder(getContext(), adView, templateData);
        // The container is returned even when no ad exists at index, because binding stops early
        // and leaves the layout unfilled.
        bindDataNative(activity, templateViewHolder, index, templateData);
        return new YFExpView(templateViewHolder.nativeAdContainer, getAdType());
    }

    /**
     * 加载
     *
     * @param context 上下文
     */
    @Override
    public void doLoadAD(final Context context) {
        // No request is made until SDK init succeeds; an init failure passes its code and message
        // straight to handleFailed.
        ViVoUtil.initVivo(context, this, new ViVoUtil.InitListener() {
            @Override
            public void success() {
                startLoadAD(context);
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(code, msg);
            }
        });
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

    private void loadBannerAdByNative(Context context) {
        // Both request paths need an Activity; any other Context fails through parseErr("9923")
        // without a request.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String adID = sdkSupplier.getPotId();
            NativeAdRequest.NativeAdRequestBuilder builder = new NativeAdRequest.NativeAdRequestBuilder(adID);
            // The requested count comes from the setting; getSize later reflects however many
            // items onADLoaded actually delivered.
            builder.setAdCount(setting.getAdsNumbers());
            NativeAdRequest request = builder.build();
            mVivoNativeAd = new NativeAdLoader(activity, request, this);
            mVivoNativeAd.loadAd();
            sendInterruptMsg();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    private void loadBannerAd(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Default width is the screen width run through px2dip, and it is replaced only by a
            // positive setting width, so a setting width of 0 keeps the screen-based value while
            // 320 replaces it.
            int viewWidth = ScreenUtil.px2dip(context, ScreenUtil.getScreenWidth(context));
            if (setting != null && setting.getViewWidth() > 0) {
                viewWidth = setting.getViewWidth();
            }
            YFLog.debug("startLoadAD width = " + viewWidth);
            BannerRequest.BannerRequestBuilder builder = new BannerRequest.BannerRequestBuilder(sdkSupplier.getPotId());
            builder.setStyle(1);
            builder.setWidth(viewWidth);

            nativeExpressAd = new NativeExpressAd(activity, builder.build(), this);
            nativeExpressAd.loadAd();
            sendInterruptMsg();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void onNoAD(AdNoFillError adError) {
        // A no-fill result is reported as a failure with the SDK's own code and message.
        handleFailed(adError.getCode(), adError.getMessage());
    }

    @Override
    public void onAdClick(VivoNativeExpressView nativeExpressView) {
        // The SDK passes its view, but the base class is given the wrapper built at show time.
        handleClick(expView);
    }

    @Override
    public void onAdClose(VivoNativeExpressView nativeExpressView) {
        handleClose(expView);
    }

    @Override
    public void onAdFailed(AdErrorInfo adError) {
        // A null error still ends the load, using the parsed "9901" error.
        if (adError != null) {
            handleFailed(adError.getCode(), adError.getMessage());
        } else {
            handleFailed(YFAdError.parseErr("9901"));
        }
    }

    @Override
    public void onAdReady(VivoNativeExpressView nativeExpressView) {
        // The view must be stored before success is handled, because show and bidding read it, and
        // the price is set first so success is reported with it.
        this.nativeExpressView = nativeExpressView;
        setEcpm(nativeExpressView.getPrice());
        handleSucceed();
    }

    @Override
    public void onAdShow(VivoNativeExpressView nativeExpressView) {
        handleExposure(expView);
    }

    @Override
    public void onADLoaded(final List<NativeAdData> arrayList) {
        YFLog.high(tag + "onNativeAdLoad");
        try {
            // An empty list or a null first item counts as a failure ("9901").
            if (YFListUtils.isEmpty(arrayList) || arrayList.get(0) == null) {
                handleFailed("9901", "");
                return;
            }
            nativeAds = arrayList;
            // The first item's price stands for the whole batch.
            setEcpm(arrayList.get(0).getPrice());
            handleSucceed();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any error while storing the result is reported as failure "9902" rather than thrown.
            handleFailed("9902", "");
        }
    }

    //!!--------------------- Native 信息流渲染 Start ------------------------!!
    private void bindDataNative(Activity activity, VivoAdBannerViewHolder templateViewHolder, final int index, BannerTemplateData templateData) {
        // The logo starts hidden so it stays hidden if no ad exists at index; it is shown again
        // only after the data check passes.
        templateViewHolder.adLogoIcon.setVisibility(View.GONE);
        if (activity != null) {
            final FragmentManager supportFragmentManager = activity.getFragmentManager();
            templateViewHolder.dislikeBtn.setOnClickListener(v -> showFeedBackDialog(supportFragmentManager, "dislike"));
        }

        // The close listener is set before the data check, so even an empty slot can be closed.
        templateViewHolder.mClose.setOnClickListener(v -> closeAds(index));

        NativeAdData nad = getAdNative(index);
        if (nad == null) {
            YFLog.error("bindData error " + index);
            return;
        }

        templateViewHolder.adLogoIcon.setVisibility(View.VISIBLE);
        templateViewHolder.adLogoIcon.setImageResource(R.mipmap.ad_log_vivo);

        // 素材类型 4、5 为视频
        final boolean isVideo = (nad.getMaterialType() == 4 || nad.getMaterialType() == 5);
        if (isVideo) {
            //视频广告
            templateViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO, false);
            // Video ads only get the first image blurred as a background, or a local placeholder
            // when there is none; the video itself is attached later in bindMediaView.
            if (!YFListUtils.isEmpty(nad.getImgUrl()) && nad.getImgUrl().get(0) != null) {
                String imgStr = nad.getImgUrl().get(0);
                ViewUtils.loadBlurImage(imgStr, templateViewHolder.imageBlur, 20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, templateViewHolder.imageBlur);
            }
        } else {
            templateViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG, false);
            //大图广告或图标广告
            if (!YFListUtils.isEmpty(nad.getImgUrl()) && nad.getImgUrl().get(0) != null) {
                String imgStr = nad.getImgUrl().get(0);
                if (!TextUtils.isEmpty(imgStr)) {
                    //先模糊需要展示的url,再展示原图
                    ViewUtils.loadBlurImage(imgStr, templateViewHolder.imageBlur, 20);
                    ViewUtils.loadImage(imgStr, templateViewHolder.showImg);
                }
            }
        }
        templateViewHolder.dislikeBtn.setVisibility(View.GONE);
        templateViewHolder.updateShowView(getContext(), templateData);

        //更新标题和描述的显示规则
        if (templateData.isShowTitleAndDes()) {
            // A null or empty title becomes "", while the description is passed as is; with both
            // shown, the description goes to titleDes and the title to adDes.
            String title = TextUtils.isEmpty(nad.getTitle()) ? "" : nad.getTitle();
            String des = nad.getDesc();
            templateViewHolder.titleDes.setText(des);
            templateViewHolder.adDes.setText(title);
        } else {
            String desc = nad.getDesc();
            templateViewHolder.adDes.setText(desc);
        }
        //更新按钮显示规则
        if (templateData.showDownloadBtn()) {
            templateViewHolder.mDownload.setVisibility(View.VISIBLE);
            final String des;
            // App-download ads (ad type 2) get the second default button text, all others the
            // first.
            if (isDownloadApp(nad)) {
                des = getContext().getString(R.string.yf_default_download_text2);
            } else {
                des = getContext().getString(R.string.yf_default_download_text);
            }
            templateViewHolder.mDownload.setText(des);
        } else {
            templateViewHolder.mDownload.setVisibility(View.GONE);
        }

        // Registration comes before updateClickSize so the click-area layout is adjusted after the
        // clickable views are chosen and registered.
        registerViewForInteraction(templateViewHolder, isVideo, nad, templateData, index);
        //合规内容更新
        complianceContent(templateViewHolder, templateData, nad);
        updateClickSize(templateViewHolder, templateData);
    }

    /**
     * 合规内容展示
     *
     * @param templateViewHolder
     * @param templateData
     * @param nad
     */
    private void complianceContent(VivoAdBannerViewHolder templateViewHolder, BannerTemplateData templateData, NativeAdData nad) {
        //合规内容内容更新
        boolean isApp = isDownloadApp(nad);
        if (isApp) {
            AppElement appElement = nad.getAppMiitInfo();
            DownloadAppInfo appInfo = new DownloadAppInfo(
                    appElement.getName(),
                    appElement.getVersionName(),
                    appElement.getDeveloper(),
                    appElement.getDescriptionUrl(),
                    appElement.getPermissionUrl(),
                    appElement.getPrivacyPolicyUrl()
            );
            complianceView(templateViewHolder, templateData, appInfo);
        } else {
            templateViewHolder.complianceContent.setVisibility(View.GONE);
        }
    }


    private boolean isDownloadApp(NativeAdData nad) {
        // Null items are never treated as downloads.
        return nad != null && nad.getAdType() == 2;
    }

    private NativeAdData getAdNative(int index) {
        // Returns null for a null or empty list or an index at or past the end, e.g. size 2 and
        // index 2.
        if (YFListUtils.isEmpty(nativeAds) || index >= nativeAds.size()) {
            YFLog.error("bindData error " + index);
            return null;
        }
        return nativeAds.get(index);
    }

    /**
     * Picks the view the SDK treats as clickable: the download button in button-click mode; in
     * title-only mode a blank overlay added to the title area, or dyClickView when the holder has
     * no title area; otherwise dyClickView.
     */
    private void bindImageViews(VivoAdBannerViewHolder templateViewHolder, NativeAdData nad, BannerTemplateData templateData) {
        VivoNativeAdContainer nativeAdContainer = templateViewHolder.nativeAdContainer;
        if (templateData.isBtnClick()) {
            nad.registerView(nativeAdContainer, templateViewHolder.mDownload);
        } else if (templateData.isOnlyTitleDesClick()) {
            RelativeLayout titleArea = templateViewHolder.titleBtnArea;
            if (titleArea != null) {
                View titleVIew = createTitleArea(titleArea);
                nad.registerView(nativeAdContainer, titleVIew);
            } else {
                nad.registerView(nativeAdContainer, templateViewHolder.dyClickView);
            }
        } else {
            nad.registerView(nativeAdContainer, templateViewHolder.dyClickView);
        }
    }

    private void bindMediaView(VivoAdBannerViewHolder templateViewHolder, NativeAdData nad, BannerTemplateData templateData) {
        // A fresh video view is created on each bind, and the frame is cleared first so rebinding
        // never stacks players.
        NativeVideoView mNativeVideoView = new NativeVideoView(getContext());
        templateViewHolder.mediaViewFrame.removeAllViews();
        templateViewHolder.mediaViewFrame.addView(mNativeVideoView);
        VivoNativeAdContainer nativeAdContainer = templateViewHolder.nativeAdContainer;
        // Same clickable-view choice as bindImageViews, with the video view registered alongside
        // it.
        if (templateData.isBtnClick()) {
            nad.registerVideoView(nativeAdContainer, templateViewHolder.mDownload, mNativeVideoView);
        } else if (templateData.isOnlyTitleDesClick()) {
            RelativeLayout titleArea = templateViewHolder.titleBtnArea;
            if (titleArea != null) {
                View titleVIew = createTitleArea(titleArea);
                nad.registerVideoView(nativeAdContainer, titleVIew, mNativeVideoView);
            } else {
                nad.registerVideoView(nativeAdContainer, templateViewHolder.dyClickView, mNativeVideoView);
            }
        } else {
            nad.registerVideoView(nativeAdContainer, templateViewHolder.dyClickView, mNativeVideoView);
        }
        mNativeVideoView.b();
    }

    //!!--------------------- Native 信息流渲染 End ------------------------!!


    private void registerViewForInteraction(VivoAdBannerViewHolder templateViewHolder, final boolean isVideo, NativeAdData nad, BannerTemplateData templateData, final int index) {
        // This listener only logs; the click areas registered with the SDK are the ones chosen in
        // bindImageViews or bindMediaView.
        templateViewHolder.onClickView.setOnClickListener(v -> YFLog.high("onClickView"));
        if (isVideo) {
            bindMediaView(templateViewHolder, nad, templateData);
        } else {
            bindImageViews(templateViewHolder, nad, templateData);
        }
    }

    private View createTitleArea(RelativeLayout title) {
        // The title area's own layout params must be RelativeLayout.LayoutParams, or the cast
        // throws.
        RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // The blank view copies the title area's width and height and is added on top of it,
        // giving the SDK one view that covers the whole title region.
        View titleBtnArea = new View(getContext());
        RelativeLayout.LayoutParams areaLP = new RelativeLayout.LayoutParams(titleLP.width, titleLP.height);
        titleBtnArea.setLayoutParams(areaLP);
        title.addView(titleBtnArea);
        return titleBtnArea;
    }


    /**
     * @param templateViewHolder
     * @param data               修改点击区域
     */
    public void updateClickSize(VivoAdBannerViewHolder templateViewHolder, BaseTemplateData data) {
        try {
            // A ratio of 0 or less leaves the layout unchanged; any positive ratio centers the
            // click view's parent, and exactly 1 also places it below the close button.
            float clickRatio = data.getClickRatio();
            if (clickRatio > 0) {
                View parent = (View) templateViewHolder.dyClickView.getParent();
                if (parent != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    if (clickRatio == 1) {
                        lp.addRule(RelativeLayout.BELOW, templateViewHolder.mClose.getId());
                    }
                    parent.setLayoutParams(lp);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShow(NativeAdData ad) {
        // The index is -1 when no list is loaded or the ad isn't in it, and it is passed on
        // unchanged.
        int index = getIndex(ad);
        YFLog.high(tag + "onAdShow = " + index);
        handleExposure(index);
    }

    private int getIndex(NativeAdData ad) {
        // indexOf matches by equals, so the callback must pass an object equal to one in the
        // stored list.
        return YFListUtils.isEmpty(nativeAds) ? -1 : nativeAds.indexOf(ad);
    }

    @Override
    public void onClick(NativeAdData ad) {
        int index = getIndex(ad);
        YFLog.high(tag + "onClick = " + index);
        handleClick(index, false);
    }

    //region -----竞价相关-----
    @Override
    public void sendLossBiddingResult(SdkSupplier deliverySupplier, SdkSupplier newSupplier) {
        // Every loaded item, and the express view if present, gets a loss notice with reason 1 and
        // the delivering supplier's ecpm cast to int, so a fractional value such as 12.9 becomes
        // 12; with no delivering supplier nothing is sent.
        if (!YFListUtils.isEmpty(nativeAds) && deliverySupplier != null) {
            int ecpm = (int) deliverySupplier.ecpm;
            for (NativeAdData item : nativeAds) {
                item.sendLossNotification(1, ecpm);
            }
            YFLog.high(tag + " sendLossBiddingResult ");
        }

        if (nativeExpressView != null && deliverySupplier != null) {
            int ecpm = (int) deliverySupplier.ecpm;
            nativeExpressView.b(1, ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winSupplier) {
        if (!YFListUtils.isEmpty(nativeAds)) {
            // A null winner is reported with ecpm 0.
            int ecpm = winSupplier == null ? 0 : (int) winSupplier.ecpm;
            for (NativeAdData item : nativeAds) {
                item.sendWinNotification(ecpm);
            }
            YFLog.high(tag + " sendSucBiddingResult ");
        }
        if (nativeExpressView != null) {
            int ecpm = winSupplier == null ? 0 : (int) winSupplier.ecpm;
            nativeExpressView.sendWinNotification(ecpm);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }
    //endregion
}
