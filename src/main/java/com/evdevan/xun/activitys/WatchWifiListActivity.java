/*
 * Lists the Wi-Fi networks that the focused watch has scanned and returns the one the user picks
 * to the calling screen as a result. onCreate finds the views, sets up the screen for the chosen
 * mode, wires the handlers and then starts requestWifiAuth. requestWifiAuth checks the user's
 * authorisation with the cloud. If the user is authorised, fetchWatchWifiList asks the watch
 * through WatchWifiUtils, filters the JSON reply into fetchedWifiList, and updateWifiListView
 * copies those rows into wifiList, which the adapter draws. A tapped row is either returned at
 * once or sent through WatchWifiAddActivity for a password or a manual entry. onActivityResult
 * then encrypts the password and finishes with a "wifiBean" extra. The two row lists and the
 * authChecking flag are shared by all of these callbacks.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.DeviceWifiBean2;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.WatchWifiUtils;
import com.evdevan.xun.views.SectionDecoration;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class WatchWifiListActivity extends NormalActivity {
    /**
     * Mode read from the "searchWifiType" extra, defaulting to 1. Mode 1 shows the scan list with
     * the scan and add buttons, and any other value shows the manual layout with the refresh
     * button. In mode 2 an item click returns the row directly, and every other value goes through
     * onWifiItemSelected.
     */
    private int searchWifiType;
    /**
     * Holds the row last clicked, or a new bean built for a manual add. With request code 1,
     * onActivityResult attaches the password to this same object, so it must still hold the row
     * that was clicked before WatchWifiAddActivity opened.
     */
    private DeviceWifiBean2 selectedWifi;
    private Button scanButton;
    private Button addButton;
    private Button refreshButton;
    private ProgressBar searchProgressBar;
    private ProgressBar manualProgressBar;
    private ImageButton backButton;
    private TextView titleText;
    private TextView tipText;
    private RecyclerView wifiRecyclerView;
    /**
     * Rows that back both the adapter and the section decoration; only updateWifiListView changes
     * its contents.
     */
    private List<DeviceWifiBean2> wifiList;
    /**
     * Staging list written by the auth and fetch callbacks, holding either a single status row or
     * the network rows; it is copied into wifiList on each update.
     */
    private List<DeviceWifiBean2> fetchedWifiList;
    /**
     * Entries supplied by the caller; this screen only passes them on to WatchWifiAddActivity.
     */
    private ArrayList<String> settedWifiList;
    /**
     * Strings of the form "key&flag". The key before the first "&" is matched against a row's
     * BSSID, and a flag of "0" marks the entry as enabled. The list is null when the extra is
     * absent, and both lookups treat that as no match.
     */
    private ArrayList<String> settedWifiBssidList;

    private OnItemClickListener onItemClickListener;
    private NetService netService;
    private WatchData watchData;
    private LinearLayout wifiListLayout;
    private RelativeLayout manualAddLayout;
    /**
     * Busy flag, set while a cloud auth check or a watch scan is in flight, so that
     * requestWifiAuth and the scan button ignore repeated requests. It is cleared in the auth
     * callback and again in updateWifiListView.
     */
    private boolean authChecking;

    /**
     * Receives the adapter position of a tapped network row; initListener installs the only
     * implementation.
     */
    interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public WatchWifiListActivity() {
        authChecking = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_wifi_list);


        // The order matters: initData uses the views that initView finds, and requestWifiAuth
        // needs the watchData, lists and adapter that initData creates.
        initView();
        initData();
        initListener();
        requestWifiAuth();
    }

    /**
     * Asks the cloud about Wi-Fi authorisation, then branches on PersonalAuth.isWifiAuthorised
     * rather than on the callback's result argument. When authorised, it starts the scan.
     * Otherwise it shows a "no privilege" status row; an admin is offered a request dialog whose
     * confirmation (result 1) starts the scan, and a non-admin only gets an explanatory dialog.
     */
    private void requestWifiAuth() {
        if (authChecking) {
            return;
        }
        authChecking = true;
        PersonalAuth.getAuthResultFromCloud(watchData.getEid(), "wifi", myApp, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int result, String notice) {
                // Cleared before branching so that a later scan press can start another check;
                // fetchWatchWifiList sets it again right away if it runs.
                authChecking = false;
                if (!PersonalAuth.isWifiAuthorised(myApp, watchData.getEid())) {

                    fetchedWifiList.clear();
                    fetchedWifiList.add(DeviceWifiBean2.Companion.createWifiErrorDesc(getString(R.string.unauthorised_error_desc),
                            getString(R.string.unauthorised_no_privilege)));
                    // updateWifiListView also ends the loading state, so the status row appears
                    // with the buttons enabled again.
                    updateWifiListView();
                    if (myApp.isMeAdmin(watchData)) {
                        PersonalAuth.showAuthorisedRequestDialog(WatchWifiListActivity.this, myApp, myApp.getCurUser().getEid(), watchData.getEid(), "wifi", new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int result) {
                                if (result == 1) {
                                    fetchWatchWifiList();
                                } else {
                                    setLoadingState(false);
                                    fetchedWifiList.clear();
                                    fetchedWifiList.add(DeviceWifiBean2.Companion.createWifiErrorDesc(getString(R.string.unauthorised_error_desc),
                                            getString(R.string.unauthorised_no_privilege)));
                                    updateWifiListView();
                                    ToastUtil3.showToast(WatchWifiListActivity.this, getString(R.string.setting_cancel_request));
                                }
                            }
                        });
                    } else {
                        setLoadingState(false);
                        PersonalAuth.showWifiAuthorisedNotAdminDialog(WatchWifiListActivity.this, myApp, false);
                    }
                } else {
                    fetchWatchWifiList();
                }
            }
        });
    }

    /**
     * Returns true when any entry's text before the first "&" equals str. For example, ["aa:bb&1"]
     * with "aa:bb" gives true, and a null list gives false.
     */
    private boolean containsWifi(ArrayList<String> strList, String str) {
        if (strList == null)
            return false;
        for (String s : strList) {
            if (s.split("&")[0].equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like containsWifi, but the part after the first "&" must also be "0". So ["aa:bb&0"] matches
     * "aa:bb" and ["aa:bb&1"] does not. Each entry is expected to contain an "&", since split[1]
     * is read.
     */
    private boolean containsEnabledWifi(ArrayList<String> strList, String str) {
        if (strList == null)
            return false;
        for (String s : strList) {
            String[] split = s.split("&");
            if (split[0].equals(str) && "0".equals(split[1])) {
                return true;
            }
        }
        return false;
    }


    /**
     * Opens the manual add screen with request code 2; onActivityResult then builds a new bean
     * from the returned name and password.
     */
    private void startAddWifiActivity() {
        Intent intent = new Intent(WatchWifiListActivity.this, WatchWifiAddActivity.class);
        intent.putStringArrayListExtra("setted_wifilist", settedWifiList);
        startActivityForResult(intent, 2);
    }

    /**
     * Switches the scan-mode and refresh-mode controls together, whichever set is visible, and
     * blocks their clicks while loading.
     */
    private void setLoadingState(boolean isLoading) {
        searchProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        scanButton.setText(getString(isLoading ? R.string.searching_wifi : R.string.search_wifi));
        scanButton.setClickable(!isLoading);
        manualProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        refreshButton.setText(getString(isLoading ? R.string.searching_wifi : R.string.search_wifi));
        refreshButton.setClickable(!isLoading);
    }

    /**
     * Returns at once when the user is not authorised. Otherwise it shows a "scanning" status row,
     * sets the busy flag, and asks the watch for its scan through netService. On success
     * fetchedWifiList is replaced with the filtered networks, and on failure with a no-data row;
     * both paths end in updateWifiListView, which clears the busy flag.
     */
    private void fetchWatchWifiList() {
        if (!PersonalAuth.isWifiAuthorised(myApp, watchData.getEid())) {
            return;
        }

        fetchedWifiList.clear();
        fetchedWifiList.add(DeviceWifiBean2.Companion.createWifiErrorDesc(getString(R.string.unauthorised_error_desc),
                getString(R.string.wifi_scanning)));
        updateWifiListView();
        setLoadingState(true);
        authChecking = true;

        WatchWifiUtils.reqWatchWifilistFromWatch(watchData.getEid(), netService, new WatchWifiUtils.OperationCallback() {
            @Override
            public void onFail(String reason) {
                fetchedWifiList.clear();
                fetchedWifiList.add(DeviceWifiBean2.Companion.createWifiErrorDesc(getString(R.string.unauthorised_error_desc),
                        getString(R.string.no_data_error_desc)));
                updateWifiListView();
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to a JSONArray whose elements are cast to JSONObject, and
                // each element is converted to a bean.
                JSONArray jsonArray = (JSONArray) result;
                if (fetchedWifiList == null) {
                    return;
                }
                fetchedWifiList.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject item = (JSONObject) jsonArray.get(i);
                    DeviceWifiBean2 wifiBean = DeviceWifiBean2.Companion.convertWatchWifiToWifiBean(getString(R.string.unauthorised_error_desc), item);
                    // Only rows marked to show and with a non-empty SSID are kept. For example, of
                    // three entries where one is hidden and one has an empty SSID, one row
                    // remains.
                    if (wifiBean.isShow() && !TextUtils.isEmpty(wifiBean.getSsid())) {
                        fetchedWifiList.add(wifiBean);
                    }
                }
                // When no entries survive the filter, a no-data row is added.
                if (fetchedWifiList.isEmpty()) {
                    fetchedWifiList.add(DeviceWifiBean2.Companion.createWifiErrorDesc(getString(R.string.unauthorised_error_desc),
                            getString(R.string.no_data_error_desc)));
                }
                updateWifiListView();
            }
        });
    }

    // Copies the fetched entries into the displayed list and resets the loading state
    private void updateWifiListView() {
        // Both guards skip the update until initData has created the list and the adapter.
        if (wifiList == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        wifiList.clear();
        // The list is refilled in place, so the list object handed to SectionDecoration in
        // initData stays the one being displayed.
        wifiList.addAll(fetchedWifiList);
        adapter.notifyDataSetChanged();
        setLoadingState(false);
        authChecking = false;
    }

    private void initData() {
        netService = myApp.getNetService();
        watchData = myApp.getCurUser().getFocusWatch();
        // The extra defaults to 1, so a caller that sends nothing gets the scan list.
        searchWifiType = getIntent().getIntExtra("searchWifiType", 1);
        titleText.setText(searchWifiType == 1 ? R.string.setting_wifi : R.string.title_activity_fence_setting);

        tipText.setVisibility(searchWifiType == 1 ? View.GONE : View.VISIBLE);

        scanButton.setVisibility(searchWifiType == 1 ? View.VISIBLE : View.GONE);
        addButton.setVisibility(searchWifiType == 1 ? View.VISIBLE : View.GONE);
        refreshButton.setVisibility(searchWifiType == 1 ? View.GONE : View.VISIBLE);

        if (searchWifiType == 1) {
            wifiListLayout.setVisibility(View.VISIBLE);
            manualAddLayout.setVisibility(View.GONE);
        }else {
            wifiListLayout.setVisibility(View.GONE);
            manualAddLayout.setVisibility(View.VISIBLE);
        }

        // Either extra may be missing, which leaves the field null.
        settedWifiList = getIntent().getStringArrayListExtra("setted_wifilist");
        settedWifiBssidList = getIntent().getStringArrayListExtra("setted_wifilist_bssid");
        wifiList = new ArrayList<DeviceWifiBean2>();
        fetchedWifiList = new ArrayList<DeviceWifiBean2>();
        // The first status row reads "scanning" when the user is already authorised and "not
        // authorised" otherwise. It sits only in fetchedWifiList until the first
        // updateWifiListView copies it across, so wifiList starts empty.
        fetchedWifiList.add(DeviceWifiBean2.Companion.createWifiErrorDesc(getString(R.string.unauthorised_error_desc),
                getString(PersonalAuth.isWifiAuthorised(myApp, watchData.getEid()) ? R.string.wifi_scanning : R.string.not_authorised_error_desc)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wifiRecyclerView.setLayoutManager(layoutManager);
        adapter = new WifiListAdapter(this);
        wifiRecyclerView.setAdapter(adapter);

        //按标题分组显示
        wifiRecyclerView.addItemDecoration(new SectionDecoration(wifiList, this, new SectionDecoration.GroupTitleProvider() {

            @Override
            public String getTitle(int position) {
                // A null title gives an empty header and the group id "-1", so all untitled rows
                // fall into one group.
                if (wifiList.get(position).getTitle() != null) {
                    return wifiList.get(position).getTitle();
                }
                return "";
            }

            @Override
            public String getGroupId(int position) {
                if (wifiList.get(position).getTitle() != null) {
                    return wifiList.get(position).getTitle();
                }
                return "-1";
            }

        }));
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning needs a network service that reports a connection; otherwise only a
                // toast is shown. Fast repeat clicks and an auth check already in flight are
                // ignored.
                if (myApp.getNetService() != null && myApp.getNetService().checkNetworkConnected()) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if(authChecking){
                        return;
                    }
                    requestWifiAuth();
                    // The loading state is shown here because requestWifiAuth only turns it on
                    // once the scan itself starts.
                    setLoadingState(true);
                } else {
                    ToastUtil3.showToastWithDuration(WatchWifiListActivity.this, WatchWifiListActivity.this.getString(R.string.error1026_toast),Toast.LENGTH_SHORT);
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button has no busy check of its own and relies on the early return inside
                // requestWifiAuth.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                requestWifiAuth();
                manualProgressBar.setVisibility(View.VISIBLE);
                refreshButton.setText(getString(R.string.searching_wifi));
                refreshButton.setClickable(false);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Adding a network needs Wi-Fi authorisation. An admin can request it and continue
                // once they confirm; anyone else gets the not-admin dialog.
                if (!PersonalAuth.isWifiAuthorised(myApp, watchData.getEid())) {
                    if (myApp.isMeAdmin(watchData)) {
                        PersonalAuth.showAuthorisedRequestDialog(WatchWifiListActivity.this, myApp, myApp.getCurUser().getEid(), watchData.getEid(), "wifi", new PersonalAuth.DialogClickListener() {
                            @Override
                            public void onClick(int result) {
                                if (result == 1) {
                                    startAddWifiActivity();
                                } else {
                                    ToastUtil3.showToast(WatchWifiListActivity.this, getString(R.string.setting_cancel_request));
                                }
                            }
                        });
                    } else {
                        PersonalAuth.showWifiAuthorisedNotAdminDialog(WatchWifiListActivity.this, myApp, false);
                    }
                } else {
                    startAddWifiActivity();
                }
            }
        });

        setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Mode 2 returns any network row as it is, skipping the 5 GHz, already-set and
                // password checks. Status rows (type other than 0) are ignored.
                if (searchWifiType == 2) {
                    selectedWifi = wifiList.get(position);
                    if (selectedWifi.getType() != 0) return;
                    setResult(selectedWifi);
                } else {
                    onWifiItemSelected(position);
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (!TextUtils.isEmpty(data.getStringExtra("wifipwd"))) {
                    // The password is encrypted with the first 16 characters of the watch eid as
                    // the key, so the eid must be at least 16 characters long. An empty password
                    // leaves the bean's password unchanged.
                    selectedWifi.setPwd(DeviceWifiBean2.Companion.encryptPwd(data.getStringExtra("wifipwd"), watchData.getEid().substring(0, 16)));
                }
            } else if (requestCode == 2) {
                selectedWifi = new DeviceWifiBean2();
                if (!TextUtils.isEmpty(data.getStringExtra("wifipwd"))) {
                    selectedWifi.setPwd(DeviceWifiBean2.Companion.encryptPwd(data.getStringExtra("wifipwd"), watchData.getEid().substring(0, 16)));
                }
                selectedWifi.setSsid(data.getStringExtra("wifiname"));
            }
            // In both cases the bean is returned and the screen finishes.
            setResult(selectedWifi);
        }
    }


    public void setOnItemClickLitener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Checks run in this order. The row must be a network row, and its frequency must be at most
     * 5000: 5180 is rejected with a toast, while 2412 passes. Its BSSID must not already be set,
     * or the click is silently ignored. Open networks are then returned at once, and secured ones
     * open the password screen with request code 1.
     */
    private void onWifiItemSelected(int position) {
        selectedWifi = wifiList.get(position);
        if (selectedWifi.getType() != 0) {
            return;
        }
        if (selectedWifi.getFrequency() > 5000) {
            ToastUtil3.showToast(WatchWifiListActivity.this, getString(R.string.toast_not_support_5g_wifi));
            return;
        }
        if (containsWifi(settedWifiBssidList, selectedWifi.getBssid())) {
            return;
        }
        if (!selectedWifi.isFree()) {
            Intent intent = new Intent(WatchWifiListActivity.this, WatchWifiAddActivity.class);
            intent.putExtra("ssid", selectedWifi.getSsid());
            intent.putExtra("from", 1);
            startActivityForResult(intent, 1);
        } else {
            setResult(selectedWifi);
        }
    }

    /**
     * Returns the bean under "wifiBean" with RESULT_OK and closes the screen; it overloads
     * Activity.setResult by argument type.
     */
    private void setResult(DeviceWifiBean2 wifiBean) {
        Intent intent = new Intent();
        intent.putExtra("wifiBean", wifiBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        backButton = (ImageButton) findViewById(R.id.search_wifi_list_actionbar_back_btn);
        titleText = (TextView) findViewById(R.id.search_wifi_list_actionbar_title_text);
        tipText = (TextView) findViewById(R.id.search_wifi_list_tip);
        wifiRecyclerView = (RecyclerView) findViewById(R.id.search_wifi_list_lv);
        scanButton = (Button) findViewById(R.id.search_wifi_scan_btn);
        addButton = (Button) findViewById(R.id.search_wifi_add_btn);
        refreshButton = (Button) findViewById(R.id.search_wifi_refresh_btn);
        searchProgressBar = (ProgressBar) findViewById(R.id.search_wifi_scan_progressbar);
        manualProgressBar = (ProgressBar) findViewById(R.id.search_wifi_refresh_progressbar);
        wifiListLayout = (LinearLayout) findViewById(R.id.layout_wifi_list);
        manualAddLayout = (RelativeLayout) findViewById(R.id.layout_manual_add_wifi);
    }

    private WifiListAdapter adapter;

    /**
     * Draws wifiList: type 0 rows show the SSID, lock and signal icons, and type 1 rows show only
     * the error text.
     */
    class WifiListAdapter extends RecyclerView.Adapter<WifiViewHolder> {
        Context context;

        WifiListAdapter(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.search_wifi_list_item, null);
            WifiViewHolder holder = new WifiViewHolder(view);
            return holder;

        }

        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
            DeviceWifiBean2 wifiItem = wifiList.get(holder.getAdapterPosition());
            if (wifiItem.getType() == 0) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.errorContainer.setVisibility(View.GONE);
                // A frequency above 5000 gets a suffix and the greyed colour. The row stays
                // clickable, but onWifiItemSelected rejects it.
                if (wifiItem.getFrequency() > 5000) {
                    holder.ssidText.setText(wifiItem.getSsid() + getString(R.string.dfence_wifi_5g_not_support_prefix));
                    holder.ssidText.setTextColor(getResources().getColor(R.color.no_auth_color));
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    // In mode 1, rows whose BSSID is already in settedWifiBssidList are greyed and
                    // given a suffix chosen by containsEnabledWifi; other rows are drawn normally.
                    if (searchWifiType == 1) {
                        if (!containsWifi(settedWifiBssidList, wifiItem.getBssid())) {
                            holder.ssidText.setText(wifiItem.getSsid());
                            holder.ssidText.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            if (containsEnabledWifi(settedWifiBssidList, wifiItem.getBssid())) {
                                holder.ssidText.setText(wifiItem.getSsid() + getString(R.string.dfence_wifi_ssid_added_safezone_prefix));
                            } else {
                                holder.ssidText.setText(wifiItem.getSsid() + getString(R.string.dfence_wifi_ssid_added_blacklist_prefix));
                            }
                            holder.ssidText.setTextColor(getResources().getColor(R.color.no_auth_color));
                        }
                    } else {
                        holder.ssidText.setText(wifiItem.getSsid());
                        holder.ssidText.setTextColor(getResources().getColor(R.color.black));
                    }

                }

                holder.lockIcon.setVisibility(wifiItem.isFree() ? View.GONE : View.VISIBLE);
                WatchWifiUtils.showWifiStrength(holder.signalIcon, wifiItem.getStrength());
            } else if (wifiItem.getType() == 1) {
                holder.contentView.setVisibility(View.GONE);
                holder.errorContainer.setVisibility(View.VISIBLE);
                holder.errorText.setText(wifiItem.getErrorDesc());
            }

            // The position is read when the click happens, so it stays correct after rows shift.
            // Error rows hide contentView, so only network rows can be clicked.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return wifiList.size();
        }
    }

    /**
     * Holds one row's views; the content and error containers are shown or hidden according to the
     * row type.
     */
    class WifiViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView ssidText;
        ImageView lockIcon;
        ImageView signalIcon;
        View errorContainer;
        TextView errorText;

        WifiViewHolder(@NonNull View itemView) {
            super(itemView);

            contentView = (View) itemView.findViewById(R.id.search_wifi_content_layout);
            ssidText = (TextView) itemView.findViewById(R.id.search_wifi_ssid_txt);
            lockIcon = (ImageView) itemView.findViewById(R.id.search_wifi_lock_img);
            signalIcon = (ImageView) itemView.findViewById(R.id.search_wifi_strength_img);
            errorContainer = (View) itemView.findViewById(R.id.search_wifi_error_layout);
            errorText = (TextView) itemView.findViewById(R.id.search_wifi_error_txt);
        }
    }
}
