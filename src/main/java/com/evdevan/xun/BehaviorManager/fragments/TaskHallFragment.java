/*
 * Shows a task hall for the focused watch: the list is filled first from a cached JSON copy and
 * then from the network, and a popup narrows it by category. The fragment forwards its fetch,
 * cache and filter calls to a TaskHallPresenter. The results arrive through the TaskHallView
 * callbacks onTaskListLoaded, showTaskList and showFilteredTasks. Two lists are kept: taskInfos
 * holds the full set and displayedTasks is what the adapter renders, so each result refills
 * displayedTasks in place. onActivityCreated sets things up in a fixed order: initData,
 * initRecyclerView, cache load, network load, then the popup build.
 */
package com.evdevan.xun.BehaviorManager.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.DensityUtil3;
import com.welderex.wear.AppDownloadManager;
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.TaskHallView;
import com.welderex.wear.FilterPopup;
import com.welderex.wear.TaskHallPresenter;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.BehaviorManager.activitys.CloudTaskDetailActivity;
import com.evdevan.xun.BehaviorManager.activitys.LocalTaskDetailActivity;
import com.evdevan.xun.BehaviorManager.activitys.NewTaskActivity;
import com.evdevan.xun.BehaviorManager.adapters.TaskHallAdapter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.RewardInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TaskHallFragment extends Fragment implements TaskHallView {
    /**
     * Built by showFilterPopup and built again after each dismiss; it has to exist before the
     * screen icon is tapped, because screenTaskHallAction shows it directly.
     */
    private FilterPopup filterPopup;
    private Context context;
    private TaskHallAdapter adapter;
    /**
     * Full task set from the latest load; category filters always read from this list, never from
     * displayedTasks.
     */
    private List<TaskDetailInfo> taskInfos;
    /**
     * The list handed to TaskHallAdapter; every update clears and refills this same object and
     * then calls notifyDataSetChanged, so it is never reassigned.
     */
    private List<TaskDetailInfo> displayedTasks;

    private BralalorApp app;
    private WatchData watchData;
    /**
     * Selected tab: 1 edu, 2 sport, 3 family love, 4 reason def, 5 all, matching the cases in
     * updateFilterTabs; starting at 5 makes the all tab look selected on first open.
     */
    private int filterType=5;
    /**
     * Declared as the view interface but holds a TaskHallPresenter bound to this fragment;
     * fetchCloudTasks, loadCachedTasks and filterTasks below only forward to it.
     */
    private TaskHallView taskhallview = new TaskHallPresenter(this);
    private Unbinder unbinder;

    @BindView(R.id.tv_detail_info_list) RecyclerView mDataInfoList;
    @BindView(R.id.iv_task_hall_screen) ImageView mIvTaskHallScreen;

    @Override
    public void fetchCloudTasks(HaviorRequestInfo info){
        taskhallview.fetchCloudTasks(info);
    }
    @Override
    public void onTaskListLoaded(TaskListInfo info) {
        // A null reply or a reply with a null list leaves both lists and the cache untouched.
        if (info==null || info.getList()==null)
            return;
        LogUtil.e("taskList:"+info.getList().size()+":"+new Gson().toJson(info));
        // Only a reply with code 0 is cached, keyed by the watch eid, so a failed reply never
        // replaces the last good copy that onActivityCreated reads back.
        if (info.getCode()==0){
            app.setValue("task_hall_network_sp_data"+ watchData.getEid(), new Gson().toJson(info));
        }
        // filterTaskList works on taskInfos with false as its third argument, where the list
        // fragment passes true; displayedTasks then gets the whole result, so a reload shows every
        // task even if a category was picked before.
        TaskAttrHelper.filterTaskList(info,taskInfos,false, context);
        displayedTasks.clear();
        displayedTasks.addAll(taskInfos);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void loadCachedTasks(HaviorRequestInfo info){
        taskhallview.loadCachedTasks(info);
    }
    @Override
    public void filterTasks(BaseVPInfo info, List<TaskDetailInfo> list){
        taskhallview.filterTasks(info,list);
    }
    @Override
    public void showFilteredTasks(List<TaskDetailInfo> filtered) {
        // 过滤后的任务列表
        if (filtered.size()==0)
            ToastUtil3.show(context,context.getString(R.string.task_info_no_category),Toast.LENGTH_SHORT);
        displayedTasks.clear();
        displayedTasks.addAll(filtered);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTaskList(TaskListInfo info) {
        // Same refresh as onTaskListLoaded but with no null check and no caching.
        TaskAttrHelper.filterTaskList(info,taskInfos,false, context);
        displayedTasks.clear();
        displayedTasks.addAll(taskInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initData sets app, watchData and both lists that initRecyclerView and the
        // loads use, and the cache is requested before the network so stored tasks can appear
        // first.
        super.onActivityCreated(savedInstanceState);
        initData();
        initRecyclerView();
        //加载缓存
        String cacheTaskList = app.getStringValue("task_hall_network_sp_data"+ watchData.getEid(),"");
        // The cached JSON, or the given default when nothing is stored, travels in the first slot
        // of HaviorRequestInfo with no key or token.
        HaviorRequestInfo cacheInfo =new HaviorRequestInfo(cacheTaskList ,null,null);
        loadCachedTasks(cacheInfo);
        //从网络加载
        if (app.getNetService()!=null){
            // The task fetch waits for fetchAppStore to report back; onFail and onSuccess send the
            // same cloud request, so the tasks load whatever the app store result is.
            AppDownloadManager.getInstance(context).fetchAppStore(app.getCurUser().getFocusWatch().getEid(), app, new AppStoreUtils.OperationCallback() {
                @Override
                public void onFail(String reason) {
                    HaviorRequestInfo info =new HaviorRequestInfo(watchData.getEid(),app.getNetService().aesKey,app.getToken());
                    fetchCloudTasks(info);
                }

                @Override
                public void onSuccess(String info) {
                    HaviorRequestInfo requestInfo = new HaviorRequestInfo(watchData.getEid(),app.getNetService().aesKey,app.getToken());
                    fetchCloudTasks(requestInfo);
                }
            });
        }

        // Builds the popup without showing it; it is shown only from screenTaskHallAction.
        showFilterPopup();
    }

    private void showFilterPopup(){
        // A 200dp tall, focusable popup that closes on an outside touch and dims the screen gray
        // at 0.4. Each tab sets filterType, dismisses, then filters with a category key, for
        // example sport sets 2 and passes "sport".
        filterPopup = FilterPopup.create()
                .setLayout(context, R.layout.task_filter_popup_info)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setDimAmount(0.4f)
                .setDimColor(Color.GRAY)
                .setHeight((int) DensityUtil3.dp2px(requireActivity(),200))
                .setOnViewCreated(new FilterPopup.ViewInitializer() {
                    @Override
                    public void initView(View view, FilterPopup popup) {
                        // Runs on the freshly built view, so the tab for the current filterType
                        // shows as selected.
                        updateFilterTabs(view);
                        View homeTab = view.findViewById(R.id.rl_edu_tab);
                        homeTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterType =1;
                                // filterType is set before dismiss because dismissing rebuilds the
                                // popup, and the rebuilt one must see the new value.
                                filterPopup.dismiss();
                                // Always filters the full taskInfos, so choosing sport and then
                                // hot yields the hot tasks of the whole set, not of the sport
                                // ones.
                                filterTasks(new BaseVPInfo(context,"outhome"),taskInfos);
                            }
                        });
                        View sportTab = view.findViewById(R.id.rl_sport_tab);
                        sportTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterType =2;
                                filterPopup.dismiss();
                                filterTasks(new BaseVPInfo(context,"sport"),taskInfos);
                            }
                        });
                        View behaivorTab = view.findViewById(R.id.rl_family_love_tab);
                        behaivorTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterType =3;
                                filterPopup.dismiss();
                                filterTasks(new BaseVPInfo(context,"behavior"),taskInfos);
                            }
                        });
                        View hotTab = view.findViewById(R.id.rl_reason_def_tab);
                        hotTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterType =4;
                                filterPopup.dismiss();
                                filterTasks(new BaseVPInfo(context,"hot"),taskInfos);
                            }
                        });
                        View allTab = view.findViewById(R.id.rl_all_tab);
                        allTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                filterType =5;
                                filterPopup.dismiss();
                                // Even the all tab goes through the presenter rather than copying
                                // taskInfos here.
                                filterTasks(new BaseVPInfo(context,"all"),taskInfos);
                            }
                        });
                    }
                }).build();

        // PopupWindow 关闭时重建弹窗
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 更新过滤按钮状态
                showFilterPopup();
            }
        });
    }


    private void initData() {
        // Needs the fragment attached to an activity whose application is a BralalorApp.
        context=getContext();
        app=(BralalorApp)getActivity().getApplication();
        // The focus watch is captured once here and reused for cache keys, requests and event
        // reloads.
        watchData=app.getCurUser().getFocusWatch();
        taskInfos =new ArrayList<>();
        displayedTasks = new ArrayList<>();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        mDataInfoList.setLayoutManager(layoutManager);
        // The adapter also receives the current user's eid, separate from the watch eid used for
        // data.
        adapter=new TaskHallAdapter(context,displayedTasks, app.getCurUser().getEid());
        mDataInfoList.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes displayedTasks, the list the adapter shows, so a filtered view
                // opens the task that was tapped.
                TaskDetailInfo taskInfo = displayedTasks.get(position);
                Intent intent;
                // Type 0 opens the local detail screen and every other type the cloud one; both
                // get the task under task_detail_object.
                if (taskInfo.getType()==0){
                    intent=new Intent(getContext(), LocalTaskDetailActivity.class);
                }else{
                    intent=new Intent(getContext(), CloudTaskDetailActivity.class);
                }
                intent.putExtra("task_detail_object",taskInfo);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole life, even while its view is gone.
        EventBusManager.getInstance().register(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View taskHallView =inflater.inflate(R.layout.task_hall_view,container,false);
        // The Unbinder is kept so onDestroyView can release the bound views and click listeners.
        unbinder = ButterKnife.bind(this,taskHallView);
        return taskHallView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second call harmless, since unbind throws once bindings
        // are already cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void  onEvent(TaskDetailInfo taskDetailInfo){
        LogUtil.e("WAppAmwayFragment:"+taskDetailInfo.getOptype());
        if (app.getNetService()!=null){
            HaviorRequestInfo info =new HaviorRequestInfo(watchData.getEid(),app.getNetService().aesKey,app.getToken());
            fetchCloudTasks(info);
        }

    }


    @OnClick(R.id.iv_task_hall_action)
    public void addTaskHallAction(){
        // Blank task template handed to NewTaskActivity; TaskListFragment builds the same one
        // except that its fourth argument is 0 instead of 1.
        TaskDetailInfo request=new TaskDetailInfo(
                0,null,0,
                1,"","",
                "",0, "","",
                0,"","",
                "","",0, new String[0],
                new RewardInfo(1,1,null,0,null),"",
                                        2);
        Intent intent=new Intent(context, NewTaskActivity.class);
        intent.putExtra("create_task_type","0");
        intent.putExtra("task_detail_object",request);
        startActivity(intent);
    }

    @OnClick(R.id.iv_task_hall_screen)
    public void screenTaskHallAction(){
        // Shows the popup built earlier, anchored to the screen icon.
        filterPopup.showAt(mIvTaskHallScreen,0,1,0,0);
    }
    private void updateFilterTabs(View view){
        // Highlights only the tab for filterType; any value outside 1 to 5 leaves every tab as
        // inflated.
        switch (filterType){
            case 1 :
                highlightTab(view.findViewById(R.id.rl_edu_tab_bg), (TextView) view.findViewById(R.id.tv_edu_tab_name), view.findViewById(R.id.rl_edu_tab));
                break;
            case 2 :
                highlightTab(view.findViewById(R.id.rl_sport_tab_bg), (TextView) view.findViewById(R.id.tv_sport_tab_name), view.findViewById(R.id.rl_sport_tab));
                break;
            case 3 :
                highlightTab(view.findViewById(R.id.rl_family_love_tab_bg), (TextView) view.findViewById(R.id.tv_family_love_tab_name), view.findViewById(R.id.rl_family_love_tab));
                break;
            case 4 :
                highlightTab(view.findViewById(R.id.rl_reason_def_tab_bg), (TextView) view.findViewById(R.id.tv_reason_def_tab_name), view.findViewById(R.id.rl_reason_def_tab));
                break;
            case 5 :
                highlightTab(view.findViewById(R.id.rl_all_tab_bg), (TextView) view.findViewById(R.id.tv_all_tab_name), view.findViewById(R.id.rl_all_tab));
                break;
        }
    }
    // 辅助方法用于高亮选中的 Tab
    private void highlightTab(View tabBg, TextView tabName, View tabBarline) {
        tabBg.setBackgroundResource(R.drawable.order_info_start_bg);
        tabName.setTextColor(getResources().getColor(R.color.colorWhite));
        tabBarline.setBackgroundResource(R.color.colorTabLine);
    }

}
