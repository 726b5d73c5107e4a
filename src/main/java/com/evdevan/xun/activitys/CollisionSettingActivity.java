/*
 * Keeps the focused watch's collision reminder time ranges and their master switch in step between
 * a RecyclerView list, per-watch local storage and the cloud through NetService. Cached values are
 * shown first and are then replaced by cloud query replies, which arrive in doCallBack. Row taps,
 * long presses, on/off taps and results from SilenceModeActivity give the affected row an interim
 * look, send the whole enabled list under a message SN, and record the action in pendingAction.
 * When the set reply arrives, doCallBack uses msgSnToIndex to find the row, then either commits
 * the change (toggle, delete or save) or restores the row.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.DeviceSettingAdapter;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements CloudCallback, so every cloud query and set issued here reports back through
 * doCallBack on this activity.
 */
public class CollisionSettingActivity extends NormalActivity implements View.OnClickListener, CloudCallback {

    private ImageButton backButton;
    private TextView titleView;
    private ImageButton switchButton;
    private RecyclerView recyclerView;
    private DeviceSettingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout addLayout;
    /**
     * One map per row, holding the time text, day text, on/off image and text, and the SilenceTime
     * bean under KEY_SILENCE_TIME. The adapter is given this list at construction, so each change
     * here is followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> silenceItems;
    private NetService netService;
    /**
     * Made clickable when a list set request goes out and made unclickable again in doCallBack.
     */
    private View maskView;
    /**
     * Row opened for editing with request code 1; onActivityResult replaces the row at this index.
     */
    private int clickedIndex = 0;
    /**
     * Row whose toggle or add request is in flight.
     */
    private int pendingIndex = 0;
    /**
     * Row picked by the long press; it is read again when the dialog's delete button is pressed.
     */
    private int longPressIndex = 0;
    /**
     * Index of a newly added row whose save is not yet confirmed, or -1. restoreItemDisplay drops
     * that row instead of restoring it when the save fails.
     */
    private int editingIndex = -1;
    /**
     * doCallBack reads this when a list set succeeds: 1 toggles the row, 2 removes it and saves,
     * and 3 toggles it on and clears editingIndex.
     */
    private int pendingAction = 0;//0 none,1 change,2 del,3 add or edit
    /**
     * Maps each list set request's SN to its row index; entries are removed when the reply
     * arrives. A list reply needs an entry here, because the lookup is unboxed to int.
     */
    private HashMap<Integer, Integer> msgSnToIndex;
    /**
     * Master switch value; applySwitchState treats "1" as on and any other value as off.
     */
    private String switchState;
    private WatchData watchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558534);
        watchData = myApp.getCurUser().getFocusWatch();
        // Everything below reads the watch's eid, so the activity closes at once when there is no
        // focused watch.
        if (watchData == null) {
            finish();
            return;
        }
        netService = myApp.getNetService();
        // Views must exist before initData attaches the adapter, and the adapter must exist before
        // initListener registers the row callbacks.
        initView();
        initData();
        initListener();
        // Cached values are shown first; the later cloud replies overwrite the switch and the
        // enabled rows.
        loadSavedSettings();
        queryCloudSettings();
    }

    private void initView() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        switchButton = findViewById(R.id.switch_function_status);
        recyclerView = findViewById(R.id.rv_device_setting);
        addLayout = findViewById(R.id.ll_add_do_not_disturb_mode);
        maskView = findViewById(R.id.cl_mask);
    }

    private void initData() {
        titleView.setText(getString(2131889864));
        silenceItems = new ArrayList<>();
        msgSnToIndex = new HashMap<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceSettingAdapter(this, silenceItems);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        adapter.setOnItemLongClickLitener(new DeviceSettingAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                longPressIndex = position;
                DialogUtil.CustomNormalDialog(CollisionSettingActivity.this, CollisionSettingActivity.this.getText(2131887412).toString(), CollisionSettingActivity.this.getText(2131887400).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, CollisionSettingActivity.this.getText(2131886966).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An enabled row is in the cloud list, so it gets an interim look and a
                        // delete request. A disabled row is never sent to the cloud by this class,
                        // so it is removed and saved at once.
                        if (((SilenceTime) silenceItems.get(longPressIndex).get(AppConfig3.KEY_SILENCE_TIME)).onoff.equals("1")) {
                            silenceItems.get(longPressIndex).put(AppConfig3.KEY_ONOFF_IMAGE, 2131234930);
                            silenceItems.get(longPressIndex).put(AppConfig3.KEY_ONOFF_TEXT, getText(2131887398));
                            adapter.notifyDataSetChanged();
                            // Action 2 leaves this row out of the sent list; pendingAction 2 makes
                            // a successful reply remove the row and save.
                            sendItemList(silenceItems, longPressIndex, 2);
                            pendingAction = 2;
                        } else {
                            removeItem(longPressIndex);
                            saveItemsToStorage(null);
                        }
                    }
                }, CollisionSettingActivity.this.getText(2131887298).toString()).show();
            }
        });
        // A tap opens SilenceModeActivity with the row's bean; the result comes back with request
        // code 1 and replaces the row at clickedIndex.
        adapter.setOnItemClickLitener(new DeviceSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickedIndex = position;
                Intent intent = new Intent(CollisionSettingActivity.this, SilenceModeActivity.class);
                intent.putExtra("type", 1);
                SilenceTime silentMode = (SilenceTime) silenceItems.get(position).get(AppConfig3.KEY_SILENCE_TIME);
                intent.putExtra(AppConfig3.KEY_SILENCE_TIME, silentMode);
                startActivityForResult(intent, 1);
            }
        });
        adapter.setOnItemOnoffLitener(new DeviceSettingAdapter.OnItemOnoffListener() {
            @Override
            public void onItemOnoff(View view, int position) {
                // The limit of five applies only when turning a row on; turning a row off is never
                // blocked here.
                if (((SilenceTime) silenceItems.get(position).get(AppConfig3.KEY_SILENCE_TIME)).onoff.equals("0")) {
                    int enabledCount = countEnabledItems();
                    if (enabledCount >= 5) {
                        ToastUtil3.showToast(CollisionSettingActivity.this, getString(2131887274, 5), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                pendingIndex = position;
                // The row's onoff is not changed yet. buildSilenceJsonArray sends it flipped,
                // toggleItemOnoff flips it locally only after the reply succeeds, and
                // refreshItemDisplay shows an interim look meanwhile.
                sendItemList(silenceItems, pendingIndex, 1);
                pendingAction = 1;
                refreshItemDisplay(pendingIndex);
            }
        });
    }

    private void queryCloudSettings() {
        if (netService != null) {
            // Both values arrive in doCallBack and are told apart by the key present in the
            // reply's PL.
            netService.requestCloudKeyValue(watchData.getEid(), "CollisionReminderList", this);
            netService.requestCloudKeyValue(watchData.getEid(), "collision_reminder_timerlist_onoff", this);
        }
    }

    private void loadSavedSettings() {
        // Stored per watch by prefixing the eid. It defaults to "0", so the list stays hidden
        // until a stored or cloud value says otherwise.
        switchState = myApp.getStringValue(watchData.getEid()+"collision_reminder_timerlist_onoff", "0");
        applySwitchState();

        String values = myApp.getStringValue(watchData.getEid()+AppConfig3.KEY_COLLISION_REMINDER_LIST, "");
        // An empty or "[]" value leaves the list empty; any other value must parse to a JSON array
        // of objects, or the casts throw.
        if (!values.equals("") && !values.equals("[]")) {
            JSONArray onSilenceTimes = (JSONArray) JSONValue.parse(values);
            for (int i = 0; i < onSilenceTimes.size(); i++) {
                JSONObject silenceTimeJson = (JSONObject) onSilenceTimes.get(i);
                updateEmptyState(true);
                // Each cached entry is appended, which keeps the stored order; the cache holds
                // disabled rows as well as enabled ones.
                addItem(SilenceTime.toBeSilenceTimeBean(new SilenceTime(), silenceTimeJson), silenceItems.size());
            }
        }
    }

    /**
     * Counts rows whose onoff is exactly "1"; callers use it to cap enabled rows at five before
     * toggling a row on or adding one.
     */
    private int countEnabledItems() {
        int enabledCount = 0;
        for (int i = 0; i < silenceItems.size(); ++i) {
            if (((SilenceTime) silenceItems.get(i).get(AppConfig3.KEY_SILENCE_TIME)).onoff.equals("1")) {
                ++enabledCount;
            }
        }
        return enabledCount;
    }

    /**
     * days is read as seven '0'/'1' characters, one per slot in order; a shorter string throws
     * StringIndexOutOfBoundsException. Every chosen label is followed by a space. For example,
     * "1010000" gives the first label, a space, the third label and a space.
     */
    private String buildDaysText(SilenceTime silenceTime) {
        String repeatDisplayDays = "";
        repeatDisplayDays = repeatDisplayDays + (silenceTime.days.substring(0, 1).equals("1") ? this.getText(2131891867) + " " : "");
        repeatDisplayDays = repeatDisplayDays + (silenceTime.days.substring(1, 2).equals("1") ? this.getText(2131891868) + " " : "");
        repeatDisplayDays = repeatDisplayDays + (silenceTime.days.substring(2, 3).equals("1") ? this.getText(2131891869) + " " : "");
        repeatDisplayDays = repeatDisplayDays + (silenceTime.days.substring(3, 4).equals("1") ? this.getText(2131891870) + " " : "");
        repeatDisplayDays = repeatDisplayDays + (silenceTime.days.substring(4, 5).equals("1") ? this.getText(2131891871) + " " : "");
        repeatDisplayDays = repeatDisplayDays + (silenceTime.days.substring(5, 6).equals("1") ? this.getText(2131891872) + " " : "");
        repeatDisplayDays = repeatDisplayDays + (silenceTime.days.substring(6, 7).equals("1") ? this.getText(2131891866) + " " : "");
        return repeatDisplayDays;
    }

    private void applySwitchState() {
        // Writes the value back to storage on every call, so a value from the cloud or from a
        // successful set is cached as well.
        myApp.setValue(watchData.getEid()+"collision_reminder_timerlist_onoff", this.switchState);
        // The list and the add row are shown only while the switch is "1".
        if ("1".equals(this.switchState)) {
            switchButton.setImageResource(2131234926);
            recyclerView.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            switchButton.setImageResource(2131234922);
            recyclerView.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState(boolean hasItems) {

    }
    private void addItem(SilenceTime silenceTime, int index) {
        HashMap<String, Object> item = new HashMap<>();
        fillItemMap(item, silenceTime);
        silenceItems.add(index, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, but the empty check still runs.
     */
    private void removeItem(int position) {
        if (silenceItems.size() > position) {
            silenceItems.remove(position);
            adapter.notifyDataSetChanged();
        }
        if (silenceItems.size() == 0) {
            updateEmptyState(false);
        }
    }

    /**
     * Shows an interim image and text for a row whose request is in flight, chosen from the row's
     * unchanged onoff. The resources differ from the final ones that fillItemMap and
     * toggleItemOnoff set.
     */
    private void refreshItemDisplay(int position) {
        SilenceTime silenceTime = (SilenceTime) silenceItems.get(position).get(AppConfig3.KEY_SILENCE_TIME);
        if (silenceTime.onoff.equals("0")) {
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_IMAGE, 2131234930);
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_TEXT, getText(2131889773));
        } else if (silenceTime.onoff.equals("1")) {
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_IMAGE, 2131234925);
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_TEXT, getText(2131887211));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Undoes refreshItemDisplay after a failed list set: an added but unconfirmed row is removed,
     * and any other row gets the final image and text for its unchanged onoff. A negative position
     * does nothing.
     */
    private void restoreItemDisplay(int position) {
        if (position < 0) {
            return;
        }
        // An edited row is not tracked by editingIndex, so on failure it keeps its new times;
        // because onActivityResult set its onoff to "0", it is shown as off.
        if (position == editingIndex) {
            removeItem(position);
            adapter.notifyDataSetChanged();
            editingIndex = -1;
            return;
        }
        SilenceTime silenceTime = (SilenceTime) silenceItems.get(position).get(AppConfig3.KEY_SILENCE_TIME);
        if (silenceTime.onoff.equals("0")) {
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_IMAGE, 2131234922);
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_TEXT, getText(2131887207));
        } else if (silenceTime.onoff.equals("1")) {
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_IMAGE, 2131234926);
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_TEXT, getText(2131889760));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Commits a successful toggle: "0" becomes "1" and "1" becomes "0", each with its final image
     * and text, while "-1" becomes "0" without touching the display keys. The whole list is then
     * saved.
     */
    private void toggleItemOnoff(int position) {
        if (silenceItems.size() == 0) {
            return;
        }
        SilenceTime silenceTime = (SilenceTime) silenceItems.get(position).get(AppConfig3.KEY_SILENCE_TIME);
        if (silenceTime.onoff.equals("0")) {
            silenceTime.onoff = "1";
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_IMAGE, 2131234926);
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_TEXT, getText(2131889760));
        } else if (silenceTime.onoff.equals("1")) {
            silenceTime.onoff = "0";
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_IMAGE, 2131234922);
            silenceItems.get(position).put(AppConfig3.KEY_ONOFF_TEXT, getText(2131887207));
        } else if (silenceTime.onoff.equals("-1")) {
            silenceTime.onoff = "0";
        }
        adapter.notifyDataSetChanged();
        saveItemsToStorage(null);
    }

    private void fillItemMap(HashMap<String, Object> item, SilenceTime silenceTime) {
        // The text is made from the four raw fields; for example, "22", "00", "07", "30" gives
        // "22:00  -  07:30". The parseInt calls throw NumberFormatException on non-numeric fields.
        if (Integer.parseInt(silenceTime.starthour) > Integer.parseInt(silenceTime.endhour) || (Integer.parseInt(silenceTime.starthour) == Integer.parseInt(silenceTime.endhour) && Integer.parseInt(silenceTime.startmin) > Integer.parseInt(silenceTime.endmin))) {
            item.put(AppConfig3.KEY_TIME_RANGE, silenceTime.starthour + ":" + silenceTime.startmin + "  -  " + silenceTime.endhour + ":" + silenceTime.endmin);
        } else {
            item.put(AppConfig3.KEY_TIME_RANGE, silenceTime.starthour + ":" + silenceTime.startmin + "  -  " + silenceTime.endhour + ":" + silenceTime.endmin);
        }
        // The two fixed patterns get single labels; any other pattern is spelled out day by day by
        // buildDaysText.
        if (silenceTime.days.equals("1111100")) {
            item.put(AppConfig3.KEY_REPEAT_DAYS, this.getResources().getString(2131887404));
        } else if (silenceTime.days.equals("1111111")) {
            item.put(AppConfig3.KEY_REPEAT_DAYS, this.getResources().getString(2131887405));
        } else {
            String repeatText = buildDaysText(silenceTime);
            item.put(AppConfig3.KEY_REPEAT_DAYS, repeatText);
        }
        // Only "1" and "0" set the image and text. Any other value leaves those keys absent, or
        // unchanged when a reused map is passed in, as updateCurrentItem does.
        if (silenceTime.onoff.equals("1")) {
            item.put(AppConfig3.KEY_ONOFF_IMAGE, 2131234926);
            item.put(AppConfig3.KEY_ONOFF_TEXT, getText(2131889760));
        } else if (silenceTime.onoff.equals("0")) {
            item.put(AppConfig3.KEY_ONOFF_IMAGE, 2131234922);
            item.put(AppConfig3.KEY_ONOFF_TEXT, getText(2131887207));
        }
        // The bean is stored by reference, so later changes to its onoff, as in onActivityResult
        // and toggleItemOnoff, are seen through this map.
        item.put(AppConfig3.KEY_SILENCE_TIME, silenceTime);
    }

    /**
     * Builds the list set payload, which holds only enabled rows. Rows other than index with onoff
     * "1" are taken first. Action 1 then appends the index row with onoff forced to "1" if it is
     * "0", and leaves it out if it is "1". Action 2 leaves it out, and action 3 rebuilds from
     * every enabled row, including index. For example, onoff [1,0,1] with index 1 and action 1
     * gives row 0, row 2, then row 1 marked on.
     */
    private JSONArray buildSilenceJsonArray(ArrayList<HashMap<String, Object>> items, int index, int action) {
        JSONArray silenceArray = new JSONArray();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (i != index) {
                    JSONObject jsonObject = new JSONObject();
                    SilenceTime silenceTime = (SilenceTime) items.get(i).get(AppConfig3.KEY_SILENCE_TIME);
                    if (silenceTime.onoff.equals("1")) {
                        silenceArray.add(SilenceTime.toJsonObjectFromSilenceTimeBean(jsonObject, silenceTime));
                    }
                }
            }
        }
        if (action == 1 && index >= 0) {
            SilenceTime silenceTime = (SilenceTime) items.get(index).get(AppConfig3.KEY_SILENCE_TIME);
            if (!silenceTime.onoff.equals("1") && silenceTime.onoff.equals("0")) {
                JSONObject jsonObject = SilenceTime.toJsonObjectFromSilenceTimeBean(new JSONObject(), silenceTime);
                // Only the sent copy is changed; the bean keeps "0" until the reply succeeds.
                jsonObject.put("onoff", "1");
                silenceArray.add(jsonObject);
            }
        } else if (action != 2 || index < 0) {
            if (action == 3 && index >= 0) {
                silenceArray.clear();
                if (items.size() != 0) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        SilenceTime silenceTime = (SilenceTime) items.get(i).get(AppConfig3.KEY_SILENCE_TIME);
                        if (silenceTime.onoff.equals("1")) {
                            silenceArray.add(SilenceTime.toJsonObjectFromSilenceTimeBean(jsonObject, silenceTime));
                        }
                    }
                }
            }
        }
        return silenceArray;
    }

    /**
     * Refills the row at clickedIndex in place from the edited bean.
     */
    private void updateCurrentItem(SilenceTime silenceTime) {
        HashMap<String, Object> clickedItem = silenceItems.get(clickedIndex);
        fillItemMap(clickedItem, silenceTime);
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops every enabled row before the cloud list is reinserted and keeps disabled rows. i is
     * stepped back because each removal shifts the next row into slot i. The adapter is not
     * notified here; the caller's addItem and notifyDataSetChanged calls do that.
     */
    private void removeEnabledItems() {
        for (int i = 0; i < silenceItems.size(); i++) {
            SilenceTime silenceTime = (SilenceTime) silenceItems.get(i).get(AppConfig3.KEY_SILENCE_TIME);
            if (silenceTime.onoff.equals("1")) {
                silenceItems.remove(i);
                i--;
            }
        }
    }

    /**
     * A non-null argument is stored as it is; with null, every row, enabled or not, is serialized.
     * This class only passes null.
     */
    private void saveItemsToStorage(String json) {
        if (json != null) {
            myApp.setValue(watchData.getEid()+AppConfig3.KEY_COLLISION_REMINDER_LIST, json);
        } else {
            JSONArray items = new JSONArray();
            for (int i = 0; i < silenceItems.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                SilenceTime silenceTime = (SilenceTime) silenceItems.get(i).get(AppConfig3.KEY_SILENCE_TIME);
                items.add(SilenceTime.toJsonObjectFromSilenceTimeBean(jsonObject, silenceTime));
            }
            myApp.setValue(watchData.getEid()+AppConfig3.KEY_COLLISION_REMINDER_LIST, items.toJSONString());
        }
    }

    /**
     * The SN is recorded before sending so the reply can be matched to its row. The payload is
     * built at once from the rows as they are now, so a caller that changes a row's onoff after
     * this call does not change what is sent.
     */
    private void sendItemList(ArrayList<HashMap<String, Object>> items, int index, int action) {
        maskView.setClickable(true);
        int sn = TimeUtil.generateMsgSN();
        msgSnToIndex.put(sn, index);
        JSONArray items_str = buildSilenceJsonArray(items, index, action);
        if (netService != null) {
            netService.sendCloudMapSetWithSn(watchData.getEid(), watchData.getFamilyId(), sn, "CollisionReminderList", items_str.toString(), this);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        new StringBuilder().append("reqMsg: ").append(reqMsg.toString()).append("\nrespMsg: ").append(respMsg.toString());
        maskView.setClickable(false);
        // cid comes from the response, while PL and SN are read from the request that this reply
        // answers.
        int cid = ((Integer) respMsg.get("CID")).intValue();
        JSONObject pl = (JSONObject) reqMsg.get("PL");
        Integer sn = (Integer) reqMsg.get("SN");
        sn.intValue();
        int rc = CloudBridgeUtil.getCloudMsgRC(respMsg);
        // A 60022 reply carries the queried value in its own PL. The switch key is checked before
        // the list key, and a PL with neither key is ignored.
        if (cid == 60022) {
            JSONObject PenData = (JSONObject) respMsg.get("PL");
            int type;
            if (PenData.containsKey("collision_reminder_timerlist_onoff")) {
                type = 1;
            } else if (PenData.containsKey("CollisionReminderList")) {
                type = 2;
            } else {
                return;
            }
            if (rc == 1) {
                if (type == 1) {
                    switchState = (String) PenData.get("collision_reminder_timerlist_onoff");
                    netService.saveCollisionReminderOnOff(watchData.getEid(), switchState);
                    // The cloud value replaces the local one and is cached by applySwitchState.
                    applySwitchState();
                } else {
                    String collisionreminderList = (String) PenData.get("CollisionReminderList");
                    if (collisionreminderList != null && collisionreminderList.length() > 0) {
                        JSONArray collisionReminderArray = (JSONArray) JSONValue.parse(collisionreminderList);
                        if (collisionReminderArray != null) {
                            // Enabled rows are replaced by the cloud list, in its order, at the
                            // top, and disabled rows follow. For example, local [A on, B off] and
                            // cloud [C, D] give [C, D, B].
                            removeEnabledItems();
                            int displayIndex = 0;
                            for (int i = 0; i < collisionReminderArray.size(); i++) {
                                JSONObject silenceJson = (JSONObject) collisionReminderArray.get(i);
                                SilenceTime silenceTime = SilenceTime.toBeSilenceTimeBean(new SilenceTime(), silenceJson);
                                addItem(silenceTime, displayIndex);
                                displayIndex++;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // An empty or missing cloud list leaves the rows untouched, but they are still
                    // saved.
                    saveItemsToStorage(null);
                }
            } else if (rc == -12) {
                ToastUtil3.showToast(this, getString(2131890615), Toast.LENGTH_SHORT);
            } else if (rc == -202) {
                ToastUtil3.showToast(this, getString(2131890615), Toast.LENGTH_SHORT);
            }
        } else if (cid == 60032) {
            int type;
            if (pl.containsKey("collision_reminder_timerlist_onoff")) {
                type = 1;
            } else if (pl.containsKey("CollisionReminderList")) {
                type = 2;
            } else {
                return;
            }
            int position = 0;
            // Only list sets are registered in msgSnToIndex; switch sets go out with an automatic
            // SN and keep position 0.
            if (type == 2) {
                position = msgSnToIndex.get(sn);
                msgSnToIndex.remove(sn);
            }
            if (rc == 1) {
                if (type == 1) {
                    // The switch state was not changed when the request went out, so success flips
                    // it here rather than reading it from the reply.
                    if ("1".equals(switchState)) {
                        switchState = "0";
                    } else {
                        switchState = "1";
                    }
                    applySwitchState();
                } else {
                    // Action 3 toggles the row from the "0" that was set after sending to "1", and
                    // ends the tracking of an unconfirmed add.
                    if (pendingAction == 1) {
                        toggleItemOnoff(position);
                    } else if (pendingAction == 2) {
                        removeItem(position);
                        saveItemsToStorage(null);
                    } else if (pendingAction == 3) {
                        toggleItemOnoff(position);
                        editingIndex = -1;
                    }
                }
                // Posted only after a successful set of either the switch or the list.
                ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.collisiontime.update");
                LiveEventBus.get("connect").postOrderly(event);
            } else if (rc == -200) {
                ToastUtil3.showToast(this, getString(2131889996), Toast.LENGTH_SHORT);
                if (type == 2) {
                    restoreItemDisplay(position);
                }
            } else if (rc == -201 || rc == -202) {
                ToastUtil3.showToast(this, getString(2131889324), Toast.LENGTH_SHORT);
                if (type == 2) {
                    restoreItemDisplay(position);
                }
            } else if (rc == -12) {
                ToastUtil3.showToast(this, getString(2131890610), Toast.LENGTH_SHORT);
                if (type == 2) {
                    restoreItemDisplay(position);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 both carry a bean, so data must be non-null for these codes.
        if (resultCode == 1 || resultCode == 2) {
            SilenceTime silenceTime = (SilenceTime) data.getSerializableExtra(AppConfig3.KEY_SILENCE_TIME);
            // Request code 2 comes from the add row; only result code 2 adds a row.
            if (2 == requestCode) {
                updateEmptyState(true);
                if (2 == resultCode) {
                    addItem(silenceTime, silenceItems.size());
                    // The new row is last, so its index is the size minus one; editingIndex marks
                    // it for removal if the save fails.
                    pendingIndex = silenceItems.size() - 1;
                    editingIndex = pendingIndex;
                    sendItemList(silenceItems, pendingIndex, 3);
                    // The onoff is reset to "0" only after sendItemList has built the payload, so
                    // the success toggle in doCallBack turns it from "0" to "1".
                    pendingAction = 3;
                    ((SilenceTime) silenceItems.get(pendingIndex).get(AppConfig3.KEY_SILENCE_TIME)).onoff = "0";
                    refreshItemDisplay(pendingIndex);
                }
            } else if (1 == requestCode && 1 == resultCode) {
                // An edited row that is on must be confirmed by the cloud; one that is off is only
                // saved locally, since the cloud list holds only enabled rows.
                if (silenceTime.onoff.equals("1")) {
                    HashMap<String, Object> itemMap = new HashMap<>();
                    fillItemMap(itemMap, silenceTime);
                    // Replacing the map keeps the row at clickedIndex while the new bean is used
                    // for the payload.
                    silenceItems.remove(clickedIndex);
                    silenceItems.add(clickedIndex, itemMap);
                    sendItemList(silenceItems, clickedIndex, 3);
                    pendingAction = 3;
                    ((SilenceTime) silenceItems.get(clickedIndex).get(AppConfig3.KEY_SILENCE_TIME)).onoff = "0";
                    refreshItemDisplay(clickedIndex);
                } else if (silenceTime.onoff.equals("0")) {
                    updateCurrentItem(silenceTime);
                    saveItemsToStorage(null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A switch tap sends the opposite value; the local state changes only when doCallBack sees
        // the set succeed.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.switch_function_status: {
                if (netService != null) {
                    if ("1".equals(this.switchState)) {
                        netService.sendCloudMapSetAutoSn(watchData.getEid(), watchData.getFamilyId(), "collision_reminder_timerlist_onoff", "0", this);
                    } else {
                        netService.sendCloudMapSetAutoSn(watchData.getEid(), watchData.getFamilyId(), "collision_reminder_timerlist_onoff", "1", this);
                    }
                }
                break;
            }
            case R.id.ll_add_do_not_disturb_mode: {
                int enabledCount = countEnabledItems();
                // Adding is refused once five rows are on; the new row's result returns with
                // request code 2.
                if (enabledCount >= 5) {
                    ToastUtil3.showToast(this, getString(2131887274, 5), Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(this, SilenceModeActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 2);
                }
                break;
            }
            default:
                break;
        }
    }
}
