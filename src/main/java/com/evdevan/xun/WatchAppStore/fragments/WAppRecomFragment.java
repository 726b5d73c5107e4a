/*
 * A Fragment that builds an app-store recommendation page for the user's focus watch. The page has
 * a banner carousel, six category shortcuts, three-slot "recommend", "update" and "weekHot"
 * sections, and two ad cards. onCreate registers for EventBus messages. onCreateView inflates and
 * binds the views, wraps the item layouts in holders and configures the banner. onActivityCreated
 * then loads data, wires the click listeners, applies the configured list style and links the
 * horizontal scroll to an indicator line. Two asynchronous requests fill the banner lists and the
 * four section snapshot fields, and refreshSnapshots binds them to the holders. Clicks are matched
 * back to a section and slot and either open the app detail or go to
 * AppStoreHelper.handleAppClick.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.BottomSheetUtils;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.activitys.WAppCategoryRankActivity;
import com.evdevan.xun.WatchAppStore.activitys.WAppClassifyActivity;
import com.evdevan.xun.WatchAppStore.adapters.ViewHoldWAppAdItem;
import com.evdevan.xun.WatchAppStore.adapters.ViewHoldWAppDetailItem;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppListSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WClassifySnapshot;
import com.evdevan.xun.WatchAppStore.utils.GlideImageLoader;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.LogUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself is the click listener for the category icons and the "more" links, handled
 * in onClick. Item views and download buttons use the separate itemClickListener and
 * downloadClickListener fields instead.
 */
