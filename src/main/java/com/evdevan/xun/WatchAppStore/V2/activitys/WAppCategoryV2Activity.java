/*
 * Lists the apps of one app-store category for the focused watch. The classify_type intent extra
 * picks both the screen title and the category to query. onCreate reads the type and builds the
 * title and back button. Only when the net service and its websocket are ready does it get the
 * ViewModel, start the load and observe the resulting list. Each emitted list rebuilds the
 * adapter: row clicks open app details, and state-button clicks log a stat and pass the app to
 * AppStoreHelper. The activity stays registered on the event bus from onCreate to onDestroy so a
 * content event can redraw the list.
 */
package com.evdevan.xun.WatchAppStore.V2.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.V2.ViewModel.WAppCategoryV2ViewModel;
import com.evdevan.xun.WatchAppStore.V2.adapters.WAppClassifyV2Adapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.databinding.ActivityWappCategoryV2Binding;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class WAppCategoryV2Activity extends NormalAppCompatActivity {

    private ActivityWappCategoryV2Binding binding;

    private WAppCategoryV2ViewModel viewModel;

    /**
     * Raw classify_type extra. It must be set before initView and initData, which both read it.
     */
    private String classifyType;

    /**
     * Null until the first list arrives, and it stays null when loading was skipped. onEvent
     * checks for this.
     */
    private WAppClassifyV2Adapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wapp_category_v2);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        BaiDuStatCollect.onBaiDuStatHandlerById(this,169);
        // Must run before initView. Its switch on a null String throws NullPointerException, so
        // the extra has to be present.
        readClassifyType();
        initView();
        // The list loads only when the net service exists and its bridge is up. Otherwise a toast
        // is shown, and viewModel and adapter stay null.
        if(getMyApp().getNetService()!=null&&getMyApp().getNetService().isWebsocketReady()){
            initData();
            EventBusManager.getDefault().register(this);
        }else{
            ToastUtil3.showToast(this, getString(R.string.network_jam), Toast.LENGTH_SHORT);
            // Registered on both paths so the unregister in onDestroy always has a matching
            // register.
            EventBusManager.getDefault().register(this);
        }
    }

    private void initData() {
        // Scoped to this activity through ViewModelProvider, so the same instance is returned
        // across configuration changes.
        viewModel = new ViewModelProvider(this).get(WAppCategoryV2ViewModel.class);
        // The load starts before observing. LiveData delivers its current or later value once the
        // activity is at least started.
        viewModel.loadCategories(getMyApp().getCurUser().getFocusWatch(), getMyApp(), classifyType);
        viewModel.getCategories().observe(this, new Observer<List<WAppInfoSnapShot>>() {
            @Override
            public void onChanged(final List<WAppInfoSnapShot> list) {
                // A new adapter and layout manager are set on every emission, so each list
                // replaces the whole recycler contents. onEvent then refreshes this newest
                // adapter.
                adapter = new WAppClassifyV2Adapter(WAppCategoryV2Activity.this);
                adapter.setShowState(true);
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(WAppCategoryV2Activity.this));
                binding.recyclerView.setAdapter(adapter);
                adapter.setData(list);
                adapter.setItemClickListener(new WAppClassifyV2Adapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, WAppInfoSnapShot infoSnapShot) {
                        // Row taps only open the detail page. The stat is logged for state-button
                        // taps alone.
                        AppStoreHelper.fetchAppDetail(getMyApp(), WAppCategoryV2Activity.this, getMyApp().getCurUser().getFocusWatch(), infoSnapShot.getApp_id());
                    }
                });
                adapter.setItemStateClickListener(new WAppClassifyV2Adapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, WAppInfoSnapShot infoSnapShot) {
                        // The stat records "name,version" and the visible title, which is the
                        // category label set in initView.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appinfo", infoSnapShot.getName()+","+infoSnapShot.getVersion() );
                        map.put("source", binding.titleBinding.tvTitle.getText().toString());
                        BaiDuStatCollect.onBaiDuStatHandlerById(WAppCategoryV2Activity.this,170,map);
                        AppStoreHelper.handleAppClick(getMyApp(), WAppCategoryV2Activity.this, getMyApp().getCurUser().getFocusWatch(), infoSnapShot);
                    }
                });
            }
        });
    }


    private void initView() {
        // The title comes in two steps: the type string becomes a position, then the position
        // picks a string. Example: "social" gives 3, which shows R.string.classify_child. An
        // unknown type keeps -1, so no case matches and the classify_recommend default stays.
        int position = -1;
        switch (classifyType) {
            case "learn":
                position = 1;
                break;
            case "puzzle":
                position = 2;
                break;
            case "social":
                position = 3;
                break;
            case "music":
                position = 4;
                break;
            case "free":
                position = 5;
                break;
            case "system":
                position = 6;
                break;
            default:
                break;
        }
        String title = getString(R.string.classify_recommend);
        switch (position) {
            case 1:
                title = getString(R.string.classify_recommend);
                break;
            case 2:
                title = getString(R.string.classify_puzzle);
                break;
            case 3:
                title = getString(R.string.classify_child);
                break;
            case 4:
                title = getString(R.string.classify_social);
                break;
            case 5:
                title = getString(R.string.title_middle_more);
                break;
            case 6:
                title = getString(R.string.classify_system);
                break;
        }
        binding.titleBinding.tvTitle.setText(title);
        binding.titleBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stat is logged before finish so the back tap is recorded.
                BaiDuStatCollect.onBaiDuStatHandlerById(WAppCategoryV2Activity.this,171);
                finish();
            }
        });
    }

    private void readClassifyType() {
        classifyType = getIntent().getStringExtra("classify_type");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean contMsgBean){
        LogUtil.e("WAppcateGoryFragment:"+contMsgBean.getmContType());
        // Only content type 1 redraws. The adapter's current data is redrawn as is, not reloaded
        // from the ViewModel.
        if(contMsgBean.getmContType()==1){
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }
}
