/*
 * Shows a watch's saved Wi-Fi networks fetched from the server and lets the user add, edit and
 * bulk-delete them, and toggle a keep-connected setting. onCreate sets up views, data, the setting
 * section, listeners and an event subscription in that order. It fetches the list and the setting
 * only when the network service reports a connection. Each server call goes through WatchWifiUtils
 * with a callback that updates wifiList or the stored setting, then redraws through
 * refreshWifiListView or refreshKeepConnectIcon. wifiList is shared by the adapter, the click
 * handlers and those callbacks, while selectedWifis and selectMode drive the bulk-delete mode; add
 * and edit run through child activities whose results return in onActivityResult.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.DeviceWifiBean2;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.WatchWifiUtils;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Activity state is changed both from UI handlers and from network callbacks, and the inner
 * adapter reads wifiList, selectedWifis and selectMode directly on every bind.
 */
public class WatchWifiActivity2 extends NormalActivity {
    private RecyclerView wifiRecyclerView;  //wifi列表
    private Button addButton;       //添加wifi
    private RelativeLayout emptyLayout;     //空列表提示
    private RelativeLayout switchLayout;        //长期连接开关
    private ImageButton backButton, editButton, keepConnectSwitch;
    private TextView titleText, cancelText, doneText, settingTitleText,settingSubText;
    private List<DeviceWifiBean2> wifiList;         //wifi列表
    /**
     * Entries ticked in selection mode; emptied on cancel and right after done sends the delete
     * requests.
     */
    private List<DeviceWifiBean2> selectedWifis;
    private WifiListAdapter adapter;
    private WatchData watchData;
    private NetService netService;
    /**
     * Set on an item tap for editing or from the add result, and read again by the
     * sendWifiToServer callbacks and by onActivityResult case 1.
     */
    private DeviceWifiBean2 currentWifi;    //当前选中的wifi
    /**
     * Values used here are 0 for add, 1 for edit and 2 for delete, and sendWifiToServer reads the
     * field only when its callback runs. settingType comes from the watch config and also picks
     * the default keep-connect state.
     */
    private int optType,settingType;        //操作类型（添加/修改/删除），wifi设置类型
    private boolean selectMode;         //选择模式
    /**
     * Set once in initListener; each row's click in the adapter forwards to it.
     */
    private OnItemClickListener itemClickListener;
    private int clickedPosition = 0;            //点击的位置

