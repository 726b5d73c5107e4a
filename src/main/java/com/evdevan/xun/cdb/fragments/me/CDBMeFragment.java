/*
 * Builds the user's "me" page: a swipeable gallery of pen cards that sets the app's focus pen, two
 * three-column grids of setting and tool entries that open screens or run pen actions, and a
 * banner read from stored preferences. onCreateView reads the app and the focus pen, then calls
 * initViews, which wires the grids, picks the first pen as focus, creates the dialogs and builds
 * the gallery, and then calls loadBanner. onViewCreated fills the two entry lists afterwards and
 * refreshes the grids. Grid taps are routed by comparing the tapped entry's title with string
 * resources. Unbinding runs as a chain: a confirm dialog, cloud request 20211, a group query 20091
 * on success, and then dialogs chosen by two pending flags.
 */
package com.evdevan.xun.cdb.fragments.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.miui.zeus.landingpage.sdk.DialogCallback;
import com.miui.zeus.landingpage.sdk.ConfirmDialog;
import com.miui.zeus.landingpage.sdk.TipDialog;
import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.ProgressDialog;
import com.miui.zeus.landingpage.sdk.UnbindDialog;
import com.miui.zeus.landingpage.sdk.LoadingDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.AppAboutActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.SettingBean;
import com.evdevan.xun.cdb.TestFragmentActivity;
import com.evdevan.xun.cdb.bind.ScanQrcodeActivity;
import com.evdevan.xun.cdb.contacts.CbdContactsActivity;
import com.evdevan.xun.cdb.contacts.CdbWhiteListActivity;
import com.evdevan.xun.cdb.forbidden.ForbiddenActivity;
import com.evdevan.xun.cdb.location.CdbMapFacActivity;
import com.evdevan.xun.cdb.setting.CheckUpdateActivity;
import com.evdevan.xun.cdb.youngmode.YoungModeActivity;
import com.evdevan.xun.networkv2.beans.BannerInfo;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.WatchFunctionUtils;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.XunAdUtils;
import com.evdevan.xun.views.CustomSettingViewItem;
import com.evdevan.xun.views.MigrationGridView;
import com.evdevan.xun.views.recycleview_gallery.GalleryLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class CDBMeFragment extends Fragment {

    private CDBMeViewModel viewModel;

    private View rootView;

    private BralalorApp app;

    /**
     * The pen that grid actions act on; it is re-read from the current user each time the app's
     * focus pen is changed here.
     */
    private PenData focusPen;

    private RecyclerView cardRecycler;

    private PenCardsSettingAdapter cardsAdapter;

    /**
     * Both lists start empty and are filled in onViewCreated; the grid adapters read them by
     * position, so their order is the display order.
     */
    private List<SettingBean> mySettings = new ArrayList<>();
    private List<SettingBean> toolSettings = new ArrayList<>();

    /**
     * Gallery position of the focused pen, compared in onItemSelected so that reselecting the same
     * card does not reset the focus pen.
     */
    private int selectedIndex = 0;

    private MigrationGridView settingsGrid;

    private MigrationGridView toolsGrid;

    private RelativeLayout bannerLayout;

    private Banner banner;

    LoadingDialog loadingDialog;

    ProgressDialog progressDialog;

    public static CDBMeFragment newInstance() {
        return new CDBMeFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // NewInstanceFactory creates CDBMeViewModel through its no-argument constructor, scoped to
        // this fragment.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CDBMeViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // app must be set before initViews runs, because initViews and initPenGallery read the pen
        // list through it.
        app = (BralalorApp) getActivity().getApplication();
        focusPen = app.getCurUser().getFocusPen();
        rootView = inflater.inflate(R.layout.cdb_fragment_me, container, false);
        initViews(rootView);
        loadBanner();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialogs are created in initViews, so these checks cover a fragment destroyed before
        // its view was built.
        if(loadingDialog != null) {
            loadingDialog.cancel();
        }
        if(progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each init method clears its list first, so rebuilding the view keeps six entries per
        // grid instead of adding six more each time.
        initSettingList();
        initToolList();
        // The adapters were attached in initViews while the lists were still empty, so the grids
        // are refreshed to pick up the entries just added.
        if(settingsGrid != null) {
            settingsGrid.refresh();
        }
        if(toolsGrid != null) {
            toolsGrid.refresh();
        }
    }

    private void initPenGallery() {
        GalleryLayoutManager llManager = new GalleryLayoutManager(0);
        // The adapter and the selection listener both read the user's current pen list, so a
        // gallery position maps to the same PenData in each.
        cardsAdapter = new PenCardsSettingAdapter(getActivity(), app.getCurUser().getPenList());
        llManager.attach(cardRecycler, 0);
        llManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {

            @Override
            public void onItemSelected(RecyclerView recyclerView, View view, int position) {
                // initViews has already set selectedIndex to 0, so an initial selection of the
                // first card changes nothing; only a move to another card updates the app's focus
                // pen and this fragment's copy.
                if(selectedIndex != position) {
                    selectedIndex = position;
                    app.setFocusPen((PenData) app.getCurUser().getPenList().get(selectedIndex));
                    focusPen = app.getCurUser().getFocusPen();
                }
            }
        });
        cardRecycler.setAdapter(cardsAdapter);

    }

    private void initSettingList() {
        mySettings.clear();
        mySettings.add(new SettingBean(getString(R.string.cbd_my_msg_contacts_title),R.mipmap.cdb_ic_setting_contacts));
        mySettings.add(new SettingBean(getString(R.string.cbd_my_msg_white_title),R.mipmap.cdb_ic_setting_white));
        mySettings.add(new SettingBean(getString(R.string.cbd_my_msg_jinyong_title), R.mipmap.cdb_ic_setting_jinyong));
        mySettings.add(new SettingBean(getString(R.string.cbd_my_msg_chinlidel_title), R.mipmap.cdb_ic_setting_chinlidel));
        mySettings.add(new SettingBean(getString(R.string.setting_check_update_title),R.mipmap.cdb_ic_setting_update));
        mySettings.add(new SettingBean(getString(R.string.settings_perference_privacypolicy),R.mipmap.cdb_ic_setting_privacy));
    }

    private void initToolList() {
        toolSettings.clear();
        toolSettings.add(new SettingBean(getString(R.string.menu_tool_map_fac), R.mipmap.cdb_ic_setting_tool_map));
        toolSettings.add(new SettingBean(getString(R.string.menu_tool_phone_call), R.mipmap.cdb_ic_setting_tool_call));
        toolSettings.add(new SettingBean(getString(R.string.menu_tool_find_it), R.mipmap.cdb_ic_setting_tool_find));
        toolSettings.add(new SettingBean(getString(R.string.cbd_my_toll_remote_camera), R.mipmap.cdb_ic_setting_tool_camera));
        toolSettings.add(new SettingBean(getString(R.string.settings_unbind_title), R.mipmap.cdb_ic_setting_tool_unbind));
        toolSettings.add(new SettingBean(getString(R.string.update_menu_check), R.mipmap.cdb_ic_setting_tool_about));

    }


    private void initViews(View rootView) {
        cardRecycler = (RecyclerView) rootView.findViewById(R.id.card_recyclerView);
        settingsGrid = (MigrationGridView) rootView.findViewById(R.id.setting_grid);
        // With six entries per list, three columns lay each grid out as two rows.
        settingsGrid.setNumColumns(3);
        toolsGrid = (MigrationGridView) rootView.findViewById(R.id.tool_grid);
        toolsGrid.setNumColumns(3);

        settingsGrid.setAdapter(settingsAdapter);
        toolsGrid.setAdapter(toolsAdapter);

        ImageView add = (ImageView) rootView.findViewById(R.id.bind_iv);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ScanQrcodeActivity.class);
                startActivity(intent);
            }
        });

        // Each time the view is built the first pen becomes the focus pen; with a null or empty
        // list the focus pen read in onCreateView is kept.
        if (app.getCurUser().getPenList() != null && app.getCurUser().getPenList().size() > 0) {
            selectedIndex = 0;
            app.setFocusPen((PenData) app.getCurUser().getPenList().get(selectedIndex));
            focusPen = app.getCurUser().getFocusPen();
        }
        bannerLayout = (RelativeLayout ) rootView.findViewById(R.id.banner_left_right_margin);
        banner = (Banner ) rootView.findViewById(R.id.banner);

        loadingDialog = new LoadingDialog(getActivity(),getString(R.string.doing_xun), "", 10000);

        progressDialog = new ProgressDialog(getActivity());


        // The gallery is built last because it needs cardRecycler, which is found above, and
        // selectedIndex, which is set above.
        initPenGallery();

    }

    private void loadBanner() {
        String bannerJson = app.getStringValue("share_pref_xun_ads_banner", "");
        // The stored value defaults to an empty string, so with no saved banner JSON the banner
        // area is hidden.
        if(!"".equals(bannerJson)) {
            bannerLayout.setVisibility(View.VISIBLE);
            ArrayList<BannerInfo> banners = XunAdUtils.onFilterBannerArray(bannerJson);
            // imageUrls is filled in the same order as banners, so the position of a tapped image
            // indexes the matching BannerInfo.
            ArrayList<String>  imageUrls=new ArrayList<String>();
            for (BannerInfo m : banners) {
                imageUrls.add(m.getImgUrl());
            }
            XunAdUtils.setBannerViewByInfo(banner, imageUrls);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    //点击事件
                    BannerInfo bannerInfo = banners.get(position);
                    WebViewUtil.onNextPage(getActivity(), bannerInfo.getTargUrl(), false);
                }
            });

        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A new item view is inflated on every getView call, and the recycled view passed in is
     * replaced.
     */
    private BaseAdapter settingsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mySettings == null ? 0 : mySettings.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.main_my_setting_grid_item,viewGroup,false);

            CustomSettingViewItem itemView = (CustomSettingViewItem) view.findViewById(R.id.csv);
            SettingBean item = mySettings.get(i);
            final String name = item.getName();
            itemView.setTitle(name);
            itemView.setIvIcon(item.getPicture());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entries are matched by title, so a title added in initSettingList needs a
                    // branch here with the same string resource; the contacts screen receives the
                    // focus pen's family id as "family_id".
                    if (name.equals(getString(R.string.cbd_my_msg_contacts_title))){
                        Intent intent = new Intent(getActivity(), CbdContactsActivity.class);
                        intent.putExtra("family_id",focusPen.getFamilyId());
                        startActivity(intent);
                    } else if (name.equals(getString(R.string.cbd_my_msg_white_title))){
                        Intent intent = new Intent(getActivity(), CdbWhiteListActivity.class);
                        startActivity(intent);
                    } else if (name.equals(getString(R.string.cbd_my_msg_jinyong_title))){
                        Intent intent = new Intent(getActivity(), ForbiddenActivity.class);
                        startActivity(intent);
                    } else if (name.equals(getString(R.string.cbd_my_msg_chinlidel_title))){
                        Intent intent = new Intent(getActivity(), YoungModeActivity.class);
                        startActivity(intent);
                    } else if (name.equals(getString(R.string.setting_check_update_title))){
                        Intent intent = new Intent(getActivity(), CheckUpdateActivity.class);
                        startActivity(intent);
                    } else if (name.equals(getString(R.string.settings_perference_privacypolicy))){

                    }
                }
            });
            return view;
        }
    };

    private BaseAdapter toolsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return toolSettings == null ? 0 : toolSettings.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.main_my_setting_grid_item,viewGroup,false);

            CustomSettingViewItem itemView = (CustomSettingViewItem) view.findViewById(R.id.csv);
            SettingBean item = toolSettings.get(i);
            final String name = item.getName();
            itemView.setTitle(name);
            itemView.setIvIcon(item.getPicture());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (name.equals(getString(R.string.menu_tool_map_fac))){
                        // The toast is shown and the map screen is then opened in either case.
                        ToastUtil.show(getActivity(), "此功能仅在通话定位模式下才能使用");
                        Intent intent = new Intent(getActivity(), CdbMapFacActivity.class);
                        startActivity(intent);
                    } else if (name.equals(getString(R.string.menu_tool_phone_call))){
                        WatchFunctionUtils.cdbCall(app, getActivity(), focusPen, 2);
                    } else if (name.equals(getString(R.string.menu_tool_find_it))){
                        WatchFunctionUtils.findPen(app, getActivity(), focusPen);
                        ToastUtil.show(getActivity(), "寻找词典笔会发出声音\n关闭声音请在词典笔操作");
                    } else if (name.equals(getString(R.string.cbd_my_toll_remote_camera))){
                        // 远程拍照
                    } else if (name.equals(getString(R.string.settings_unbind_title))){
                        showUnbindPenDialog();
                    } else if (name.equals(getString(R.string.update_menu_check))){
                        Intent intent = new Intent(getActivity(), AppAboutActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    };

    /**
     * Both flags are set together in the unbind confirm callback and are not cleared in this
     * class, so a successful group query after an unbind shows both the success tip and the reset
     * prompt.
     */
    private boolean unbindPending = false;
    private boolean resetPending = false;

    private void showUnbindPenDialog(){

        // The dialog names the pen that is focused when it is shown; the confirm callback reads
        // focusPen again when it is tapped.
        UnbindDialog d = new UnbindDialog(getActivity(), focusPen.getNickname(),
                new DialogCallback() {

            @Override
            public void onConfirm() {
                // The flags are set before the request is sent, so they are already in place when
                // the group query reply arrives.
                resetPending = true;
                unbindPending = true;
                requestUnbindPen(focusPen);
            }

            @Override
            public void onCancel() {

            }
        });

        d.show();
    }

    private void showUnbindSuccessDialog() {
        TipDialog dlg = new TipDialog(getActivity(), getString(R.string.tips), "", new DialogCallback() {
            @Override
            public void onConfirm() {
                // The reset broadcast is sent before ActivityUtils.finishToActivity runs.
                app.getLocalBroadcastManager().sendBroadcast(new Intent("com.evdevan.xun.action.unbind.resetwatch"));
                // With true as the second argument, TestFragmentActivity itself is finished along
                // with the activities above it.
                ActivityUtils.finishToActivity(TestFragmentActivity.class, true);
            }

            @Override
            public void onCancel() {

            }
        });
        dlg.show();
    }

    private void showResetWatchDialog() {
        ConfirmDialog complete = new ConfirmDialog(getActivity(), getString(R.string.cdb_my_reset_watch), "",
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The intent goes through the app's local broadcast manager, so only
                        // receivers registered in this process get it.
                        app.getLocalBroadcastManager().sendBroadcast(new Intent("com.evdevan.xun.action.unbind.resetwatch"));
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        complete.show();
    }

    /**
     * 请求解绑词典笔
     */
    private void requestUnbindPen(PenData m) {
        MyMsgData data = new MyMsgData();
        data.setTimeout(20000);
        data.setNeedNetTimeout(true);
        data.setCallback(new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsgObject, JSONObject respMsgObject) {
                // Only replies whose CID is 20212 are handled; rc 1 goes on to refresh the groups,
                // and any other rc shows the unbind error toast.
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsgObject);
                int cid = CloudBridgeUtil.getCloudMsgCID(respMsgObject);
                if(cid == 20212) {
                    if(rc == 1) {
                        queryGroups();
                    } else {
                        ToastUtil.show(getActivity(), getString(R.string.cdb_my_unbind_pen_err));
                    }
                }
            }
        });

        // The JSONObject is filled through its map interface; eid and the machine serial number
        // name the pen to unbind.
        AbstractMap<String, Object> params = new JSONObject();
        params.put("eid", m.getEid());
        params.put("machSerialNo", m.getMachSn());

        data.setReqMsg(app.obtainCloudMsgContent(20211,
                params));

        // If there is no net service, nothing is sent and the reply chain does not start, while
        // the pending flags stay set.
        if (app.getNetService() != null)
            app.getNetService().sendNetMsg(data);
    }

    private void queryGroups() {
        MyMsgData data = new MyMsgData();
        data.setCallback(new PenCloudCallback() {

            @Override
            public void doCallBack(JSONObject reqMsgObject,
                                   JSONObject respMsgObject) {
                int cid = CloudBridgeUtil.getCloudMsgCID(respMsgObject);
                int rc = CloudBridgeUtil.getCloudMsgRC(respMsgObject);
                // Only replies with CID 20092 are handled; a failing rc is only logged, so no
                // dialog follows.
                if (cid == 20092) {
                    if (rc == 1) {
                        LogUtil.e("cdb queryGroups ok.");
                        JSONArray groups = CloudBridgeUtil.getCloudMsgPLArray(respMsgObject);

                        // The groups are parsed into the app before either dialog appears, so
                        // screens opened from the dialogs see the post-unbind groups.
                        app.parseJSONObjectGroups(groups);
                        if(unbindPending) {
                            showUnbindSuccessDialog();
                        }
                        if(resetPending) {
                            // The progress dialog is closed only if it is showing, so the reset
                            // prompt is not shown on top of it.
                            if(progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showResetWatchDialog();
                        }

                    } else {
                        LogUtil.e("cdb queryGroups fail. rc = " + rc);
                    }
                }
            }
        });

        JSONObject reqMsgPL = new JSONObject();

        data.setReqMsg(app.obtainCloudMsgContentWithParam(
                20091, null, reqMsgPL));

        app.getNetService().sendNetMsg(data);
    }

}
