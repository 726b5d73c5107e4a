/*
 * Shows the focused watch's apps in three sections (updating, installing and installed), filled
 * from one server request. onCreateView binds the views, builds the three backing lists, starts
 * the request, attaches one RecyclerView adapter per list and then wires click handlers, in that
 * order because each step uses what an earlier one created. A successful response goes through
 * bindMineList into one populateSection call per section, which refills that list in place and
 * shows or hides its card. An event bus message of type 1 reruns the request. Each list object is
 * created once, handed to its adapter and read by its click listeners.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.WatchAppClassifyAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppMineList;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppMineFragment extends Fragment {
    private static final String TAG = "WAppMineFragment";
    /**
     * context, app and focusWatch are filled once in initData and reused by every request and
     * click handler after that.
     */
    private Context context;
    private BralalorApp app;
    private WatchData focusWatch;
    @BindView(R.id.mNoInfoTv)
    TextView mNoInfoTv;

    @BindView(R.id.mInstalledCard)
    CardView mInstalledCard;//安装完成。
    /**
     * Counter for the installed section; the _0, _1 and _2 suffixes map to updating, installing
     * and installed respectively.
     */
    @BindView(R.id.mTv_ShowNum_2)
    TextView mTvShowNum_2;
    @BindView(R.id.mInstalledRecyclerView)
    RecyclerView mInstalledRecyclerView;
    private WatchAppClassifyAdapter installedAdapter;
    /**
     * Each section's list is created in initData and never reassigned. populateSection clears and
     * refills the same object, so the adapter and the click listeners keep reading the current
     * rows.
     */
    private List<WAppInfoSnapShot> installedList;

    @BindView(R.id.mInstallingCard)
    CardView mInstallingCard;//安装中...
    @BindView(R.id.mTv_ShowNum_1)
    TextView mTvShowNum_1;
    @BindView(R.id.mInstallingRecyclerView)
    RecyclerView mInstallingRecyclerView;
    private WatchAppClassifyAdapter installingAdapter;
    private List<WAppInfoSnapShot> installingList;

    @BindView(R.id.mUpdatingCard)
    CardView mUpdatingCard;//更新中...
    @BindView(R.id.mTv_ShowNum_0)
    TextView mTvShowNum_0;
    @BindView(R.id.mUpdatingRecyclerView)
    RecyclerView mUpdatingRecyclerView;
    private WatchAppClassifyAdapter updatingAdapter;
    private List<WAppInfoSnapShot> updatingList;

    public WAppMineFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription lasts for the
        // fragment's whole lifetime rather than only while its view exists.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_wapp_layout, container, false);
        // Binding comes first: later steps and the request's callback touch the bound cards,
        // counters and RecyclerViews.
        ButterKnife.bind(this, view);
        // initData must precede the request, which reads app and focusWatch, and setRecyclerView,
        // which hands the lists to the adapters. initListener must follow setRecyclerView because
        // it attaches to the adapters created there.
        initData();
        requestMineList();
        setRecyclerView();
        initListener();
        return view;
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
        LogUtil.e("WAppAmwayFragment:"+bean.getmContType());
        if(bean.getmContType() == 1) {
            requestMineList();
        }
    }
    private void initData() {
        context = getActivity();
        // Requires the host activity's application to be a BralalorApp with a current user. The
        // focused watch is read only here.
        app = (BralalorApp) getActivity().getApplication();
        focusWatch = app.getCurUser().getFocusWatch();
        updatingList = new ArrayList<>();
        installingList = new ArrayList<>();
        installedList = new ArrayList<>();
    }

    private void initListener() {
        setWatchAppItemClickListener(updatingAdapter, updatingList);
        setWatchAppItemClickListener(installingAdapter, installingList);
        setWatchAppItemClickListener(installedAdapter, installedList);
    }


    /**
     * The three sections are set up identically, each with its own LinearLayoutManager and an
     * adapter over its own list with setShowState(false).
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager_0 = new LinearLayoutManager(context);
        mInstallingRecyclerView.setLayoutManager(layoutManager_0);
        installingAdapter = new WatchAppClassifyAdapter(context, installingList);
        installingAdapter.setShowState(false);
        mInstallingRecyclerView.setAdapter(installingAdapter);

        LinearLayoutManager layoutManager_1 = new LinearLayoutManager(context);
        mInstalledRecyclerView.setLayoutManager(layoutManager_1);
        installedAdapter = new WatchAppClassifyAdapter(context, installedList);
        installedAdapter.setShowState(false);
        mInstalledRecyclerView.setAdapter(installedAdapter);

        LinearLayoutManager layoutManager_2 = new LinearLayoutManager(context);
        mUpdatingRecyclerView.setLayoutManager(layoutManager_2);
        updatingAdapter = new WatchAppClassifyAdapter(context, updatingList);
        updatingAdapter.setShowState(false);
        mUpdatingRecyclerView.setAdapter(updatingAdapter);
    }


    //向服务器请求已安装、待安装和待更新列表
    private void requestMineList(){
        // Any stored dev_server_flag above 0 sets beta to true; an absent flag reads as 0, so beta
        // is false.
        boolean beta = this.app.getIntValue("dev_server_flag", 0) > 0;
        AppStoreHelper.requestMineList(beta,
                focusWatch,
                app.getNetService().getAppStoreService(),
                app.getToken(),
                new Callback<WAppMineList>() {
                    @Override
                    public void onResponse(Call<WAppMineList> call, Response<WAppMineList> response) {
                        LogUtil.e(TAG+" has mine list");
                        // Lists are rebound only when the body exists, RC equals 1 and PL is
                        // present. Otherwise, and also on failure, the sections keep whatever they
                        // showed before.
                        WAppMineList bean = response.body();
                        if (bean != null && bean.getRC() == 1 && bean.getPL() != null) {
                            bindMineList(bean);
                        }
                    }

                    @Override
                    public void onFailure(Call<WAppMineList> call, Throwable t) {
                    }
                });
    }
    /**
     * Refills each section from its array in PL, then shows the no-info text only when all three
     * arrays are empty. Example: updating 0, to-install 2 and installed 0 hides the updating and
     * installed cards, shows the installing card with count 2, and hides mNoInfoTv.
     */
    private void bindMineList(WAppMineList bean){
        populateSection(bean.getPL().getInstalllist(), installedList, mInstalledCard, mTvShowNum_2, installedAdapter);
        populateSection(bean.getPL().getToinstalllist(), installingList, mInstallingCard, mTvShowNum_1, installingAdapter);
        populateSection(bean.getPL().getUpdatelist(), updatingList, mUpdatingCard, mTvShowNum_0, updatingAdapter);
        // 判断三个列表是否都为空
        boolean isUpdatingEmpty = bean.getPL().getUpdatelist().length <= 0;
        boolean isInstallingEmpty = bean.getPL().getToinstalllist().length <= 0;
        boolean isInstalledEmpty = bean.getPL().getInstalllist().length <= 0;

        if (isUpdatingEmpty && isInstallingEmpty && isInstalledEmpty) {
            // 所有列表为空时，显示无信息
            mNoInfoTv.setVisibility(View.VISIBLE);
        } else {
            // 任一列表有信息时，隐藏无信息
            mNoInfoTv.setVisibility(View.GONE);
        }
    }
    //给RecyclerView1，2，3添加点击事件
    private void setWatchAppItemClickListener(WatchAppClassifyAdapter adapter, List<WAppInfoSnapShot> list) {
        // A row tap opens the app's detail for the focused watch by app_id. The position indexes
        // the same list that populateSection refills, so it reads the current data. Long presses
        // do nothing.
        adapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                WAppInfoSnapShot item = list.get(position);
                AppStoreHelper.fetchAppDetail(app, context, focusWatch, item.getApp_id());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // The separate state listener passes the whole snapshot, the host activity and the focused
        // watch to handleAppClick. requireActivity throws if the fragment is no longer attached.
        adapter.setItemStateClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                WAppInfoSnapShot clickItem = list.get(position);
                AppStoreHelper.handleAppClick(app,
                        requireActivity(),
                        focusWatch,
                        clickItem
                );

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    // 通用方法：处理列表更新和UI显示
    private void populateSection(WAppInfoSnapShot[] appList,
                                 List<WAppInfoSnapShot> targetList,
                                 CardView card,
                                 TextView countTextView,
                                 WatchAppClassifyAdapter adapter) {
        // Clearing first makes each response replace the section instead of appending to it.
        targetList.clear();
        // Example: three entries make the card visible, leave three rows in targetList and set the
        // counter to "3". With no entries the card is hidden, the adapter is not notified and the
        // counter keeps its old text.
        if (appList.length > 0) {
            card.setVisibility(View.VISIBLE);
            for (WAppInfoSnapShot list : appList) {
                targetList.add(list);
            }
            adapter.notifyDataSetChanged();
            countTextView.setText(String.valueOf(appList.length));
        } else {
            card.setVisibility(View.GONE);
        }
    }

}
