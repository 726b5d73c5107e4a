/*
 * Searches the watch app store for the current user's focus watch and lists the results. Each text
 * change that leaves the field non-empty stores the word and asks WAppRecommonV2ViewModel to
 * search. The observer on its search list then shows the matching apps or, when there are none,
 * the other apps with a no-result hint. onCreate must create the view model and the adapter before
 * initView, since initView's listener and observer use both. Setting the starting word from the
 * intent at the end of initView fires the first search.
 */
package com.evdevan.xun.WatchAppStore.V2.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.V2.ViewModel.WAppRecommonV2ViewModel;
import com.evdevan.xun.WatchAppStore.V2.adapters.WAppClassifyV2Adapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppSearchList;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.ActivityWappSearchV2Binding;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the focus watch and the application object, read once at startup and used for every search
 * and click.
 */
public class WAppSearchV2Activity extends NormalAppCompatActivity {
    private ActivityWappSearchV2Binding binding;
    private WAppClassifyV2Adapter adapter;
    private WatchData focusWatch;
    private WAppRecommonV2ViewModel viewModel;
    private BralalorApp app;
    private String searchWord;

    /**
     * Takes the starting word from the "wapp_search_word" extra and the current user's focus
     * watch; the list always refers to that watch.
     */
    private void getReceiveInfo(){
        searchWord = getIntent().getStringExtra("wapp_search_word");
         app = getMyApp();
        focusWatch = app.getCurUser().getFocusWatch();
    }

    /**
     * Tapping a row fetches that app's detail by app id; tapping its state button reports a
     * statistics event with "name,version" and passes the app to handleAppClick.
     */
    private void initPreData(){
        adapter = new WAppClassifyV2Adapter(this);
        adapter.setItemClickListener(new WAppClassifyV2Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, WAppInfoSnapShot appInfo) {
                AppStoreHelper.fetchAppDetail(app,WAppSearchV2Activity.this,focusWatch,appInfo.getApp_id());
            }
        });

        adapter.setItemStateClickListener(new WAppClassifyV2Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, WAppInfoSnapShot infoApp) {
                HashMap<String,String> param = new HashMap<>();
                param.put("appinfo",infoApp.getName()+","+infoApp.getVersion());
                BaiDuStatCollect.onBaiDuStatHandlerById(WAppSearchV2Activity.this, 167,param);
                AppStoreHelper.handleAppClick(app,WAppSearchV2Activity.this,focusWatch,infoApp);

            }
        });
    }

    private void initView(){
        binding.titleBinding.tvTitle.setText(2131886527);
        binding.titleBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiDuStatCollect.onBaiDuStatHandlerById(WAppSearchV2Activity.this,168);
                finish();
            }
        });
        binding.searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field also hides the clear button through onTextChanged, and the
                // result list is hidden here as well.
                binding.searchEdit.setText("");
                binding.resultLayout.setVisibility(View.GONE);
            }
        });

        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                LogUtil.d("textChangeListner:beforeTextChanged:"+charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtil.d("textChangeListner:onTextChanged:"+charSequence.toString());
                // Empty text hides the clear button and the results without searching; every
                // non-empty change starts a new search with "1" as its last argument.
                if (!charSequence.toString().equals("")){
                    //有文字输入的情况
                    searchWord = charSequence.toString();
                    binding.searchClear.setVisibility(View.VISIBLE);
                    viewModel.searchApps(focusWatch,app,searchWord,"1");
                }else{
                    binding.searchClear.setVisibility(View.GONE);
                    binding.resultLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.d("textChangeListner:afterTextChanged:"+editable.toString());
            }
        });

        viewModel.getSearchList().observe(this, new Observer<WAppSearchList>() {
            @Override
            public void onChanged(WAppSearchList wAppSearchList) {
               // A non-empty resultapps list is shown alone; when it is empty, otherapps is shown
               // with the no-result hint visible.
               if (wAppSearchList.getResultapps().size() > 0){
                   //能搜索到关键词，就只显示关键词
                   binding.resultLayout.setVisibility(View.VISIBLE);
                   binding.noResultHint.setVisibility(View.GONE);
                   adapter.setData(wAppSearchList.getResultapps());

               }else {
                   //不能，否则进行推荐
                   binding.resultLayout.setVisibility(View.VISIBLE);
                   binding.noResultHint.setVisibility(View.VISIBLE);
                   adapter.setData(wAppSearchList.getOtherapps());
               }
                // The layout manager and the adapter are set again on every result update.
                binding.resultList.setLayoutManager( new LinearLayoutManager(WAppSearchV2Activity.this));
                binding.resultList.setAdapter(adapter);
            }
        });

        // Runs last so that the watcher and the observer already exist; a non-empty starting word
        // triggers the first search through onTextChanged.
        binding.searchEdit.setText(searchWord);
    }

    /**
     * The view model is created before initView, because the text watcher and the search-list
     * observer both use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,2131558874);
        viewModel = new ViewModelProvider(this).get(WAppRecommonV2ViewModel.class);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(2131099697));
        BaiDuStatCollect.onBaiDuStatHandlerById(this,166);
        getReceiveInfo();
        initPreData();
        initView();
        EventBusManager.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * Content type 1 redraws every row so the state buttons match the current data; other types
     * are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean contMsgBean) {
        LogUtil.e("WAppSearchV2Activity:"+contMsgBean.getmContType());
        if(contMsgBean.getmContType() == 1){
            adapter.notifyDataSetChanged();
        }
    }
}
