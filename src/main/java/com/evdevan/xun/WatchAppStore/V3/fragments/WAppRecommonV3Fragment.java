/*
 * Shows a watch app store home page: a banner carousel, three horizontally scrolling app grids
 * (recommended, updated, weekly hot) and a search box that opens WAppSearchV3Activity.
 * onCreateView inflates the binding and sets up the banner and the touch hooks. onActivityCreated
 * then resolves the app and focused watch, starts the ViewModel loads and wires the adapters and
 * LiveData observers. Banner and list data arrive through those observers. Nearly every tap goes
 * through resetSearch first, so the keyboard, search text and dimming mask are dismissed before
 * any navigation. Registration with the event bus lasts from onCreate to onDestroy and redraws the
 * grids when content type 1 is posted.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.V2.ViewModel.WAppRecommonV2ViewModel;
import com.evdevan.xun.WatchAppStore.V2.fragments.ClassType1Fragment;
import com.evdevan.xun.WatchAppStore.V2.fragments.ClassType2Fragment;
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppSearchV3Activity;
import com.evdevan.xun.WatchAppStore.V3.adapters.IFragmentKeyListener;
import com.evdevan.xun.WatchAppStore.V3.adapters.WAppClassifyV3Adapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppListSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WClassifySnapshot;
import com.evdevan.xun.WatchAppStore.utils.GlideImageLoader;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.FragmentWAppRecommonV3Binding;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that also serves as an IFragmentKeyListener, so a host can ask it to drop the keyboard
 * without losing the typed search text.
 */
public class WAppRecommonV3Fragment extends Fragment implements IFragmentKeyListener {
    private FragmentWAppRecommonV3Binding binding;
    /**
     * One adapter per grid; they are created in initListeners, so they stay null until
     * onActivityCreated has run.
     */
    private WAppClassifyV3Adapter recommendAdapter, updateAdapter, weekHotAdapter;
    private BralalorApp app;
    private WatchData watchData;
    private WAppRecommonV2ViewModel viewModel;

