/*
 * Lists the apps of one category, whose id is passed to newInstance and stored as a fragment
 * argument. onCreate reads that id, resolves the app and focused watch, creates the backing list
 * and registers on the event bus. onCreateView builds the RecyclerView and empty view before
 * requesting the category list. Each response replaces the list and switches between the list and
 * the blank view. Row taps open app details, and state-button taps pass the row's snapshot
 * straight to AppStoreHelper.handleAppClick.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.WatchAppClassifyAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppClassifyList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppCategoryFragment extends Fragment {
    /**
     * Read from the "category_type" argument; it stays null when the fragment has no arguments.
     */
    private String categoryType;
    private RecyclerView recyclerView;
    private WatchAppClassifyAdapter adapter;
    private List<WAppInfoSnapShot> watchAppList;
    private View emptyView;
    private Context context;
    private BralalorApp app;
    private WatchData watch;

    /**
     * Fetches the category list; it returns without a request when no network service is
     * available, leaving the list empty and both views as inflated.
     */
    private void initData() {
        if (app.getNetService()==null){
            return;
        }
        boolean devOrTestServer = app.getIntValue("dev_server_flag", 0) > 0;
        AppStoreHelper.requestClassifyList(devOrTestServer, watch, app.getNetService().getAppStoreServer(), app.getToken(),categoryType, new Callback<WAppClassifyList>() {
            @Override
            public void onResponse(Call<WAppClassifyList> call, Response<WAppClassifyList> response) {
                WAppClassifyList body = response.body();
                if (body != null && body.getPL()!= null){
                    // Clearing before addAll replaces the contents, so repeated fetches never
                    // duplicate rows.
                    watchAppList.clear();
                    watchAppList.addAll(Arrays.asList(body.getPL()));
                    LogUtil.i("WAppCategoryFragment" ,"GetClassifyListFromCloud " + categoryType + " mWatchAppList.size=" + watchAppList.size());
                    adapter.notifyDataSetChanged();

                    // An empty array shows the blank view. A null body or null array skips this
                    // block and leaves visibility unchanged.
                    if (watchAppList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are ignored; the list keeps whatever it last showed.
            @Override
            public void onFailure(Call<WAppClassifyList> call, Throwable t) {

            }
        });
    }

    private void initView(View parent) {
        recyclerView = parent.findViewById(R.id.watch_app_classify_list);
        emptyView = parent.findViewById(R.id.watchapp_content_ll_all_blank);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WatchAppClassifyAdapter(context,watchAppList);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index watchAppList, the list the adapter was built with.
                WAppInfoSnapShot snapShot = watchAppList.get(position);
                AppStoreHelper.fetchAppDetail(app,getContext(),watch,snapShot.getApp_id());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter.setItemStateClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                WAppInfoSnapShot snapShot = watchAppList.get(position);
                // The row's snapshot is used as-is, with no detail request first.
                AppStoreHelper.handleAppClick(app,requireActivity(),watch,snapShot);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * The id travels in the arguments bundle under the same key onCreate reads, so it survives the
     * framework recreating the fragment.
     */
    public static WAppCategoryFragment newInstance(String id) {
        WAppCategoryFragment fragment = new WAppCategoryFragment();
        Bundle args = new Bundle();
        args.putString("category_type", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryType = getArguments().getString("category_type");
        }
        context = getContext();
        // When the activity is gone, this returns before app, watch and the list are set and
        // before the fragment registers for events.
        if (PhotoThumbnailLoader.isActivityGone(getActivity())) {
            return;
        }
        app = ((BralalorApp)getActivity().getApplication());
        watch = app.getCurUser().getFocusWatch();
        watchAppList = new ArrayList<>();
        EventBusManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_classify_item, container, false);
        // The view is built first so the adapter and empty view exist by the time the response
        // handler uses them.
        initView(view);
        initData();
        initListener();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean bean) {
        LogUtil.e("WAppcateGoryFragment:" + bean.getmContType());
        // Type 1 redraws rows from the current list without fetching again.
        if 	(bean.getmContType()==1)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
