/*
 * Shows a paged list of WAppAmwayComment rows for the user's focused watch, fetched page by page
 * through AppStoreHelper.requestAmwayList. Each page is appended to one comments list that the
 * adapter also holds, so adding to it and calling notifyDataSetChanged is how new rows appear. The
 * adapter's load-more callback advances currentPage while it is below totalPages, and each
 * response refreshes totalPages from the server. Tapping a row opens app details; tapping its
 * state area first requests full details, then hands a snapshot to the shared click handling. An
 * event bus event of type 1 redraws the list.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.LoadMoreListener;
import com.welderex.wear.Subscribe;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.V3.adapters.WatchAppAmwayV3Adapter;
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

public class WAppAmwayV3Fragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Page count from the last response; starting at 1 means load-more asks for nothing until the
     * first answer has arrived.
     */
    private int totalPages = 1;
    /**
     * 1-based number of the page last asked for, advanced only by the load-more listener.
     */
    private int currentPage = 1;
    /**
     * Backing list handed to the adapter in initView; rows are only ever appended here, so each
     * page lands after the previous one.
     */
    private List<WAppAmwayComment> comments;
    private WatchAppAmwayV3Adapter adapter;
    private BralalorApp app;
    private WatchData watch;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; onEvent checks for a null adapter.
        EventBusManager.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_app_amway_v3,  container, false);
        // initData must run first because loadPage reads app and watch, and initListener needs the
        // adapter that initView builds.
        initData();
        loadPage(currentPage);
        initView(view);
        initListener();
        return view;
    }

    private void initData() {
        comments = new ArrayList<>();
        app = (BralalorApp) getActivity().getApplication();
        // The focused watch is read once; every request and click in this fragment uses this same
        // watch.
        watch = app.getCurUser().getFocusWatch();
    }

    private void initListener() {
        adapter.setItemAppLayoutClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into comments, the list the adapter was
                // built with.
                WAppAmwayComment comment = comments.get(position);
                AppStoreHelper.fetchAppDetail(
                        app,
                        getContext(),
                        watch,
                        comment.getApp_id());

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        adapter.setItemAppStateClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // 先请求应用详情，再按应用状态处理

                boolean devFlag = app.getIntValue("dev_server_flag",0)> 0;
                WAppAmwayComment comment = comments.get(position);
                AppStoreHelper.requestAppDetail(
                        devFlag,
                        watch,
                        app.getNetService().getSessionId(),
                        app.getToken(),
                        comment.getApp_id(),
                        new Callback<WAppDetailBean>() {
                            @Override
                            public void onResponse(Call<WAppDetailBean> call, Response<WAppDetailBean> response) {
                                // A null body, as Retrofit gives for a non-success status, makes
                                // the tap do nothing, as does a failed call.
                                WAppDetailBean detailBean = response.body();
                                if (detailBean != null) {
                                    // The detail is reduced to a WAppInfoSnapShot, the same type
                                    // the category list passes to handleAppClick, so both screens
                                    // share that handling.
                                    WAppInfoSnapShot shot = AppStoreHelper.toSnapShotFromDetail(detailBean);
                                    AppStoreHelper.handleAppClick(
                                            app,
                                            requireActivity(),
                                            watch,
                                            shot
                                    );
                                }
                            }

                            @Override
                            public void onFailure(Call<WAppDetailBean> call, Throwable t) {

                            }
                        }
                );


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        adapter.setmLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                if (currentPage < totalPages) {
                    currentPage++;
                    loadPage(currentPage);
                }
            }
        });
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_amway_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WatchAppAmwayV3Adapter(getContext(), comments);
        recyclerView.setAdapter(adapter);

    }



    private void loadPage(int pageNo) {
        boolean devServerFlag = app.getIntValue("dev_server_flag",0) > 0;
        // Without a net service there is no session id, so the page is skipped with no request and
        // no error shown.
        if (app.getNetService() == null) {
            return;
        }

        AppStoreHelper.requestAmwayList(devServerFlag,
                watch,
                app.getNetService().getSessionId(),
                pageNo,
                app.getToken(),
                new Callback<WAppAmwayList>() {
                    @Override
                    public void onResponse(Call<WAppAmwayList> call, Response<WAppAmwayList> response) {

                        WAppAmwayList list = response.body();
                        // A missing body or page array leaves both the list and totalPages as they
                        // were.
                        if (list == null || list.getPL() == null) {
                            return;
                        }

                        // Refreshed on every answer, so the load-more bound follows what the
                        // server last reported.
                        totalPages = list.getPages();

                        LogUtil.e("XXXXX:" + list.getPL().length);


                        // Drops a page beyond the new total, e.g. currentPage 4 when the server
                        // now reports 3 pages, so no rows past the end are added.
                        if (currentPage > totalPages) {
                            return;
                        }

                        // Appended rather than replaced, so earlier pages stay above the new one.
                        comments.addAll(Arrays.asList(list.getPL()));



                        // A full redraw instead of a range insert, so every visible row is bound
                        // again.
                        adapter.notifyDataSetChanged();



                    }

                    @Override
                    public void onFailure(Call<WAppAmwayList> call, Throwable t) {

                    }
                }
        );

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean bean){
        LogUtil.e("WAppAmwayFragment:"+bean.getmContType());
        // Only type 1 triggers a full redraw. Other types are logged and ignored, as is an event
        // before the view (and its adapter) is made.
        if(bean.getmContType() == 1 && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
