/*
 * Shows the detail page of one watch app taken from the launching intent, with header info, a
 * screenshot strip and a two-page pager holding an introduction fragment and a scoring fragment.
 * onCreate must run loadData before initView, because initView reads the appInfo, watchData and
 * buttonState that loadData fills. showDetailTab and the score tab's click handler switch the
 * shared binding between the detail view and the score view, and the submit button reads the score
 * fragment back through pagerAdapter. The download buttons are redrawn by updateDownloadViews at
 * startup and on every event bus message of content type 1. A "connect" live event with the
 * install-list-change action refreshes the watch's update list.
 */
package com.evdevan.xun.WatchAppStore.V2.activitys;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.huawei.hms.scankit.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchAppStore.V2.fragments.WAppIntroV2Fragment;
import com.evdevan.xun.WatchAppStore.V2.fragments.WAppScoreV2Fragment;
import com.evdevan.xun.WatchAppStore.adapters.MainPagerAdapter;
import com.evdevan.xun.WatchAppStore.adapters.WAppDetailIconAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.ActivityWappDetailV2Binding;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses getMyApp from NormalAppCompatActivity to reach the current user, the network session key
 * and the token that the handlers below need.
 */
public class WAppDetailV2Activity extends NormalAppCompatActivity {
    private ActivityWappDetailV2Binding binding;
    private WAppInfoSnapShot appInfo;
    private WatchData watchData;
    /**
     * Comment status computed in loadData; initView treats 0 and 1 as "may still score", with 1
     * also showing the submit button, and treats any other value as already scored.
     */
    int buttonState;
    /**
     * Kept as a field so the submit handler can read the score fragment at index 1 back out of it.
     */
    private MainPagerAdapter pagerAdapter;

    /**
     * Reads the app snapshot from the "app_detail_info" extra and looks up the watch by the "EID"
     * extra; appInfo is dereferenced at once, so the intent must carry that parcel.
     */
    private void loadData(){
        appInfo = getIntent().getParcelableExtra("app_detail_info");
        String eid =  getIntent().getStringExtra("EID");
        watchData = getMyApp().getCurUser().queryWatchDataByEid(eid);
        buttonState = AppStoreHelper.getCommentStatus(appInfo.status,appInfo.getComment_flag());
    }

    /**
     * Only the install-list-change action triggers a refresh of the update list; every other
     * connect event is ignored.
     */
    private void handleConnectEvent(ConnectEvent event) {
        if ("com.evdevan.xun.action.install.applist.change".equals(event.getEventName())) {
            AppStoreHelper.refreshUpdateList(this,getMyApp(),watchData,true);
        }
    }

    /**
     * Selects page 0 and gives the detail label the colour that the score tab's click gives the
     * score label, and the reverse for the score label. It then shows the detail container, hides
     * the submit button and redraws the download buttons in mode "1"; it is used at startup, on
     * the detail tab click and after a successful score.
     */
    private void showDetailTab(){
        binding.textSeptenary.setTextColor(getResources().getColor(2131099852));
        binding.textOctonary.setTextColor(getResources().getColor(2131099921));
        binding.viewPager.setCurrentItem(0);
        binding.constraintLayout.setVisibility(View.VISIBLE);
        binding.borderTextPrimary.setVisibility(View.GONE);
        AppStoreHelper.updateDownloadViews(this,binding.borderTextTertiary,binding.borderTextSecondary,appInfo,"1");
    }

