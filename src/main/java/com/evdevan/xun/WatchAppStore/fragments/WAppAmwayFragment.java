/*
 * Shows a paged list of app comments fetched from the app store server. Each time the view is
 * created, initData resets the paging counters, page 1 is requested, and a RecyclerView adapter is
 * built over the same comments list the network callbacks append to. The adapter's load-more
 * listener asks for the next page while currentPage is below totalPages. One row click opens app
 * details; the state-button click first fetches the app's detail and then hands a snapshot to
 * AppStoreHelper.handleAppClick. Event-bus registration spans onCreate to onDestroy, and content
 * events of type 1 redraw the rows.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.LoadMoreListener;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.WatchAppAmwayAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppAmwayComment;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppAmwayList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppDetailBean;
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

public class WAppAmwayFragment extends Fragment {
    private RecyclerView recyclerView;
    private WatchAppAmwayAdapter adapter;
    private List<WAppAmwayComment> comments;
    private WatchData watch;
    private BralalorApp app;
    /**
     * Starts at 1 so that load-more does nothing until a response reports the real page count.
     */
    private int totalPages = 1;
    /**
     * 1-based number of the page most recently requested; loadPage's callbacks compare against it.
     */
    private int currentPage = 1;

    /**
     * Runs on every view creation, so a recreated view starts again from an empty list and page 1.
     */
    private void initData() {
        comments = new ArrayList<>();
        currentPage = 1;
        totalPages = 1;
        app = (BralalorApp) getActivity().getApplication();
        watch = app.getCurUser().getFocusWatch();
    }

    private void initListener() {

        adapter.setItemAppLayoutClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index comments, the same list instance the adapter renders.
                WAppAmwayComment comment = comments.get(position);
                AppStoreHelper.fetchAppDetail(app,getContext(),watch,comment.getApp_id());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter.setItemAppStateClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // A stored value above 0 makes this true; a missing key falls back to 0, which
                // gives false.
                boolean devOrTestServer = app.getIntValue("dev_server_flag", 0) > 0;
                WAppAmwayComment comment = comments.get(position);
                AppStoreHelper.requestAppDetail(devOrTestServer, watch, app.getNetService().getAppStoreServer(), app.getToken(), comment.getApp_id(), new Callback<WAppDetailBean>() {
                    @Override
                    public void onResponse(Call<WAppDetailBean> call, Response<WAppDetailBean> response) {
                        WAppDetailBean body = response.body();
                        // A response with no body does nothing, so the tap has no visible effect.
                        if (body != null) {
                            WAppInfoSnapShot snapShot = AppStoreHelper.toSnapShotFromDetail(body);
                            AppStoreHelper.handleAppClick(app, requireActivity(), watch, snapShot);
                        }
                    }

                    @Override
                    public void onFailure(Call<WAppDetailBean> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        adapter.setmLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With currentPage 1 and totalPages 3, successive load-more calls request pages 2
                // and 3 and then stop.
                if (currentPage < totalPages){
                    currentPage += 1;
                    loadPage(currentPage);
                }
            }
        });
    }



    private void initView(View parent) {
        recyclerView = parent.findViewById(R.id.recycler_amway);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WatchAppAmwayAdapter(getContext(), comments);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests one page and appends its items to comments; it returns without any request when no
     * network service is available.
     */
    private void loadPage(int page){
        boolean devOrTestServer = app.getIntValue("dev_server_flag", 0) > 0;
        if (app.getNetService()==null){
            return;
        }
        AppStoreHelper.requestAmwayList(devOrTestServer, watch, app.getNetService().getAppStoreServer(),page, app.getToken(), new Callback<WAppAmwayList>() {
            @Override
            public void onResponse(Call<WAppAmwayList> call, Response<WAppAmwayList> response) {
                WAppAmwayList list = response.body();
                if (list!=null && list.getPL() != null){
                    // Every response updates the page count, so the load-more limit follows the
                    // server's latest figure.
                    totalPages = list.getPages();
                    LogUtil.e("XXXXX:" + list.getPL().length);
                    // If the server now reports fewer pages than the one requested, that page's
                    // items are dropped rather than appended.
                    if (currentPage > totalPages){
                        return;
                    }
                    // Pages accumulate in the order their responses arrive, and the adapter sees
                    // them through the shared list.
                    comments.addAll(Arrays.asList(list.getPL()));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<WAppAmwayList> call, Throwable t) {
                // Rolls the counter back so the next load-more retries the same page. For example,
                // if page 3 fails while currentPage is 3, it goes back to 2 and the next scroll
                // requests 3 again. Page 1 and stale failures are left alone.
                if (page == currentPage && currentPage > 1) {
                    currentPage -= 1;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // lifetime, not just while its view exists.
        EventBusManager.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_app_amway,container,false);
        // initData must run first because loadPage and initView both read comments, app and watch,
        // which it sets.
        initData();
        loadPage(currentPage);
        initView(root);
        initListener();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean bean) {
        LogUtil.e("WAppAmwayFragment:" + bean.getmContType());
        // Type 1 only redraws the rows from the existing list; nothing is refetched.
        if 	(bean.getmContType()==1)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