public class WAppRecomFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.wapp_main_parent_layout)
    RelativeLayout mParentLayout;
    /**
     * The horizontal position of this scroll view drives the translation of mMainLine in
     * onActivityCreated.
     */
    @BindView(R.id.wapp_recommand_main_hsroll_layout)
    HorizontalScrollView mScrollView;

    @BindView(R.id.wapp_banner)
    Banner banner;
    /**
     * The width of this layout is used as the full scrollable content width in the indicator
     * calculation.
     */
    @BindView(R.id.wapp_category_layout)
    ConstraintLayout mCategoryLayout;
    @BindView(R.id.wapp_categoryIv0)
    ImageView mCategoryIv0;
    @BindView(R.id.wapp_categoryIv1)
    ImageView mCategoryIv1;
    @BindView(R.id.wapp_categoryIv2)
    ImageView mCategoryIv2;
    @BindView(R.id.wapp_categoryIv3)
    ImageView mCategoryIv3;
    @BindView(R.id.wapp_categoryIv4)
    ImageView mCategoryIv4;
    @BindView(R.id.wapp_categoryIv5)
    ImageView mCategoryIv5;

    /**
     * applyListStyle shows or hides these cards. refreshSnapshots can also hide the two ad cards
     * when the ad list is short.
     */
    @BindView(R.id.card_wapp_recommand_hotweek)
    CardView mCardRecommendHotWeek;
    @BindView(R.id.card_wapp_recommand_update_lastest)
    CardView mCardRecommendUpdateLastest;
    @BindView(R.id.card_wapp_recommand_ad0)
    CardView mCardRecommendAd0;
    @BindView(R.id.card_wapp_recommand_ad1)
    CardView mCardRecommendAd1;
    @BindView(R.id.card_wapp_recommand_category)
    CardView mCardRecommendCategory;

    @BindView(R.id.wapp_recommand_hotweek_more_tv)
    TextView mHasMoreForWeekHot;
    @BindView(R.id.wapp_recommand_update_more_tv)
    TextView mHasMoreForLastest;
    @BindView(R.id.wapp_recommand_more_tv)
    TextView mHasMoreForRecomm;

    /**
     * The ad pictures are loaded into these views from pic_url. They are also click targets that
     * itemClickListener maps to the same ad slot as the matching ad item view.
     */
    @BindView(R.id.wapp_ad_bg0)
    ImageView mWappAdBG0;
    @BindView(R.id.wapp_ad_bg1)
    ImageView mWappAdBG1;

    /**
     * This indicator line is moved sideways in proportion to mScrollView's horizontal scroll.
     */
    @BindView(R.id.wapp_main_line)
    View mMainLine;

    /**
     * The holders are created in initView rather than by ButterKnife. The 0 to 2 suffix is the
     * array index read from the matching section snapshot.
     */
    ViewHoldWAppDetailItem recommendItem0;
    ViewHoldWAppDetailItem recommendItem1;
    ViewHoldWAppDetailItem recommendItem2;
    ViewHoldWAppDetailItem updateItem0;
    ViewHoldWAppDetailItem updateItem1;
    ViewHoldWAppDetailItem updateItem2;
    ViewHoldWAppDetailItem weekHotItem0;
    ViewHoldWAppDetailItem weekHotItem1;
    ViewHoldWAppDetailItem weekHotItem2;

    /**
     * The two ad holders are bound from entries 0 and 1 of adSnapshot.
     */
    ViewHoldWAppAdItem adItem0;
    ViewHoldWAppAdItem adItem1;

    /**
     * Set in initData from getContext(). refreshSnapshots casts it to Activity, so it must be the
     * hosting activity.
     */
    Context context;
    BralalorApp app;
    /**
     * The watch passed to every store request and to every app detail fetch.
     */
    WatchData focusWatch;
    /**
     * Filled in the same order as bannerUrls, so banner position i corresponds to bannerBeans
     * index i in the banner click handler.
     */
    List<WAppBannerBean> bannerBeans;
    ArrayList<String> bannerUrls;
    /**
     * These stay null until the snapshot request returns. refreshSnapshots and handleItemClick
     * skip any section whose field is null.
     */
    WClassifySnapshot recommendSnapshot;
    WClassifySnapshot updateSnapshot;
    WClassifySnapshot weekHotSnapshot;
    WClassifySnapshot adSnapshot;

    /**
     * Captures the context, app and focus watch, then issues two independent asynchronous requests
     * whose callbacks may arrive in either order. With no NetService or no connection it shows a
     * toast and returns early. In that case app and focusWatch are already set, but the snapshots
     * stay null, so item clicks do nothing.
     */
    void initData() {
        context = getContext();
        bannerBeans = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        app = (BralalorApp) getActivity().getApplication();
        focusWatch = app.getCurUser().getFocusWatch();
        NetService ns = app.getNetService();
        if(ns == null|| !app.getNetService().checkNetworkConnected()) {
            ToastUtil3.showToast(getActivity(), getString(R.string.network_not_connected),Toast.LENGTH_SHORT);
            return;
        }
        // Any stored "dev_server_flag" value above 0 selects the test server. For example, a
        // missing key reads as the default 0, which gives false.
        boolean test = (app.getIntValue("dev_server_flag",0) > 0)? true:false;
        AppStoreHelper.requestBannerList(test, focusWatch, app.getNetService().getAesKey(),
                app.getToken(), new Callback<WAppBannerList>() {
                    @Override
                    public void onResponse(Call<WAppBannerList> call, Response<WAppBannerList> response) {
                        // A null body or null PL array leaves the banner unchanged.
                        WAppBannerList body = response.body();
                        if(body == null || body.getPL()== null){
                            return;
                        }
                        // bannerBeans is cleared and refilled, and its URLs are appended in the
                        // same order, so each carousel page lines up with its bean.
                        bannerBeans.clear();
                        bannerBeans.addAll(Arrays.asList(body.getPL()));
                        for(WAppBannerBean bean: bannerBeans){
                            bannerUrls.add(bean.getBannerUrl());
                        }
                        // The banner is already configured in initBanner, so setting the images
                        // and calling start renders the pages.
                        banner.setImages(bannerUrls);
                        banner.start();

                    }

                    // A failure is ignored, and the banner keeps whatever images it already had.
                    @Override
                    public void onFailure(Call<WAppBannerList> call, Throwable t) {

                    }
                });

        AppStoreHelper.requestSnapshotList(test, focusWatch, app.getNetService().getAesKey(),
                app.getToken(), new Callback<WAppListSnapShot>() {
                    @Override
                    public void onResponse(Call<WAppListSnapShot> call, Response<WAppListSnapShot> response) {
                        WAppListSnapShot ss = response.body();
                        // With a null body the previous snapshot fields are kept and nothing is
                        // redrawn.
                        if (ss == null) {
                            return;
                        }

                        // All four section fields are replaced by the lookup results before one
                        // refreshSnapshots call binds them. These keys are also the classify_type
                        // values used by the "more" links.
                        recommendSnapshot = AppStoreHelper.findClassify(ss, "recommend");
                        updateSnapshot = AppStoreHelper.findClassify(ss, "update");
                        weekHotSnapshot = AppStoreHelper.findClassify(ss, "weekHot");
                        adSnapshot = AppStoreHelper.findClassify(ss, "ad");
                        refreshSnapshots();
                    }

                    // A failure is ignored, and the sections keep their current content.
                    @Override
                    public void onFailure(Call<WAppListSnapShot> call, Throwable t) {

                    }
                });

    }


    /**
     * Must run after initView, because the holders it reads are created there, and after
     * ButterKnife.bind. onActivityCreated calls it after onCreateView has done both. Item views
     * and the ad backgrounds share itemClickListener, while every download view shares
     * downloadClickListener.
     */
    void initListener() {

        mCategoryIv0.setOnClickListener(this);
        mCategoryIv1.setOnClickListener(this);
        mCategoryIv2.setOnClickListener(this);
        mCategoryIv3.setOnClickListener(this);
        mCategoryIv4.setOnClickListener(this);
        mCategoryIv5.setOnClickListener(this);

        mHasMoreForRecomm.setOnClickListener(this);
        mHasMoreForLastest.setOnClickListener(this);
        mHasMoreForWeekHot.setOnClickListener(this);

        recommendItem0.getItemView().setOnClickListener(itemClickListener);
        recommendItem1.getItemView().setOnClickListener(itemClickListener);
        recommendItem2.getItemView().setOnClickListener(itemClickListener);

        recommendItem0.getDownloadView().setOnClickListener(downloadClickListener);
        recommendItem1.getDownloadView().setOnClickListener(downloadClickListener);
        recommendItem2.getDownloadView().setOnClickListener(downloadClickListener);

        updateItem0.getItemView().setOnClickListener(itemClickListener);
        updateItem1.getItemView().setOnClickListener(itemClickListener);
        updateItem2.getItemView().setOnClickListener(itemClickListener);

        updateItem0.getDownloadView().setOnClickListener(downloadClickListener);
        updateItem1.getDownloadView().setOnClickListener(downloadClickListener);
        updateItem2.getDownloadView().setOnClickListener(downloadClickListener);

        weekHotItem0.getItemView().setOnClickListener(itemClickListener);
        weekHotItem1.getItemView().setOnClickListener(itemClickListener);
        weekHotItem2.getItemView().setOnClickListener(itemClickListener);

        weekHotItem0.getDownloadView().setOnClickListener(downloadClickListener);
        weekHotItem1.getDownloadView().setOnClickListener(downloadClickListener);
        weekHotItem2.getDownloadView().setOnClickListener(downloadClickListener);

        adItem0.getItemView().setOnClickListener(itemClickListener);
        adItem1.getItemView().setOnClickListener(itemClickListener);

        adItem0.getDownloadView().setOnClickListener(downloadClickListener);
        adItem1.getDownloadView().setOnClickListener(downloadClickListener);

        mWappAdBG0.setOnClickListener(itemClickListener);
        mWappAdBG1.setOnClickListener(itemClickListener);

        // The clicked position indexes bannerBeans, and the detail for that bean's app id is
        // fetched for the focus watch.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                WAppBannerBean bean = bannerBeans.get(position);
                AppStoreHelper.fetchAppDetail(app, getContext(), focusWatch, bean.getApp_id());
            }
        });
    }

    /**
     * Wraps each included item layout in a holder; the resource id sets the section and slot each
     * holder represents.
     */
    void initView(View v) {

        recommendItem0 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand0));
        recommendItem1 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand1));
        recommendItem2 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand2));

        updateItem0 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand_update0));
        updateItem1 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand_update1));
        updateItem2 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand_update2));

        weekHotItem0 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand_hot_week0));
        weekHotItem1 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand_hot_week1));
        weekHotItem2 = new ViewHoldWAppDetailItem(v.findViewById(R.id.wapp_store_item_recommand_hot_week2));

        adItem0 = new ViewHoldWAppAdItem(v.findViewById(R.id.wapp_store_item_ad0));
        adItem1 = new ViewHoldWAppAdItem(v.findViewById(R.id.wapp_store_item_ad1));
    }

    /**
     * Detail lookup uses only the app id of the snapshot entry, fetched through AppStoreHelper for
     * the focus watch.
     */
    void openAppDetail(WAppInfoSnapShot info) {
        AppStoreHelper.fetchAppDetail(app, getContext(), focusWatch, info.getApp_id());
    }

    /**
     * Each non-null section fills its slots 0 to 2 in turn. A slot is shown and bound when the
     * list has more entries than its index, and hidden otherwise. For example, a list of length 2
     * shows slots 0 and 1 and sets slot 2 to GONE. The download state is read fresh from
     * AppDownloadManager for each app id, so calling this again updates the buttons.
     */
    public void refreshSnapshots() {
        // Returns without touching any view when PhotoThumbnailLoader.isActivityGone reports the
        // host activity gone.
        if (PhotoThumbnailLoader.isActivityGone((Activity)context)) {
            return;
        }

        // A null section keeps the visibility and content it already had.
        if (recommendSnapshot != null) {
            if (recommendSnapshot.getList().length >= 1) {
                recommendItem0.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = recommendSnapshot.getList()[0];
                AppStoreHelper.bindDetailItem(context, recommendItem0, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                recommendItem0.getItemView().setVisibility(View.GONE);
            }

            if (recommendSnapshot.getList().length >= 2) {
                recommendItem1.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = recommendSnapshot.getList()[1];
                AppStoreHelper.bindDetailItem(context, recommendItem1, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                recommendItem1.getItemView().setVisibility(View.GONE);
            }

            if (recommendSnapshot.getList().length >= 3) {
                recommendItem2.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = recommendSnapshot.getList()[2];
                AppStoreHelper.bindDetailItem(context, recommendItem2, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                recommendItem2.getItemView().setVisibility(View.GONE);
            }
        }

        if (updateSnapshot != null) {
            if (updateSnapshot.getList().length >= 1) {
                updateItem0.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = updateSnapshot.getList()[0];
                AppStoreHelper.bindDetailItem(context, updateItem0, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                updateItem0.getItemView().setVisibility(View.GONE);
            }

            if (updateSnapshot.getList().length >= 2) {
                updateItem1.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = updateSnapshot.getList()[1];
                AppStoreHelper.bindDetailItem(context, updateItem1, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                updateItem1.getItemView().setVisibility(View.GONE);
            }

            if (updateSnapshot.getList().length >= 3) {
                updateItem2.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = updateSnapshot.getList()[2];
                AppStoreHelper.bindDetailItem(context, updateItem2, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                updateItem2.getItemView().setVisibility(View.GONE);
            }
        }

        if (weekHotSnapshot != null) {
            if (weekHotSnapshot.getList().length >= 1) {
                weekHotItem0.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = weekHotSnapshot.getList()[0];
                AppStoreHelper.bindDetailItem(context, weekHotItem0, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                weekHotItem0.getItemView().setVisibility(View.GONE);
            }

            if (weekHotSnapshot.getList().length >= 2) {
                weekHotItem1.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = weekHotSnapshot.getList()[1];
                AppStoreHelper.bindDetailItem(context, weekHotItem1, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                weekHotItem1.getItemView().setVisibility(View.GONE);
            }

            if (weekHotSnapshot.getList().length >= 3) {
                weekHotItem2.getItemView().setVisibility(View.VISIBLE);
                WAppInfoSnapShot item = weekHotSnapshot.getList()[2];
                AppStoreHelper.bindDetailItem(context, weekHotItem2, item.getName(), item.getDescription(), item.getSize(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
            } else {
                weekHotItem2.getItemView().setVisibility(View.GONE);
            }
        }

        // Unlike the detail slots, a present ad never sets its card VISIBLE, so a card hidden by
        // applyListStyle stays hidden. Each picture is loaded twice: once into the background
        // view, and once as a bitmap to size the card.
        if (adSnapshot != null) {
            if (adSnapshot.getList().length >= 1) {
                WAppInfoSnapShot item = adSnapshot.getList()[0];
                AppStoreHelper.bindAdItem(context, adItem0, item.getName(), item.getDescription(), item.getComment_score(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
                Glide.with(context).load(item.getPic_url()).into(mWappAdBG0);
                Glide.with(context).asBitmap().load(item.getPic_url()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCardRecommendAd0.getLayoutParams();
                        // The card height keeps the picture's aspect ratio at the screen width
                        // less 32dp. For example, a 1080 px screen at density 3 gives 1080 - 96 =
                        // 984. A 492 px wide bitmap then scales by 2.0, and a 200 px tall one sets
                        // the height to 400.
                        float width = (float) (BottomSheetUtils.getScreenWidth()-DensityUtil.dp2px(context, 32.0F))/resource.getWidth();
                        lp.height = (int) (resource.getHeight()*width);
                        mCardRecommendAd0.setLayoutParams(lp);
                    }
                });
            } else {
                // With no first ad the whole first ad card is hidden.
                mCardRecommendAd0.setVisibility(View.GONE);
            }

            // The second ad uses entry 1 and the same sizing as the first card.
            if (adSnapshot.getList().length >= 2) {
                WAppInfoSnapShot item = adSnapshot.getList()[1];
                AppStoreHelper.bindAdItem(context, adItem1, item.getName(), item.getDescription(), item.getComment_score(), AppDownloadManager.getInstance(context).getAppState(item.getApp_id()), item.getIcon(), item.getApp_id(), item.getVersion_code(), "0");
                Glide.with(context).load(item.getPic_url()).into(mWappAdBG1);
                Glide.with(context).asBitmap().load(item.getPic_url()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCardRecommendAd1.getLayoutParams();
                        float width = (float) (BottomSheetUtils.getScreenWidth()-DensityUtil.dp2px(context, 32.0F))/resource.getWidth();
                        lp.height = (int) (resource.getHeight()*width);
                        mCardRecommendAd1.setLayoutParams(lp);
                    }
                });
            } else {
                // With fewer than two ads the second ad card is hidden.
                mCardRecommendAd1.setVisibility(View.GONE);
            }
        }

    }

    /**
     * setOnScrollChangeListener on a View needs API 23, which is the reason for the M requirement.
     * initData must run before applyListStyle, since it assigns app. initListener relies on the
     * holders built in onCreateView.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
        applyListStyle();
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.i("scroll:"+ scrollX + ":" + scrollY + "  old:" + oldScrollX + ":" + oldScrollY);
                // The scrollable range is the content width minus the viewport width.
                int fullwidth = mCategoryLayout.getWidth();
                int scrollW = mScrollView.getWidth();
                int lineWidth = mMainLine.getWidth();
                LogUtil.i("fix width:" + fullwidth + ":" + scrollW + ":" + mParentLayout.getWidth() + ":" + lineWidth);
                // The line can travel from the left edge of the parent until its right side meets
                // the parent's right side.
                float maxMove = mParentLayout.getWidth() - mMainLine.getWidth();
                // move the indicator line in proportion to the horizontal scroll position
                float mMoveX = maxMove * (float) (scrollX * 1.0 / (fullwidth - scrollW));
                // For example, content 2000 with viewport 1000 and scrollX 500 gives a ratio of
                // 0.5. A parent of 300 and a line of 100 give maxMove 200, so the translation is
                // 100. At scrollX 1000 the line reaches the right edge.
                mMainLine.setTranslationX(mMoveX);
            }
        });
    }

    /**
     * Each category icon opens WAppCategoryRankActivity with a fixed "classify_type" string. Each
     * "more" link opens WAppClassifyActivity with its section key. An unmatched id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wapp_categoryIv0: {
                Intent intent = new Intent(getContext(), WAppCategoryRankActivity.class);
                intent.putExtra("classify_type", "learn");
                startActivity(intent);
            }
            break;
            case R.id.wapp_categoryIv1: {
                Intent intent = new Intent(getContext(), WAppCategoryRankActivity.class);
                intent.putExtra("classify_type", "puzzle");
                startActivity(intent);
            }
            break;
            case R.id.wapp_categoryIv2: {
                Intent intent = new Intent(getContext(), WAppCategoryRankActivity.class);
                intent.putExtra("classify_type", "social");
                startActivity(intent);
            }
            break;
            case R.id.wapp_categoryIv3: {
                Intent intent = new Intent(getContext(), WAppCategoryRankActivity.class);
                intent.putExtra("classify_type", "music");
                startActivity(intent);
            }
            break;
            case R.id.wapp_categoryIv4: {
                Intent intent = new Intent(getContext(), WAppCategoryRankActivity.class);
                intent.putExtra("classify_type", "system");
                startActivity(intent);
            }
            break;
            case R.id.wapp_categoryIv5: {
                Intent intent = new Intent(getContext(), WAppCategoryRankActivity.class);
                intent.putExtra("classify_type", "free");
                startActivity(intent);
            }
            break;
            case R.id.wapp_recommand_more_tv: {
                Intent intent = new Intent(getContext(), WAppClassifyActivity.class);
                intent.putExtra("classify_type", "recommend");
                startActivity(intent);
            }
            break;

            case R.id.wapp_recommand_update_more_tv: {
                Intent intent = new Intent(getContext(), WAppClassifyActivity.class);
                intent.putExtra("classify_type", "update");
                startActivity(intent);
            }
            break;

            case R.id.wapp_recommand_hotweek_more_tv: {
                Intent intent = new Intent(getContext(), WAppClassifyActivity.class);
                intent.putExtra("classify_type", "weekHot");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Registration here is paired with unregistration in onDestroy, so onEvent can be delivered
     * for the fragment's whole lifetime.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    /**
     * bind must come before initView and initBanner, because both use the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wapp_store_recommand, container, false);
        ButterKnife.bind(this, v);
        initView(v);
        initBanner();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread, which refreshSnapshots needs because it updates views. Only a
     * content type of 1 triggers a rebind; other values are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean msgBean) {
        LogUtil.e("WAppRecommFragment:"+msgBean.getmContType());
        if (msgBean.getmContType() == 1) {
            refreshSnapshots();
        }
    }

    /**
     * Autoplay follows onStart and onStop, so the carousel runs only while the fragment is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
//开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
//结束轮播
        banner.stopAutoPlay();
    }

    /**
     * Sets the style, loader, animation and 3000 ms interval before any image exists. The images
     * arrive later in the banner request's onResponse.
     */
    void initBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置是否为自动轮播
        banner.isAutoPlay(true);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);

    }

    /**
     * Style 2 keeps only the category card, style 3 hides all five cards, and any other value
     * shows all five. The recommend section is not touched here. This runs before the data
     * arrives, so refreshSnapshots may hide an ad card afterwards but never shows one hidden here.
     */
    void applyListStyle() {
        int listStyle = app.getCurWatchConfigData().getStore_list_style();
        if (listStyle == 2) {
            mCardRecommendCategory.setVisibility(View.VISIBLE);
            mCardRecommendUpdateLastest.setVisibility(View.GONE);
            mCardRecommendAd0.setVisibility(View.GONE);
            mCardRecommendAd1.setVisibility(View.GONE);
            mCardRecommendHotWeek.setVisibility(View.GONE);
        } else if (listStyle == 3) {
            mCardRecommendCategory.setVisibility(View.GONE);
            mCardRecommendUpdateLastest.setVisibility(View.GONE);
            mCardRecommendAd0.setVisibility(View.GONE);
            mCardRecommendAd1.setVisibility(View.GONE);
            mCardRecommendHotWeek.setVisibility(View.GONE);
        } else {
            mCardRecommendCategory.setVisibility(View.VISIBLE);
            mCardRecommendUpdateLastest.setVisibility(View.VISIBLE);
            mCardRecommendAd0.setVisibility(View.VISIBLE);
            mCardRecommendAd1.setVisibility(View.VISIBLE);
            mCardRecommendHotWeek.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clicked view is compared against each item view in turn to find its section and slot,
     * and type 0 opens the detail. An ad background counts as the same slot as its ad item view.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (recommendItem0.getItemView().equals(v)) {
                handleItemClick(recommendSnapshot, 0, 0);
            } else if (recommendItem1.getItemView().equals(v)) {
                handleItemClick(recommendSnapshot, 1, 0);
            } else if (recommendItem2.getItemView().equals(v)) {
                handleItemClick(recommendSnapshot, 2, 0);
            } else if (updateItem0.getItemView().equals(v)) {
                handleItemClick(updateSnapshot, 0, 0);
            } else if (updateItem1.getItemView().equals(v)) {
                handleItemClick(updateSnapshot, 1, 0);
            } else if (updateItem2.getItemView().equals(v)) {
                handleItemClick(updateSnapshot, 2, 0);
            } else if (weekHotItem0.getItemView().equals(v)) {
                handleItemClick(weekHotSnapshot, 0, 0);
            } else if (weekHotItem1.getItemView().equals(v)) {
                handleItemClick(weekHotSnapshot, 1, 0);
            } else if (weekHotItem2.getItemView().equals(v)) {
                handleItemClick(weekHotSnapshot, 2, 0);
            } else if (adItem0.getItemView().equals(v) || mWappAdBG0.equals(v)) {
                handleItemClick(adSnapshot, 0, 0);
            } else if (adItem1.getItemView().equals(v) || mWappAdBG1.equals(v)) {
                handleItemClick(adSnapshot, 1, 0);
            }
        }
    };

    /**
     * A null section does nothing. The index comes from the clicked slot, and refreshSnapshots
     * shows a detail slot only when the list has that many entries. Type 0 opens the detail, and
     * any other type goes to AppStoreHelper.handleAppClick with the host activity.
     */
    void handleItemClick(WClassifySnapshot snapshot, int index, int type) {
        if (snapshot != null) {
            WAppInfoSnapShot item = snapshot.getList()[index];
            if (type == 0) {
                openAppDetail(item);
            } else {
                AppStoreHelper.handleAppClick(app, requireActivity(), focusWatch, item);
            }
        }
    }

    /**
     * Matches download buttons the same way as itemClickListener but passes type 1, so
     * handleItemClick routes them to AppStoreHelper.handleAppClick. The ad backgrounds are not
     * matched here.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (recommendItem0.getDownloadView().equals(v)) {
                handleItemClick(recommendSnapshot, 0, 1);
            } else if (recommendItem1.getDownloadView().equals(v)) {
                handleItemClick(recommendSnapshot, 1, 1);
            } else if (recommendItem2.getDownloadView().equals(v)) {
                handleItemClick(recommendSnapshot, 2, 1);
            } else if (updateItem0.getDownloadView().equals(v)) {
                handleItemClick(updateSnapshot, 0, 1);
            } else if (updateItem1.getDownloadView().equals(v)) {
                handleItemClick(updateSnapshot, 1, 1);
            } else if (updateItem2.getDownloadView().equals(v)) {
                handleItemClick(updateSnapshot, 2, 1);
            } else if (weekHotItem0.getDownloadView().equals(v)) {
                handleItemClick(weekHotSnapshot, 0, 1);
            } else if (weekHotItem1.getDownloadView().equals(v)) {
                handleItemClick(weekHotSnapshot, 1, 1);
            } else if (weekHotItem2.getDownloadView().equals(v)) {
                handleItemClick(weekHotSnapshot, 2, 1);
            } else if (adItem0.getDownloadView().equals(v)) {
                handleItemClick(adSnapshot, 0, 1);
            } else if (adItem1.getDownloadView().equals(v)) {
                handleItemClick(adSnapshot, 1, 1);
            }
        }
    };
}