    /**
     * Sent as the "source" value in the install or open statistic (id 164), which marks the click
     * as coming from this page.
     */
    private String sourceTag = "recommend";
    private void initListeners() {
        // A horizontal GridLayoutManager with span 3 gives three rows that scroll sideways and
        // fill each column top to bottom; for example, 7 apps take three columns (3, 3 and 1).
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
        binding.recommendList.setLayoutManager(layoutManager);
        recommendAdapter = new WAppClassifyV3Adapter(getContext(), true);
        // A tap on the item body only fetches the app's detail by app id. The state control below
        // logs the statistic and hands the whole snapshot to handleAppClick.
        recommendAdapter.setItemClickListener((view, v, info) -> {
            resetSearch();
            AppStoreHelper.fetchAppDetail(app,getContext(),watchData,info.getApp_id());
        });
        recommendAdapter.setItemStateClickListener((view, v, info) -> {
            resetSearch();
            HashMap<String, String> map = new HashMap<>();
            map.put("source", sourceTag);
            // The app name and version are joined with a comma, e.g. name "Clock" and version
            // "1.2" give "Clock,1.2".
            map.put("appinfo", info.getName() + "," + info.getVersion());
            BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 164, map);
            AppStoreHelper.handleAppClick(app,requireActivity(),watchData,info);
        });
        binding.recommendList.setAdapter(recommendAdapter);

        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
        binding.updateList.setLayoutManager(layoutManager1);
        updateAdapter = new WAppClassifyV3Adapter(getContext(), true);
        updateAdapter.setItemClickListener((view, v, info) -> {
            resetSearch();
            AppStoreHelper.fetchAppDetail(app,getContext(),watchData,info.getApp_id());
        });
        updateAdapter.setItemStateClickListener((view, v, info) -> {
            resetSearch();
            HashMap<String, String> map = new HashMap<>();
            map.put("source", sourceTag);
            map.put("appinfo", info.getName() + "," + info.getVersion());
            BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 164, map);
            AppStoreHelper.handleAppClick(app,requireActivity(),watchData,info);
        });
        binding.updateList.setAdapter(updateAdapter);

        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(getContext(),3,GridLayoutManager.HORIZONTAL,false);
        binding.weekHotList.setLayoutManager(layoutManager2);
        weekHotAdapter = new WAppClassifyV3Adapter(getContext(),true);
        // Same behaviour as the other two grids, written with anonymous classes instead of
        // lambdas.
        weekHotAdapter.setItemClickListener(new WAppClassifyV3Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WAppInfoSnapShot appInfoSnapShot) {
                resetSearch();
                AppStoreHelper.fetchAppDetail(app,getContext(),watchData,appInfoSnapShot.getApp_id());
            }
        });
        weekHotAdapter.setItemStateClickListener(new WAppClassifyV3Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WAppInfoSnapShot appInfoSnapShot) {
                resetSearch();
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("source",sourceTag);
                map.put("appinfo",appInfoSnapShot.getName()+","+appInfoSnapShot.getVersion());
                BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 164,map);

                AppStoreHelper.handleAppClick(app,requireActivity(),watchData,appInfoSnapShot);
            }
        });
        binding.weekHotList.setAdapter(weekHotAdapter);

        // The image URLs are collected in the same order as the beans, so the position the banner
        // reports matches wAppBannerBeans.get(position) in the click handler.
        viewModel.getBanners().observe(getViewLifecycleOwner(), new Observer<List<WAppBannerBean>>() {
            @Override
            public void onChanged(List<WAppBannerBean> wAppBannerBeans) {
                List<String> images = new ArrayList<>();
                for(WAppBannerBean bannerBean:wAppBannerBeans){
                    images.add(bannerBean.getBannerUrl());
                }

                // The listener is replaced on every emission, so clicks always index into the
                // latest banner list.
                binding.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        resetSearch();
                        BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 162);
                        WAppBannerBean bean = wAppBannerBeans.get(position);
                        // Any exception while reading the banner fields is printed and the click
                        // then does nothing.
                        try {
                            // Type "0" with a non-empty target URL opens that URL in
                            // HelpWebActivity. Every other banner is treated as an app and opens
                            // its detail by app id.
                            if(bean.getBanner().getBannerType().equals("0")&&!bean.getBanner().getToUrl().isEmpty()) {
                                Intent intent = new Intent(getContext(), HelpWebActivity.class);
                                intent.putExtra("help_url", bean.getBanner().getToUrl());
                                startActivity(intent);
                            }else {
                                AppStoreHelper.fetchAppDetail(app,getContext(),watchData,bean.getApp_id());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                binding.banner.setImages(images);
                // start() has to follow setImages so the carousel renders the new list.
                binding.banner.start();
            }
        });

        // One list snapshot carries every section. Each grid picks its own classify by key:
        // "recommend", "update" and "weekHot".
        viewModel.getRecommendSnapShot().observe(getViewLifecycleOwner(), new Observer<WAppListSnapShot>() {
            @Override
            public void onChanged(WAppListSnapShot wAppListSnapShot) {
                WClassifySnapshot updateclassify = AppStoreHelper.findClassify(wAppListSnapShot,"update");
                WClassifySnapshot recommondclassify = AppStoreHelper.findClassify(wAppListSnapShot,"recommend");
                recommendAdapter.setSnapshot(recommondclassify);
                updateAdapter.setSnapshot(updateclassify);

                WClassifySnapshot weekHotclassify = AppStoreHelper.findClassify(wAppListSnapShot,"weekHot");
                weekHotAdapter.setSnapshot(weekHotclassify);
            }
        });

        List<String> titles = new ArrayList<String>();
        titles.add(this.getString(R.string.watch_apps));
        titles.add(this.getString(R.string.watch_apps));
        List<Fragment> fragmentListList = new ArrayList<>();
        fragmentListList.add(new ClassType1Fragment());
        fragmentListList.add(new ClassType2Fragment());

        // Clearing the text fires onTextChanged with an empty string, which hides this clear
        // button again.
        binding.searchClear.setOnClickListener(v -> binding.searchEdit.setText(""));

        // Only the keyboard's search action with non-empty text starts a search. Returning false
        // leaves the event unconsumed, so the default editor handling still runs.
        binding.searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                if (!"".equals(textView.getText().toString())) {
                    Intent intent = new Intent(getContext(), WAppSearchV3Activity.class);
                    intent.putExtra("wapp_search_word", textView.getText().toString());
                    requireContext().startActivity(intent);
                    resetSearch();
                }
            }
            return false;
        });

        // Gaining focus shows the mask. Losing focus does not hide it here; resetSearch and
        // hideKeyboard do that.
        binding.searchEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                binding.searchMask.setVisibility(View.VISIBLE);
            }
        });

        // A tap on the mask is how the user leaves search without searching.
        binding.searchMask.setOnClickListener(v -> {
            resetSearch();
        });

        binding.searchEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("textChangeListner:beforeTextChanged:"+s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("textChangeListner:onTextChanged:"+s.toString());
                // The clear button is visible only while the box holds text.
                if(!s.toString().equals("")){
                    binding.searchClear.setVisibility(View.VISIBLE);
                }else {
                    binding.searchClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("textChangeListner:afterTextChanged:"+s.toString());
            }
        });

        binding.searchEdit.setOnClickListener(v -> {
            BaiDuStatCollect.onBaiDuStatHandlerById(getContext(), 161);
        });

        // Returning false lets touches reach the EditText's normal focus and click handling.
        // bindTouchListeners skips EditText, so this is the only touch listener on the search box.
        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    /**
     * Hides the soft keyboard, empties the search box, hides the mask and drops focus. It needs
     * the binding, so it is only usable once onCreateView has run. The getContext() check makes it
     * a no-op while the fragment is detached.
     */
    private void resetSearch() {
        if(getContext() == null) return;

        InputMethodManager im = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(im != null) im.hideSoftInputFromWindow(binding.searchEdit.getWindowToken(),0);

        binding.searchEdit.setText("");
        binding.searchMask.setVisibility(View.GONE);
        binding.searchEdit.clearFocus();

    }

    /**
     * Unlike resetSearch, this keeps the typed text. It hides the keyboard from whichever view
     * holds focus, falling back to the search box's window when no view is focused.
     */
    @Override
    public void hideKeyboard()
    {
        if(getContext() == null) return;
        if(binding == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && imm.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            } else {
                imm.hideSoftInputFromWindow(binding.searchEdit.getWindowToken(), 0);
            }
        }

        // The mask is hidden together with the keyboard so it cannot be left covering the page.
        if (binding.searchMask.getVisibility() == View.VISIBLE) {
            binding.searchMask.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: app and watchData must be set before the loads and before initListeners,
     * because the click handlers read those fields. The observers use getViewLifecycleOwner, which
     * exists only after onCreateView. If there is no activity, nothing is wired and the adapters
     * stay null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getActivity() == null) return;
        app = (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().getFocusWatch();
        viewModel = new ViewModelProvider(this).get(WAppRecommonV2ViewModel.class);
        viewModel.loadBanners(watchData,app);
        viewModel.loadRecommendSnapShotV2(watchData,app);
        initListeners();
    }



    /**
     * Registering here and unregistering in onDestroy keeps the subscription alive while the view
     * may not exist, which is why onEvent checks the adapters.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initBanner and bindTouchListeners both depend on the binding, so they run right after
        // inflation.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_w_app_recommon_v3,container,false);
        initBanner();
        bindTouchListeners(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where notifyDataSetChanged may touch
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean WAppContMsgBean){
        LogUtil.e("WAppRecommFragment:"+WAppContMsgBean.getmContType());
        // Only content type 1 redraws the three lists. Other types are just logged, as is an event
        // before the view (and its adapters) is made.
        if(WAppContMsgBean.getmContType()==1 && recommendAdapter != null){
            recommendAdapter.notifyDataSetChanged();
            updateAdapter.notifyDataSetChanged();
            weekHotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto play runs only between onStart and onStop, so the carousel stops cycling while the
        // fragment is not visible.
        binding.banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.banner.stopAutoPlay();
    }

    /**
     * Sets up the carousel look and timing once per view. The images themselves come later from
     * the banner observer. The 3000 ms delay is the time each slide is shown.
     */
    void initBanner(){
        //设置banner样式
        binding.banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        binding.banner.setIndicatorGravity(6);
        //设置图片加载器
        binding.banner.setImageLoader(new GlideImageLoader());

        //设置banner动画效果
        binding.banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        binding.banner.isAutoPlay(true);
        //设置轮播时间
        binding.banner.setDelayTime(3000);
        binding.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Walks the view tree recursively and gives every non-EditText view, containers included, a
     * touch hook that calls resetSearch. Returning false lets the touch carry on to the view's
     * normal handling. EditText is skipped so that touching the search box does not wipe it. Only
     * views present at the time of the call are reached; rows a RecyclerView creates later get no
     * hook.
     */
    public void bindTouchListeners(View view){
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    resetSearch();
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                bindTouchListeners(innerView);
            }
        }
    }

}
