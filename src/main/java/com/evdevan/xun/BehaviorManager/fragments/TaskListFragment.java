/*
 * Shows the task list for the focused watch, filled first from a cached JSON copy and then from
 * the network, with a button to create a new task. The fetch and cache requests go to a
 * TaskListPresenter. onTaskListLoaded is the TaskListCallback that caches good replies, refreshes
 * taskList through TaskAttrHelper and swaps between the list and an empty layout. Only taskList is
 * kept: it is both the data and what the adapter renders. A posted TaskDetailInfo event triggers a
 * reload.
 */
package com.evdevan.xun.BehaviorManager.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.TaskListCallback;
import com.welderex.wear.TaskListPresenter;
import com.evdevan.xun.R;
import com.evdevan.xun.BehaviorManager.activitys.BehaviorManagerActivity;
import com.evdevan.xun.BehaviorManager.activitys.CloudTaskDetailActivity;
import com.evdevan.xun.BehaviorManager.activitys.LocalTaskDetailActivity;
import com.evdevan.xun.BehaviorManager.activitys.NewTaskActivity;
import com.evdevan.xun.BehaviorManager.adapters.TaskListAdapter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.HaviorRequestInfo;
import com.evdevan.xun.networkv2.beans.RewardInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends Fragment implements TaskListCallback {
    private Context context;
    private TaskListAdapter adapter;
    /**
     * Passed to TaskListAdapter and refilled by TaskAttrHelper.filterTaskList; item clicks index
     * into it directly.
     */
    private List<TaskDetailInfo> taskList;
    private BralalorApp app;
    private WatchData watchData;
    /**
     * fetchCloudTasks and loadCachedTasks only forward to this presenter.
     */
    private TaskListPresenter  presenter =new TaskListPresenter(this);
    private Unbinder unbinder;

    @BindView(R.id.tv_detail_info_list) RecyclerView mDataInfoList;
    @BindView(R.id.layout_no_info) LinearLayout mLayoutNoInfo;

    public void fetchCloudTasks(HaviorRequestInfo info){
        presenter.fetchCloudTasks(info);
    }
    @Override
    public void onTaskListLoaded(TaskListInfo info) {
        // Logged before the null check, so a null reply still shows up in the log.
        LogUtil.e("taskList:"+new Gson().toJson(info));
        if (info==null)
            return;
        if (info.getCode()==0){
            // Only code 0 replies are cached, under the watch eid, which is the entry
            // onActivityCreated reads back.
            app.setValue("task_list_network_sp_data"+ watchData.getEid(), new Gson().toJson(info));
        }
        // true as the third argument, where the hall fragment passes false.
        TaskAttrHelper.filterTaskList(info,taskList,true,context);
        adapter.notifyDataSetChanged();
        // The list and the empty layout are swapped after every load while the view exists, including
        // one that ends with nothing.
        if (mDataInfoList==null)
            return;
        if (taskList.size()>0){
            mDataInfoList.setVisibility(View.VISIBLE);
            mLayoutNoInfo.setVisibility(View.GONE);
        }else {
            mDataInfoList.setVisibility(View.GONE);
            mLayoutNoInfo.setVisibility(View.VISIBLE);
        }
    }
    public void loadCachedTasks(HaviorRequestInfo info){
        presenter.loadCachedTasks(info);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Unlike the hall, the cached request carries the key and token and the cloud fetch starts
        // at once, so getNetService must be non-null here.
        super.onActivityCreated(savedInstanceState);
        initData();
        initRecyclerView();
        //加载缓存
        String taskListNetworkSpData = app.getStringValue("task_list_network_sp_data"+ watchData.getEid(),"");
        // The cached JSON, or the given default when nothing is stored, goes in the first slot of
        // the request.
        HaviorRequestInfo cacheInfo =new HaviorRequestInfo(taskListNetworkSpData,app.getNetService().aesKey,app.getToken());
        loadCachedTasks(cacheInfo);
        //network request
        HaviorRequestInfo info =new HaviorRequestInfo(watchData.getEid(),app.getNetService().aesKey,app.getToken());
        fetchCloudTasks(info);
    }

    private void initData() {
        context=getContext();
        // Needs an attached activity whose application is a BralalorApp; the focus watch is
        // captured once and reused for keys and requests.
        app=(BralalorApp)getActivity().getApplication();
        watchData=app.getCurUser().getFocusWatch();
        taskList =new ArrayList<>();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        mDataInfoList.setLayoutManager(layoutManager);
        adapter=new TaskListAdapter(context, taskList);
        mDataInfoList.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 0 opens the local detail screen and every other type the cloud one, each
                // with the task under task_detail_object.
                TaskDetailInfo taskInfo = taskList.get(position);
                if (taskInfo.getType()==0){
                    Intent intent=new Intent(getContext(), LocalTaskDetailActivity.class);
                    intent.putExtra("task_detail_object",taskInfo);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(getContext(), CloudTaskDetailActivity.class);
                    intent.putExtra("task_detail_object",taskInfo);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are received even while the view is
        // gone.
        EventBusManager.getInstance().register(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View taskView =inflater.inflate(R.layout.task_list_view,container,false);
        // The Unbinder is kept so onDestroyView can release the bound views and the click
        // listener.
        unbinder = ButterKnife.bind(this,taskView);
        return taskView;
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


    //when add task button clicked
    @OnClick(R.id.iv_add_task_value)
    public void onAddNewTask(){
        // Returns when the host activity is destroyed, and again unless getNoUseFlag() is true;
        // context must be a BehaviorManagerActivity for both casts to succeed.
        if (CommonUtil.isDestroy((Activity)context)) {
            return;
        }
        if (!((BehaviorManagerActivity)context).getNoUseFlag()){
            return;
        }
        // Same blank template as the hall's, except that the fourth argument is 0 here.
        TaskDetailInfo request=new TaskDetailInfo(
                0,null,0,
                0,"","",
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
}
