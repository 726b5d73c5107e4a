/*
 * Lists the watch apps of one category, named by the string given to newInstance, for the user's
 * focused watch. onCreate reads that argument and the app state and registers for events;
 * onCreateView builds the views, then requests the category list, then sets click handlers. Each
 * response replaces the items list, gives it to the adapter, and switches between the list and an
 * empty view. Taps either open app details or pass the tapped snapshot to the shared state-click
 * handling, and an event of type 1 redraws the list.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.Subscribe;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.V3.adapters.WAppClassifyV3Adapter;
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

public class WAppCategorySubV3Fragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String ARG_CATEGORY_TYPE = "category_type";

    private RecyclerView recyclerView;
    private WAppClassifyV3Adapter adapter;
    private BralalorApp app;
    private WatchData watch;

    /**
     * Captured in onCreate and reused for the layout manager, the adapter and the failure toast.
     */
    private Context context;
    private View emptyView;
    private List<WAppInfoSnapShot> items;
    /**
     * Stays null when the fragment has no arguments and is then passed as is to the request.
     */
    private String categoryType;



    /**
     * Keeping the id in the arguments Bundle lets it survive when the system recreates the
     * fragment.
     */
    public static WAppCategorySubV3Fragment newInstance(String categoryId) {
        WAppCategorySubV3Fragment fragment = new WAppCategorySubV3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_TYPE, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryType = getArguments().getString(ARG_CATEGORY_TYPE);
        }
        context = getContext();

        // If the activity is gone, app, watch and items stay null and no event registration
        // happens; initData then returns at its app check.
        if (PhotoThumbnailLoader.isActivityGone(getActivity())) return;

        app = (BralalorApp) getActivity().getApplication();
        watch = app.getCurUser().getFocusWatch();

        items = new ArrayList<>();

        EventBusManager.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 1. 加载对应的布局
        View view = inflater.inflate(R.layout.layout_watch_app_subcategory_v3, container, false);

        // 2. 获取RecyclerView
        initView(view);
        // initView must come first, because the response callback and initListener both use the
        // adapter and views it sets up.
        initData();
        initListener();

        return view;
    }

    private void initData() {

        // Without the app or a net service no request is made, and the list stays empty.
        if (app == null || app.getNetService() == null) {
            return;
        }
        AppStoreHelper.requestClassifyList(
                app.getIntValue("dev_server_flag",0) > 0,
                watch,
                app.getNetService().getSessionId(),
                app.getToken(),
                categoryType,
                new Callback<WAppClassifyList>() {
                    @Override
                    public void onResponse(Call<WAppClassifyList> call, Response<WAppClassifyList> response) {
                        WAppClassifyList list = response.body();
                        if (list == null || list.getPL() == null) {
                            return;
                        }
                        // Each answer replaces the whole list; there is no paging here, so one
                        // request holds the full category.
                        items.clear();
                        items.addAll(Arrays.asList(list.getPL()));
                        // The adapter was built without a list in initView, so it gets items here
                        // before the redraw.
                        adapter.setApps(items);
                        adapter.notifyDataSetChanged();

                        // An empty category hides the list and shows emptyView; any item brings
                        // the list back and hides emptyView.
                        if (items.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<WAppClassifyList> call, Throwable t) {
                        LogUtil.e("WAppCategorySubV3Fragment requestClassifyList failed: " + t);
                        // Unlike the silent null-body case, a failed call tells the user with a
                        // network-error toast.
                        ToastUtil3.showToast(context, R.string.net_error);
                    }
                }
        );

    }

    private void initListener() {

        adapter.setItemClickListener(new WAppClassifyV3Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WAppInfoSnapShot shot) {

                // The row is looked up again by position in items; the shot argument is not used.
                WAppInfoSnapShot item = items.get(position);
                AppStoreHelper.fetchAppDetail(
                        app,
                        getContext(),
                        watch,
                        item.getApp_id()
                );
            }
        });

        adapter.setItemStateClickListener(new WAppClassifyV3Adapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WAppInfoSnapShot shot) {

                WAppInfoSnapShot item = items.get(position);
                // The snapshot from the list goes straight to handleAppClick, with no detail
                // request first as the comment list makes.
                AppStoreHelper.handleAppClick(
                        app,
                        requireActivity(),
                        watch,
                        item
                );
            }
        });

    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);
        emptyView = view.findViewById(R.id.empty_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no apps; they arrive through setApps in the response.
        adapter = new WAppClassifyV3Adapter(context,false);
        adapter.setShowBadge(true);
        adapter.setShowLastItemState(true);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean bean){
        LogUtil.e("WAppcateGoryFragment:"+bean.getmContType());
        // Only type 1 redraws; other types are only logged, and an event before the adapter exists
        // is ignored.
        if(bean.getmContType() == 1 && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

}