    /**
     * The activity is passed as lifecycle owner, so the observation follows its lifecycle and
     * needs no removal in onDestroy.
     */
    private void observeConnectEvents() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event ->  handleConnectEvent(event));
    }

    /**
     * Fills the header from appInfo, builds the pager and wires every click handler, then ends
     * with showDetailTab so the page opens on the detail tab.
     */
    private void initView(){
        binding.titleBinding.tvTitle.setText(2131886467);
        binding.titleBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiDuStatCollect.onBaiDuStatHandlerById(WAppDetailV2Activity.this,181);
                // When the intent sets "needBackToMain", the main activity is started with code
                // "100003" before this one finishes; otherwise the activity just finishes.
                boolean isDetailBack = getIntent().getBooleanExtra("needBackToMain",false);
                if (isDetailBack){
                    getMyApp().startMainActivity(WAppDetailV2Activity.this, "100003");
                }
                finish();
            }
        });
        binding.textQuaternary.setText(appInfo.getName());

        Glide.with(this).load(appInfo.getIcon()).into(binding.imageView);

        int num = appInfo.getInstall_num();
        // The formatted count from transformCount gets a fixed suffix string appended before
        // display.
        String install_num = AppStoreUtils.transformCount(this,num);
        install_num  = install_num + getString(2131888641);
        binding.textTertiary.setText(install_num);

        String pay = appInfo.getPayType();
        String replacePay = "";
        // Pay type "1" selects one label; any other value, including null, selects the other.
        if("1".equals(pay)){
            replacePay = getString(2131891378);
            binding.textPrimary.setText(replacePay);
        }else{
            replacePay = getString(2131891377);
            binding.textPrimary.setText(replacePay);
        }

        binding.textSecondary.setText(appInfo.getClassifyCode());

        String age = appInfo.getAge();
        // A null or empty age clears the field rather than showing the prefix on its own.
        if (!TextUtils.isEmpty(age)){
            String strAge = getString(2131891406) + appInfo.getAge();
            binding.textQuinary.setText(strAge);
        }else{
            binding.textQuinary.setText("");
        }

        binding.textSenary.setText(appInfo.getComment_score()+getString(2131887790));

        // The rating bar is display-only; it shows the same comment score that is printed as text
        // above.
        binding.ratingBar.setClickable(false);
        binding.ratingBar.setStar(appInfo.getComment_score());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Screenshots from getPage go into a horizontal list, and each item gets a 36-pixel gap on
        // its right.
        WAppDetailIconAdapter adapterIcon = new WAppDetailIconAdapter(this, appInfo.getPage());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new RightSpaceDecoration(36));
        binding.recyclerView.setAdapter(adapterIcon);
        //appTab
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are in matching order, intro at index 0 and score at index 1; the
        // tab clicks and the submit handler depend on index 1 holding the WAppScoreV2Fragment.
        String [] titles = {getString(2131888647), getString(2131891407)};
        fragments.add(WAppIntroV2Fragment.newInstance(appInfo));
        fragments.add(new WAppScoreV2Fragment(getMyApp(),watchData,appInfo));
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),fragments,titles);
        binding.viewPager.setAdapter(pagerAdapter);


        binding.textSeptenary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.constraintLayout.setVisibility(View.VISIBLE);
                binding.borderTextPrimary.setVisibility(View.GONE);
                showDetailTab();
            }
        });


        binding.borderTextPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any dev_server_flag value above 0 sets the isDev argument for the score request.
                boolean isDev = getMyApp().getIntValue("dev_server_flag", 0) > 0;
                // Casts pager item 1 to the score fragment and takes its current rating, relying
                // on the fragment order built above.
                WAppScoreV2Fragment fragment = (WAppScoreV2Fragment) pagerAdapter.getItem(1);
                float rate = fragment.getScore();
                // Sends the app id, rating, an empty comment text, the version, the user's eid,
                // the device type, the serial, the session key and the token. Both callbacks post
                // their view work through runOnUiThread.
                AppStoreUtils.getInstance(WAppDetailV2Activity.this).sendAppStoreScore(isDev,appInfo.getApp_id(),rate,"",appInfo.getVersion(),
                        getMyApp().getCurUser().getEid(),watchData.getDeviceType(),watchData.getMachSn(),getMyApp().getNetService().sessionKey, getMyApp().getToken(), new AppStoreUtils.OperationCallback() {
                            @Override
                            public void onFail(String errMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An error message equal to "fail" gets one toast text;
                                        // every other message gets a different one.
                                        if("fail".equals(errMsg)){
                                            ToastUtil3.showToast(WAppDetailV2Activity.this,getString(2131890615));
                                        }else{
                                            ToastUtil3.showToast(WAppDetailV2Activity.this,getString(2131887280));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String msg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the score tab gets the same already-scored
                                        // label used for other statuses below, loses its click
                                        // listener so scoring cannot reopen, and the page returns
                                        // to the detail tab.
                                        ToastUtil3.showToast(WAppDetailV2Activity.this,getString(2131887701));
                                        binding.textOctonary.setText(getString(2131887283));
                                        //移除点击事件
                                        binding.textOctonary.setOnClickListener(null);
                                        showDetailTab();
                                    }
                                });
                            }
                        });
            }
        });
        // Only status 0 or 1 lets the score tab open the scoring page.
        if (buttonState == 0 || buttonState == 1){
            binding.textOctonary.setText(getString(2131891407));
            binding.textOctonary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    binding.textSeptenary.setTextColor(getResources().getColor(2131099921));
                    binding.textOctonary.setTextColor(getResources().getColor(2131099852));
                    binding.viewPager.setCurrentItem(1);
                    binding.constraintLayout.setVisibility(View.GONE);
                    // Status 0 shows the scoring page without a submit button; status 1 shows the
                    // button with a transparent stroke and white text.
                    if (buttonState == 0){
                        binding.borderTextPrimary.setVisibility(View.GONE);
                    }else{
                        binding.borderTextPrimary.setVisibility(View.VISIBLE);
                        binding.borderTextPrimary.setStrokeColor(R.color.transparent);
                        binding.borderTextPrimary.setBackgroundResource(2131231390);
                        binding.borderTextPrimary.setTextColor(Color.parseColor("#ffffff"));
                        binding.borderTextPrimary.setText(getResources().getString(2131891444));
                    }
                }
            });
        }else{
            //已经提交了评分
            binding.textOctonary.setText(getString(2131887283));
            // Any other status shows the already-scored label and leaves the tab with no click
            // action.
            binding.textOctonary.setOnClickListener(null);
        }
        binding.borderTextSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an admin of this watch may use the button; anyone else gets a toast and
                // appInfo is left unchanged.
                if (!getMyApp().isMeAdmin(watchData)) {
                    ToastUtil3.showToast(WAppDetailV2Activity.this,getString(2131889300));
                    return;
                }

                if (appInfo == null) {
                    return;
                }
                // Flips hidden before the download starts: 0 becomes 1, and any nonzero value
                // becomes 0.
                if (appInfo.hidden == 0) {
                    appInfo.hidden = 1;
                } else {
                    appInfo.hidden = 0;
                }
                AppStoreHelper.startAppDownload(getMyApp(),WAppDetailV2Activity.this,watchData,appInfo,true);
            }
        });
        binding.borderTextTertiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports a statistics event carrying "name,version", then hands the click to
                // handleAppClick, the same helper the search page uses.
                HashMap<String,String> param = new HashMap<>();
                param.put("appinfo",appInfo.getName()+","+appInfo.getVersion());
                BaiDuStatCollect.onBaiDuStatHandlerById(WAppDetailV2Activity.this, 170,param);
                AppStoreHelper.handleAppClick(getMyApp(),WAppDetailV2Activity.this,watchData,appInfo);

            }
        });
        showDetailTab();

    }

    /**
     * super.onBackPressed runs first; when "needBackToMain" is set, the main activity is also
     * started with code "100003".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        boolean isDetailBack = getIntent().getBooleanExtra("needBackToMain",false);
        if (isDetailBack){
            getMyApp().startMainActivity(this, "100003");
            finish();
        }

    }

    /**
     * binding must exist and loadData must run before initView, and event bus registration comes
     * after the views are built, because onEvent writes to binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,2131558871);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(2131099697));
        BaiDuStatCollect.onBaiDuStatHandlerById(this,179);
        loadData();
        initView();
        // Paired with the unregister call in onDestroy.
        EventBusManager.getDefault().register(this);
        observeConnectEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; content type 1 redraws the download buttons from appInfo, and
     * every other type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean contMsgBean) {
        LogUtil.e("WAppcateGoryFragment:"+contMsgBean.getmContType());
        if(contMsgBean.getmContType() == 1){
            AppStoreHelper.updateDownloadViews(this,binding.borderTextTertiary,binding.borderTextSecondary,appInfo,"1");
        }
    }

    /**
     * Sets only the right offset of each item, so the other sides stay 0.
     */
    class RightSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public RightSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // With a space of 36, every screenshot, including the last, is followed by a 36-pixel
            // gap.
            outRect.right = space;
        }

    }

}