    @Override
    protected void onCreate(Bundle avocado) {
        super.onCreate(avocado);
        setContentView(R.layout.activity_watch_wifi_list2);

        // Order matters: initData, the setting section and the listeners use views found in
        // initView, and refreshKeepConnectIcon needs watchData from initData.
        initView();
        initData();
        initWifiSettingSection();
        initListener();
        initReceiver();

        // With no network service or no connection nothing is fetched, and the empty list is drawn
        // so the no-Wi-Fi layout shows.
        if (myApp.getNetService()==null || !myApp.getNetService().checkNetworkConnected()){
            ToastUtil3.showToastDuration(this, getString(R.string.net_work_is_not_available), Toast.LENGTH_SHORT);
            refreshWifiListView();
        }else {
                fetchWifiList();
                fetchWifiSettingState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        backButton = findViewById(R.id.back_btn);
        cancelText = findViewById(R.id.cancel_btn);
        titleText = findViewById(R.id.title_txt);
        emptyLayout = findViewById(R.id.nowifi_layout);
        wifiRecyclerView = findViewById(R.id.wifi_list);
        addButton = findViewById(R.id.bottom_tv);
        editButton = findViewById(R.id.edit_btn);
        doneText = findViewById(R.id.done_btn);
        //wifi设置类型
        switchLayout = findViewById(R.id.switch_rl);
        //是否保持wifi常连接
        keepConnectSwitch = findViewById(R.id.connect_switch);
        settingTitleText = findViewById(R.id.setting_title);
        settingSubText = findViewById(R.id.setting_sub);

    }

    /**
     * The focused watch is captured once here, and list, delete and add requests use this
     * watchData, while some calls read the focus watch from myApp again.
     */
    private void initData() {
        netService = myApp.getNetService();
        watchData = myApp.getCurUser().getFocusWatch();
        titleText.setText(R.string.watch_wifi_networks);
        editButton.setBackgroundResource(R.drawable.edit);
        selectMode = false;
        selectedWifis = new ArrayList<>();
        wifiList = new ArrayList<DeviceWifiBean2>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wifiRecyclerView.setLayoutManager(layoutManager);
        adapter = new WifiListAdapter(this);
        wifiRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initWifiSettingSection() {
            // The section appears only when the watch config enables it; settingType 1 gets the
            // automatic texts, 2 and 3 their own texts, and 0 or any other value the manual texts.
            if (myApp.getCurWatchConfigData().getSwitch_wifi_setting()) {
                switchLayout.setVisibility(View.VISIBLE);
                settingType = myApp.getCurWatchConfigData().getValue_wifi_setting_type();
                if (settingType==0) {
                    settingTitleText.setText(R.string.setting_wifi_manually);
                    settingSubText.setText(R.string.manually_set_wifi_list);
                } else if (settingType==1) {
                    settingTitleText.setText(R.string.setting_wifi_auto);
                    settingSubText.setText(R.string.koobee_recommend);
                } else if (settingType==2) {
                    settingTitleText.setText(R.string.setting_wifi_manually);
                    settingSubText.setText(R.string.manually_set_wifi_list_rec);
                }
                else if (settingType==3){
                    settingTitleText.setText(R.string.setting_wifi_location);
                    settingSubText.setText(R.string.auto_add_wifi_and_location);
                }else {
                    settingTitleText.setText(R.string.setting_wifi_manually);
                    settingSubText.setText(R.string.manually_set_wifi_list);
                }
                // Draws the toggle from the locally stored value before the server's state
                // arrives.
                refreshKeepConnectIcon();
            } else {
                switchLayout.setVisibility(View.GONE);
            }
    }
    private void initListener(){

        keepConnectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This toggle reads the same settingType default used for the icon. A stored
                // value other than "0" or "1" makes a click do nothing.
                final String keep_connect = myApp.getStringValue(myApp.getCurUser().getFocusWatch().getEid()+"keep_wifi_connect", settingType==1?"1":"0");
                if ("0".equals(keep_connect)){
                    saveWifiSetting(watchData.getEid(), "keep_wifi_connect", "1");
                }
                else if ("1".equals(keep_connect)){
                    saveWifiSetting(watchData.getEid(), "keep_wifi_connect", "0");
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves selection mode without sending anything; the rebind hides the select
                // icons again.
                selectMode = false;
                selectedWifis.clear();
                adapter.notifyDataSetChanged();
                backButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                doneText.setVisibility(View.GONE);
                titleText.setText(R.string.watch_wifi_networks);
                addButton.setVisibility(View.VISIBLE);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding after selectMode turns on shows a select icon on every row.
                selectMode = true;
                titleText.setText(R.string.select_item);
                addButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                doneText.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMode = false;
                // optType has to be 2 before deleteSelectedWifis runs, because that method copies
                // it for its callbacks.
                optType = 2;
                deleteSelectedWifis();
                // This is compared before any delete reply arrives: when every entry was picked,
                // the edit button stays hidden and refreshWifiListView decides once the replies
                // come in.
                if (selectedWifis.size() != wifiList.size()) {
                    editButton.setVisibility(View.VISIBLE);
                }
                // The requests are already sent and each callback holds its own entry, so only the
                // selection state is reset here.
                selectedWifis.clear();
                titleText.setText(R.string.watch_wifi_networks);
                addButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                doneText.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker gets the saved networks as two parallel lists: the SSIDs, and
                // bssid&status strings, e.g. bssid aa:bb with status 1 gives "aa:bb&1". Its result
                // comes back with request code 2.
                ArrayList<String> wifiList1 = new ArrayList<>();
                ArrayList<String> wifiList2 = new ArrayList<>();
                for (DeviceWifiBean2 wifiinfo: wifiList
                ) {
                    wifiList1.add(wifiinfo.getSsid());
                    wifiList2.add(wifiinfo.getBssid()+"&"+wifiinfo.getStatus());
                }
                Intent intent = new Intent(WatchWifiActivity2.this, WatchWifiListActivity.class);
                intent.putExtra("searchWifiType",1);
                intent.putStringArrayListExtra("setted_wifilist", wifiList1);
                intent.putStringArrayListExtra("setted_wifilist_bssid", wifiList2);
                startActivityForResult(intent, 2);
            }
        });
        setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Row taps are ignored while selecting; only the select icon reacts then.
                if (selectMode){
                    return;
                }
                // Keeps the tapped entry so onActivityResult case 1 can change it in place; the
                // edit screen receives only the SSID.
                clickedPosition = position;
                currentWifi = wifiList.get(position);
                Intent intent = new Intent(WatchWifiActivity2.this, WatchWifiAddActivity.class);
                intent.putExtra("ssid",wifiList.get(position).getSsid());
                startActivityForResult(intent, 1);
            }
        });

    }

    private void initReceiver() {
        // The observer is bound to this activity's lifecycle, and a Wi-Fi state-change event
        // reloads the whole list from the server.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, (event) -> {
            if (event.getEventName().equals("com.evdevan.xun.action.wifi.state.change")) {
                fetchWifiList();
            }
        });
    }
    /**
     * Sends one request per selected entry and counts the replies in a one-element array, because
     * the anonymous callbacks cannot change a local int. The list is redrawn once, when the count
     * reaches zero: 3 selected with 2 successes and 1 failure goes 3, 2, 1, 0 with one refresh,
     * and the failed entry stays in wifiList.
     */
    private void deleteSelectedWifis() {
        final int[] deleteCount = {selectedWifis.size()};
        // Nothing selected means no request and no redraw.
        if (deleteCount[0] == 0) {
            return;
        }
        final int deleteType = optType;
        for (final DeviceWifiBean2 wifiInfo : selectedWifis) {
            WatchWifiUtils.setWifiToServer(this, watchData.getEid(), watchData.getFamilyId(), optType, wifiInfo, myApp.getToken(), netService, new WatchWifiUtils.OperationCallback() {
                @Override
                public void onSuccess(Object result) {
                    // A reply removes the entry when the request was sent with optType 2. The done
                    // handler sets it to 2 just before calling this method.
                    if (deleteType == 2) {
                        deleteCount[0]--;
                        wifiList.remove(wifiInfo);
                        if (deleteCount[0] == 0) {
                            refreshWifiListView();
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    deleteCount[0]--;
                    ToastUtil3.showToast(WatchWifiActivity2.this, error);
                    if (deleteCount[0] == 0) {
                        refreshWifiListView();
                    }
                }
            });
        }
    }
    /**
     * Sends the new keep-connect value; the icon changes only after the server answers, using the
     * value it returns.
     */
    private void saveWifiSetting(final String wid, String key, String value) {
            WatchWifiUtils.mapsetWifiSettingState(this, wid, myApp.getCurUser().getFocusWatch().getFamilyId(), key, value, netService, new WatchWifiUtils.OperationCallback() {
                @Override
                public void onSuccess(Object result) {
                    JSONObject response = (JSONObject) result;
                    String settingValue = (String) response.get("keep_wifi_connect");
                    // A reply without the key keeps the stored value, so the redraw shows the
                    // previous state.
                    if (settingValue!=null){
                        myApp.setValue(myApp.getCurUser().getFocusWatch().getEid()+"keep_wifi_connect",settingValue);
                    }
                    refreshKeepConnectIcon();
                }

                @Override
                public void onFail(String error) {
                    ToastUtil3.showToast(WatchWifiActivity2.this, error);
                }
            });
    }
    /**
     * The server value is cached under eid + "keep_wifi_connect", the key that both the toggle and
     * the icon read. A null or empty value keeps the cached one, and a failure changes nothing.
     */
    private void fetchWifiSettingState(){
        WatchWifiUtils.mapgetWifiSettingState(this, watchData.getEid(), netService, new WatchWifiUtils.OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                String keepConnect = (String) jsonObject.get("keep_wifi_connect");
                if (keepConnect != null && !"".equals(keepConnect)) {
                    myApp.setValue(myApp.getCurUser().getFocusWatch().getEid() + "keep_wifi_connect", keepConnect);
                }
                refreshKeepConnectIcon();
            }

            @Override
            public void onFail(String error) {
            }
        });
    }



    /**
     * Replaces wifiList with the server's entries in the order the server sends them, each JSON
     * object converted by convertServerWifiToWifiBean.
     */
    private void fetchWifiList() {
        WatchWifiUtils.reqWatchWifilistFromServer(watchData.getEid(), myApp.getToken(), netService, new WatchWifiUtils.OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONArray jsonArray = (JSONArray) result;
                wifiList.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    DeviceWifiBean2 wifiInfo = DeviceWifiBean2.Companion.convertServerWifiToWifiBean(jsonObject);
                    wifiList.add(wifiInfo);
                }
                refreshWifiListView();
            }

            @Override
            public void onFail(String error) {
                // On failure the current list is kept and drawn again.
                ToastUtil3.showToastDuration(WatchWifiActivity2.this, error, Toast.LENGTH_SHORT);
                refreshWifiListView();
            }
        });
    }

    /**
     * Used for an add (optType 0) and an edit (optType 1) of currentWifi. Success reloads both the
     * list and the setting, so server data replaces the local entry.
     */
    private void sendWifiToServer() {
        WatchWifiUtils.setWifiToServer(this, watchData.getEid(), watchData.getFamilyId(), optType, currentWifi, myApp.getToken(), netService, new WatchWifiUtils.OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.i("WatchWifiActivity2  setWifiToServer onSuccess result="+result+"  optType="+optType);
                fetchWifiList();
                fetchWifiSettingState();
            }
            @Override
            public void onFail(String error) {
                LogUtil.i("WatchWifiActivity2  setWifiToServer onFail error="+error);
                ToastUtil3.showToast(WatchWifiActivity2.this, error);
                // Only an add is undone on failure, by removing the entry shown early; after a
                // failed edit the changed currentWifi stays in wifiList until the next reload.
                if (optType == 0) {
                    wifiList.remove(currentWifi);
                    refreshWifiListView();
                }
            }
        });
    }
    /**
     * The default is "1" only when settingType is 1, the same default the toggle handler uses.
     */
    private void refreshKeepConnectIcon(){
        String defaultState = settingType==1?"1":"0";
        final String keep_connect = myApp.getStringValue(watchData.getEid()+"keep_wifi_connect", defaultState);
        if ("0".endsWith(keep_connect)){
            keepConnectSwitch.setImageResource(R.drawable.close);
        }
        else if("1".endsWith(keep_connect)){
            keepConnectSwitch.setImageResource(R.drawable.open);
        }
    }
    private void refreshWifiListView() {
        // Edit is offered only outside selection mode, which is when the done text is not visible.
        if (wifiList.size() > 0) {
            wifiRecyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            if (doneText.getVisibility()!=View.VISIBLE){
                editButton.setVisibility(View.VISIBLE);
            }
        } else {
            wifiRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (data == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:     // 修改wifi回执处理
                // The entry is edited in place. Its password is replaced only when a new one was
                // typed, encrypted with the first 16 characters of the watch eid, so the eid must
                // be at least 16 characters or substring throws.
                currentWifi.setSsid(data.getStringExtra("wifiname"));
                if (!TextUtils.isEmpty(data.getStringExtra("wifipwd"))) {
                    currentWifi.setPwd(DeviceWifiBean2.Companion.encryptPwd(data.getStringExtra("wifipwd"), watchData.getEid().substring(0, 16)));
                }
                // Status 0 marks the entry as not yet set before the server call.
                optType = 1;
                currentWifi.setStatus(0);
                sendWifiToServer();
                break;
            case 2:     // 添加wifi回执处理
                // The picker returns a full bean, and a local timestamp becomes its id before it
                // is added.
                currentWifi = (DeviceWifiBean2) data.getSerializableExtra("wifiBean");
                currentWifi.setWifiId(TimeUtil.getTimeStampLocal());
                optType = 0;
                // Shown at once; sendWifiToServer removes it again if the add fails.
                wifiList.add(currentWifi);
                refreshWifiListView();  //先在本地添加wifi设置状态未设置
                currentWifi.setStatus(0);
                sendWifiToServer(); //告诉服务器添加wifi
                break;
        }
    }

    /**
     * Holds one row's views: rowView takes the tap and selectIcon shows the tick.
     */
    class WifiViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView nameText, statusText;
        ImageView selectIcon;

        WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.row_view);
            nameText = itemView.findViewById(R.id.wifi_ssid);
            statusText = itemView.findViewById(R.id.wifi_status);
            selectIcon = itemView.findViewById(R.id.select_icon);
        }

    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Reads wifiList directly, so each change to the list needs a notify call, made here through
     * refreshWifiListView or the mode handlers.
     */
    class WifiListAdapter extends RecyclerView.Adapter<WifiViewHolder> {

        Context context;

        WifiListAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View viewholder = View.inflate(context, R.layout.list_item_watch_wifi, null);
            return new WifiViewHolder(viewholder);
        }

        @Override
        public void onBindViewHolder(@NonNull WifiViewHolder holder, final int position) {
            final DeviceWifiBean2 wifi = wifiList.get(position);
            holder.nameText.setText(wifi.getSsid());
            // The status text is built from status and update time. It is red for status 3 or when
            // it equals the reconnect text, black otherwise.
            holder.statusText.setText(DeviceWifiBean2.Companion.calculateWifiStatusDesc(context, wifi.getStatus(), wifi.getUpdateTs()));
            if ((3 == wifi.getStatus()) || context.getString(R.string.reconnect_device).equals(holder.statusText.getText().toString())) {
                holder.statusText.setTextColor(ContextCompat.getColor(WatchWifiActivity2.this,R.color.red));
            } else {
                holder.statusText.setTextColor(ContextCompat.getColor(WatchWifiActivity2.this,R.color.black));
            }
            // The position captured at bind time goes to the activity's listener, which indexes
            // wifiList with it.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            // Outside selection mode the icon is reset and hidden, so recycled rows show no old
            // ticks.
            if (!selectMode) {
                holder.selectIcon.setSelected(false);
                holder.selectIcon.setBackgroundResource(R.drawable.wifi_notselected);
                holder.selectIcon.setVisibility(View.GONE);
            } else {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setSelected(selectedWifis.contains(wifi));
                holder.selectIcon.setBackgroundResource(selectedWifis.contains(wifi) ? R.drawable.wifi_selected : R.drawable.wifi_notselected);
                holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's selected flag mirrors membership in selectedWifis, and a tap
                        // flips both without a full rebind.
                        if (holder.selectIcon.isSelected()) {
                            holder.selectIcon.setSelected(false);
                            holder.selectIcon.setBackgroundResource(R.drawable.wifi_notselected);
                            selectedWifis.remove(wifi);
                        } else {
                            holder.selectIcon.setSelected(true);
                            holder.selectIcon.setBackgroundResource(R.drawable.wifi_selected);
                            selectedWifis.add(wifi);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return wifiList.size();
        }
    }

}
