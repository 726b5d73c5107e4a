/*
 * Shows the watch app store's "mine" screen as six card sections: installed, to install,
 * updatable, need install, need update and updating. After the activity is created, the fragment
 * takes the focused watch from the application, asks WAppMeV2ViewModel to load the list, and
 * observes its LiveData. Each emitted WAppMineList rebuilds all six sections through setupSection,
 * one array per section. An event-bus subscriber reloads the list when a WAppContMsgBean of type 1
 * arrives. Row taps are handed to AppStoreHelper.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.V2.ViewModel.WAppMeV2ViewModel;
import com.evdevan.xun.WatchAppStore.V3.adapters.WAppClassifyV3Adapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppMineList;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.FragmentWAppMeV3Binding;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class WAppMeV3Fragment extends Fragment {

    private FragmentWAppMeV3Binding binding;
    /**
     * These six adapter fields are replaced on every list emission and only point at the most
     * recent adapters.
     */
    private WAppClassifyV3Adapter installAdapter;
    private WAppClassifyV3Adapter toInstallAdapter;
    private WAppClassifyV3Adapter updateAdapter;
    private WAppClassifyV3Adapter needInstallAdapter;
    private WAppClassifyV3Adapter needUpdateAdapter;
    private WAppClassifyV3Adapter updatingAdapter;

    private BralalorApp app;
    private WAppMeV2ViewModel viewModel;
    private WatchData watchData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_w_app_me_v3, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host's application to be BralalorApp. watchData is read once here,
        // so later reloads and item taps all use the watch that was focused at this moment.
        this.app= (BralalorApp) getActivity().getApplication();
        watchData = app.getCurUser().getFocusWatch();
        viewModel = new ViewModelProvider(this).get(WAppMeV2ViewModel.class);
        viewModel.loadMineList(watchData,app);
        observeMineList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole lifetime, not just while its view exists.
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean data) {
        LogUtil.e("WAppRecommFragment:" + data.getmContType());
        // Only content type 1 triggers a reload for the same watch; any other type is only logged.
        if (data.getmContType() == 1) {
            viewModel.loadMineList(watchData,app);
        }
    }

    private void observeMineList(){
        // Binding the observer to the view lifecycle owner removes it when the view is destroyed,
        // and each onActivityCreated adds a fresh one.
        viewModel.getMineList().observe(getViewLifecycleOwner(), new Observer<WAppMineList>() {
            @Override
            public void onChanged(WAppMineList appMineList) {
                //已安装app
                installAdapter=setupSection(appMineList.getPL().getInstalllist(),binding.installCard,binding.installList,binding.installTitle,getString(R.string.my_installed));
                //待安装app
                toInstallAdapter=setupSection(appMineList.getPL().getToinstalllist(),binding.toInstallCard,binding.toInstallList,binding.toInstallTitle,getString(R.string.my_order));
                //可升级app
                updateAdapter=setupSection(appMineList.getPL().getUpdatelist(),binding.updateCard,binding.updateList,binding.updateTitle,getString(R.string.alk_can_update));
                // The last three sections follow the same pattern as the first three, each with
                // its own card, list, title and string resource.
                needInstallAdapter=setupSection(appMineList.getPL().getNeed_install(),binding.needInstallCard,binding.needInstallList,binding.needInstallTitle,getString(R.string.installing));
                needUpdateAdapter=setupSection(appMineList.getPL().getNeed_update(),binding.needUpdateCard,binding.needUpdateList,binding.needUpdateTitle,getString(R.string.updating));
                updatingAdapter=setupSection(appMineList.getPL().getUpdateing(),binding.updatingCard,binding.updatingList,binding.updatingTitle,getString(R.string.my_allWAPP));
            }
        });
    }

    /**
     * description: 设置一个分类的卡片、列表和标题，列表为空时隐藏卡片
     */
    private WAppClassifyV3Adapter setupSection(WAppInfoSnapShot[] infos, CardView cardView, RecyclerView recyclerView,
                                               TextView subText, String subTitle){
        // A new adapter is created even for an empty section and is returned unattached, so the
        // section fields are never null after an emission.
        WAppClassifyV3Adapter adapter = new WAppClassifyV3Adapter(getContext(),false);
        // A null array and a zero-length array both hide the card. The list and title are then
        // left as they were.
        if(infos != null && infos.length > 0){
            List<WAppInfoSnapShot> installs = new ArrayList<>();
            cardView.setVisibility(View.VISIBLE);
            // The array is copied into a mutable list before it is handed to the adapter.
            Collections.addAll(installs,infos);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            adapter.setApps(installs);

            adapter.setItemClickListener(new WAppClassifyV3Adapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, WAppInfoSnapShot item) {
                    // Tapping a row opens that app's detail by its app id. The separate state
                    // listener below passes the whole snapshot and the activity to handleAppClick
                    // instead.
                    AppStoreHelper.fetchAppDetail(app, getContext(), watchData, item.getApp_id());
                }
            });

            adapter.setItemStateClickListener(new WAppClassifyV3Adapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, WAppInfoSnapShot item) {
                    AppStoreHelper.handleAppClick(app, requireActivity(), watchData, item);
                }
            });
            // The title shows the entry count. For example, three snapshots with the subtitle
            // "Installed" give "Installed(3)".
            subText.setText(subTitle + "(" + infos.length + ")");

        }else {
            // GONE removes the card from layout, so an empty section takes up no space.
            cardView.setVisibility(View.GONE);
        }
        return adapter;
    }
}
