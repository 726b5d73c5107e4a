/*
 * Shows the download entries stored for one device record and lets the user resume an entry,
 * delete one entry, or switch to a multi-select mode and delete several at once. onCreate reads
 * the storage capacity and the device record, builds the views in initView, subscribes to bus
 * events in initReceivers and then requests the list. Every server reply comes back through
 * doCallBack, which branches on the reply's CID. downloadList is the one list shared by the
 * activity and the inner DownloadAdapter, whose position-keyed selection map must stay aligned
 * with it. After each change to the list, the empty view, progress bar and size text are
 * recomputed from the list.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.ViewClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchDownloadBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XimalayaUtil;
import com.evdevan.xun.views.DividerItemDecoration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Acts as its own click listener for the header and bottom-bar controls and as the CloudCallback
 * for every net-service request it sends, so all replies arrive in doCallBack.
 */
public class WatchTrackActivity extends NormalActivity implements View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {
    private DownloadAdapter adapter;
    private Button bulkActionButton;
    private RelativeLayout editBottomBar;
    private RelativeLayout emptyView;
    private RelativeLayout headerLayout;
    private ImageDownloadHelper imageLoader;
    private LinearLayoutManager layoutManager;
    private TextView manageText;
    private TextView titleText;
    /**
     * Capacity shown with a "k" suffix and used as the divisor for the progress percentage; it is
     * read once in onCreate before initView writes the size text.
     */
    private int memorySize;
    /**
     * Set on every row callback, including plain row taps. doCallBack uses it to find the entry a
     * single resume or delete reply concerns, so it must still hold that entry when the reply
     * arrives.
     */
    private WatchDownloadBean selectedBean;
    private RecyclerView recyclerView;
    private RelativeLayout normalBottomBar;
    private ProgressBar progressBar;
    private ImageButton selectAllButton;
    private TextView selectAllText;
    private TextView sizeText;
    private ImageButton wifiButton;
    private WatchData watchData;

    private LoadingDialog2 loadingDialog;

    /**
     * Backing list for the adapter. When it is rebuilt from a list reply, only entries whose type
     * is 0 are kept.
     */
    private List<WatchDownloadBean> downloadList = new ArrayList();
    /**
     * Gates edit mode. While it is false, the manage control opens StoryWifiOnlyActivity instead
     * and long-pressing a row does nothing.
     */
    private Boolean wifiReady = Boolean.FALSE;
    // 0: normal list, 1: multi-select edit mode
    private int mode = 0;
    // 1 when every item is selected, else 0
    private int selectedCount = 0;

    // total size of all downloads in kilobytes
    private int getDownloadedSizeKb() {
        // Sizes are summed as bytes and divided once at the end. For example, three entries of 600
        // bytes give 1800 / 1024 = 1, whereas dividing each entry first would give 0.
        int i = 0;
        for (WatchDownloadBean watchDownloadBean : this.downloadList) {
            i += watchDownloadBean.getSize();
        }
        return i / 1024;
    }

    /**
     * Uses the Android visibility constants 8 (View.GONE) and 0 (View.VISIBLE): the placeholder
     * shows when the list is null or empty and hides otherwise. It is called after every change to
     * downloadList.
     */
    private void updateEmptyView() {
        List<WatchDownloadBean> list = this.downloadList;
        if (list != null && list.size() > 0) {
            this.emptyView.setVisibility(8);
        } else {
            this.emptyView.setVisibility(0);
        }
    }

    /**
     * Switches both the activity and the adapter to mode 1 and swaps the header wifi button for
     * the manage text. The select-all text replaces its button, and the edit bottom bar replaces
     * the normal one. The bulk button starts in the colour that is also used when nothing is
     * selected.
     */
    private void enterEditMode() {
        this.mode = 1;
        this.titleText.setText(getResources().getString(2131891643));
        this.manageText.setText(2131886966);
        this.wifiButton.setVisibility(8);
        this.manageText.setVisibility(0);
        this.selectAllText.setText(2131890551);
        this.selectAllButton.setVisibility(8);
        this.selectAllText.setVisibility(0);
        this.adapter.setMode(1);
        this.adapter.notifyDataSetChanged();
        this.bulkActionButton.setTextColor(getResources().getColor(2131101129));
        this.editBottomBar.setVisibility(0);
        this.normalBottomBar.setVisibility(8);
    }

    /**
     * Finds and wires every view. It must run after setContentView and before initReceivers or any
     * request, because doCallBack and the bus observer use adapter, progressBar, sizeText and
     * emptyView.
     */
    private void initView() {
        TextView textView = (TextView) findViewById(R.id.task_title);
        this.titleText = textView;
        textView.setText(getString(2131892012));
        ImageButton imageButton = (ImageButton) findViewById(R.id.header_select_all_button);
        this.selectAllButton = imageButton;
        TextView textView2 = (TextView) findViewById(R.id.header_select_all_text);
        this.selectAllText = textView2;
        imageButton.setOnClickListener(this);
        textView2.setOnClickListener(this);
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.header_manage_wifi);
        this.wifiButton = imageButton2;
        TextView textView3 = (TextView) findViewById(R.id.header_manage_text);
        this.manageText = textView3;
        imageButton2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        // The header has three states. When wifiReady is true, the manage text shows. Otherwise
        // the wifi button shows only if the current device config has its wifi switch on; if not,
        // the wifi button is hidden.
        if (this.wifiReady.booleanValue()) {
            textView3.setText(2131890561);
            this.wifiButton.setVisibility(8);
            this.manageText.setVisibility(0);
        } else if (this.myApp.getCurWatchConfigData().getSwitch_wifi()) {
            this.wifiButton.setBackgroundResource(2131231828);
            this.wifiButton.setVisibility(0);
            this.manageText.setVisibility(8);
        } else {
            this.wifiButton.setVisibility(8);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.download_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.layoutManager = linearLayoutManager;
        this.recyclerView.setLayoutManager(linearLayoutManager);
        DownloadAdapter downloadAdapter = new DownloadAdapter();
        this.adapter = downloadAdapter;
        this.recyclerView.setAdapter(downloadAdapter);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1) {
        });
        // A single listener serves the row layout, the status button, the delete button and the
        // check box, and it dispatches on the clicked view's id. CheckBox is a subclass of Button,
        // so check-box clicks pass the instanceof test, while row-layout taps stop after updating
        // selectedBean.
        this.adapter.setOnItemClickLitener(new ItemClickListener3() {
            @Override
            public void onItemClick(View view, int i) {
                selectedBean = downloadList.get(i);
                if (!(view instanceof Button)) {
                    return;
                }
                if (view.getId() == R.id.download_status_show_btn) {
                    // Only an entry in status 105 acts on this button. Its status is reset to 0
                    // locally before an optype 0 update is sent, and doCallBack puts 105 back if
                    // the reply fails.
                    if (selectedBean.getStatus() == 105) {
                        selectedBean.setStatus(0);
                        WatchTrackActivity.this.myApp.getNetService().updateWatchDownload(0, selectedBean, watchData, WatchTrackActivity.this);
                        // Shows the loading dialog with its confirm button hidden; doCallBack
                        // dismisses it when the CID 70162 reply comes in. It is skipped once
                        // onDestroy has cleared the reference.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.setConfirmVisible(false);
                            loadingDialog.setMessage(1, WatchTrackActivity.this.getResources().getString(2131892010));
                            loadingDialog.show();
                        }
                    }
                } else if (view.getId() == R.id.download_delete_btn) {
                    // Confirmation dialog with two buttons. The first button's listener is empty;
                    // only the second sends an optype 2 update for selectedBean, whose reply
                    // removes the entry in doCallBack.
                    DialogUtil.CustomNormalDialog(WatchTrackActivity.this, WatchTrackActivity.this.getResources().getString(2131891642, selectedBean.getFile()), WatchTrackActivity.this.getResources().getString(2131891641, selectedBean.getFile()), new DialogClickListener() {
                        @Override
                        public void onClick(View view2) {
                        }
                    }, WatchTrackActivity.this.getText(2131886966).toString(), new DialogClickListener() {
                        @Override
                        public void onClick(View view2) {
                            WatchTrackActivity.this.myApp.getNetService().updateWatchDownload(2, selectedBean, watchData, WatchTrackActivity.this);
                        }
                    }, WatchTrackActivity.this.getText(2131887298).toString()).show();
                } else if (view.getId() == R.id.data_check_box) {
                    // Runs after the adapter's check-box handler has already flipped this
                    // position's flag, so these counts reflect the new state. With zero selected,
                    // the bulk button and select-all text return to the empty look. When every
                    // entry is selected, selectedCount becomes 1, so the next select-all tap
                    // clears all flags.
                    if (adapter.getSelectedItems().size() == 0) {
                        bulkActionButton.setTextColor(WatchTrackActivity.this.getResources().getColor(2131101129));
                        selectAllText.setText(2131890551);
                        selectAllButton.setVisibility(8);
                        selectAllText.setVisibility(0);
                        selectedCount = 0;
                    } else {
                        bulkActionButton.setTextColor(WatchTrackActivity.this.getResources().getColor(R.color.black));
                        if (adapter.getSelectedItems().size() == downloadList.size()) {
                            selectAllText.setText(2131890552);
                            selectAllButton.setVisibility(8);
                            selectAllText.setVisibility(0);
                            selectedCount = 1;
                        }
                    }
                }
            }
        });
        // A long press enters edit mode only when it comes from the row layout, wifiReady is true
        // and the list is still in normal mode 0.
        this.adapter.setOnItemLongClickLitener(new ViewClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (view.getId() == R.id.row_layout && wifiReady.booleanValue() && mode == 0) {
                    enterEditMode();
                }
            }
        });
        this.headerLayout = (RelativeLayout) findViewById(R.id.download_header_layout);
        this.headerLayout.setVisibility(0);
        this.progressBar = (ProgressBar) findViewById(R.id.download_progress);
        this.sizeText = (TextView) findViewById(R.id.downloaded_size);
        this.emptyView = (RelativeLayout) findViewById(R.id.empty_view_layout);
        // Initial text before any list reply has arrived. Each later recomputation writes the used
        // size over the capacity in the same format.
        this.sizeText.setText("0k/" + this.memorySize + "k");
        this.normalBottomBar = (RelativeLayout) findViewById(R.id.bottom_normal_set_layout);
        this.editBottomBar = (RelativeLayout) findViewById(R.id.bottom_edit_set_layout);
        Button button = (Button) findViewById(R.id.delete_btn);
        this.bulkActionButton = button;
        button.setOnClickListener(this);
        // The activity is passed as the dialog's ConfirmCallback; confirmClick does nothing.
        this.loadingDialog = new LoadingDialog2(this, 2131952339, this);
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        int cloudMsgCID = CloudBridgeUtil.getCloudMsgCID(response);
        int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(response);
        // A 70162 reply concerns a single entry. The operation type is read from the request's
        // payload rather than from the reply, and the loading dialog is closed first whatever the
        // outcome.
        if (cloudMsgCID == 70162) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            int intValue = ((Integer) CloudBridgeUtil.getCloudMsgPL(request).get("optype")).intValue();
            if (intValue == 2) {
                // On success, the entry held in selectedBean is removed and the progress is
                // recomputed as a percentage of capacity. For example, 512k used of 2048k gives
                // 512 * 100 / 2048 = 25.
                if (cloudMsgRC == 1) {
                    this.downloadList.remove(this.selectedBean);
                    this.adapter.notifyDataSetChanged();
                    updateEmptyView();
                    this.progressBar.setProgress((getDownloadedSizeKb() * 100) / this.memorySize);
                    this.sizeText.setText(getDownloadedSizeKb() + "k/" + this.memorySize + "k");
                    ToastUtil3.show(this, getResources().getString(2131887395));
                } else if (cloudMsgRC == -120) {
                    ToastUtil3.show(this, getResources().getString(2131892002));
                } else {
                    ToastUtil3.show(this, getResources().getString(2131887391));
                    this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
                }
            } else if (intValue == 0) {
                if (cloudMsgRC == 1) {
                    this.adapter.notifyDataSetChanged();
                } else {
                    // A failed resume sets the status back to 105, undoing the local reset to 0,
                    // so the row again shows the button the 105 branch responds to.
                    this.selectedBean.setStatus(105);
                    this.adapter.notifyDataSetChanged();
                    ToastUtil3.show(this, getResources().getString(2131890329));
                }
            }
            // Posts a "notice" event after every 70162 reply. The observer in initReceivers
            // re-queries the list on that event, so each single-entry reply also leads to a full
            // refresh.
            ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.watch.download.notice");
            LiveEventBus.get("connect").postOrderly(connectEvent);
        } else if (cloudMsgCID == 70172) {
            if (cloudMsgRC == 1) {
                AbstractMap cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(response);
                if (cloudMsgPL != null) {
                    JSONArray downloadArray = (JSONArray) cloudMsgPL.get("List");
                    // The list is cleared before the loop so that entries no longer on the server
                    // disappear. Entries of any type other than 0 are dropped, but the cached
                    // string below is the unfiltered array.
                    this.downloadList.clear();
                    for (int i = 0; i < downloadArray.size(); i++) {
                        WatchDownloadBean watchDownloadBean = CloudBridgeUtil.getWatchDownloadBean((JSONObject) downloadArray.get(i));
                        if (watchDownloadBean.getType() == 0) {
                            this.downloadList.add(watchDownloadBean);
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                    updateEmptyView();
                    // The cache key is built from watchData's EID.
                    this.myApp.setValue("watch_download_list" + this.watchData.getEid(), downloadArray.toString());
                }
                // This runs even when the payload was null, computing from whatever list is
                // already held.
                this.progressBar.setProgress((getDownloadedSizeKb() * 100) / this.memorySize);
                this.sizeText.setText(getDownloadedSizeKb() + "k/" + this.memorySize + "k");
            } else {
                ToastUtil3.showWithDuration(this, getString(2131889324), 0);
            }
        } else if (cloudMsgCID == 70182) {
            if (cloudMsgRC == 1) {
                this.selectedCount = 0;
                // getSelectedItems is evaluated before removeAll changes the list, so positions
                // still resolve against the old order. Clearing every flag and the map afterwards
                // is needed because the remaining entries shift to new positions.
                this.downloadList.removeAll(this.adapter.getSelectedItems());
                this.adapter.selectAll(false);
                this.adapter.selectedMap.clear();
                this.adapter.notifyDataSetChanged();
                updateEmptyView();
                this.progressBar.setProgress((getDownloadedSizeKb() * 100) / this.memorySize);
                this.sizeText.setText(getDownloadedSizeKb() + "k/" + this.memorySize + "k");
                this.bulkActionButton.setTextColor(getResources().getColor(2131101129));
                this.selectAllText.setText(2131890551);
                this.selectAllButton.setVisibility(8);
                this.selectAllText.setVisibility(0);
                ToastUtil3.show(this, getResources().getString(2131887395));
                return;
            }
            ToastUtil3.show(this, getResources().getString(2131887391));
            this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
        }
    }

    /**
     * Observes the "connect" bus for as long as this activity's lifecycle allows. A "change" event
     * carries a JSON message that is applied to the list in place; a "notice" event only
     * re-queries the list.
     */
    void initReceivers() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            String eventName = connectEvent.getEventName();
            if (eventName.equals("com.evdevan.xun.action.watch.download.change")) {
                String stringExtra = connectEvent.getStringExtra("json_msg");
                if (stringExtra != null) {
                    AbstractMap cloudMsgPL = CloudBridgeUtil.getCloudMsgPL((JSONObject) JSONValue.parse(stringExtra));
                    String eid = (String) cloudMsgPL.get("EID");
                    // Events for any other device EID are ignored entirely, including the progress
                    // recomputation at the end.
                    if (!this.watchData.getEid().equals(eid)) {
                        return;
                    }

                    int intValue = ((Integer) cloudMsgPL.get("optype")).intValue();
                    // Optype 0 or 1 updates the entry whose sn matches. Size, status and type are
                    // copied only when present, while file, data, updateTS, url and md5 are always
                    // overwritten, even with null. With no sn, or no matching entry, the whole
                    // list is re-queried instead.
                    if (intValue == 0 || intValue == 1) {
                        if (cloudMsgPL.get("sn") != null) {
                            boolean found = false;
                            int sn = ((Integer) cloudMsgPL.get("sn")).intValue();
                            Iterator<WatchDownloadBean> it = this.downloadList.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                WatchDownloadBean next = it.next();
                                if (next.getSn() == sn) {
                                    next.setFile((String) cloudMsgPL.get("file"));
                                    next.setData((String) cloudMsgPL.get("data"));
                                    if (cloudMsgPL.get("size") != null) {
                                        next.setSize(((Integer) cloudMsgPL.get("size")).intValue());
                                    }
                                    if (cloudMsgPL.get("status") != null) {
                                        next.setStatus(((Integer) cloudMsgPL.get("status")).intValue());
                                    }
                                    if (cloudMsgPL.get("type") != null) {
                                        next.setType(((Integer) cloudMsgPL.get("type")).intValue());
                                    }
                                    next.setUpdateTS((String) cloudMsgPL.get("updateTS"));
                                    next.setUrl((String) cloudMsgPL.get("url"));
                                    next.setMd5((String) cloudMsgPL.get("md5"));
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                this.adapter.notifyDataSetChanged();
                                updateEmptyView();
                            } else if (this.myApp.getNetService() != null) {
                                this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
                            }
                        } else if (this.myApp.getNetService() != null) {
                            this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
                        }
                    } else if (intValue == 2) {
                        if (cloudMsgPL.get("sn") != null) {
                            int sn = ((Integer) cloudMsgPL.get("sn")).intValue();
                            // A linear search that leaves matchIndex at -1 when it runs off the
                            // end. For example, sn 7 in a list with sns 3 and 7 stops at index 1.
                            int matchIndex = 0;
                            while (true) {
                                if (matchIndex >= this.downloadList.size()) {
                                    matchIndex = -1;
                                    break;
                                } else if (this.downloadList.get(matchIndex).getSn() == sn) {
                                    break;
                                } else {
                                    matchIndex++;
                                }
                            }
                            if (matchIndex != -1) {
                                this.downloadList.remove(matchIndex);
                                this.adapter.notifyDataSetChanged();
                                updateEmptyView();
                            } else if (this.myApp.getNetService() != null) {
                                this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
                            }
                        } else if (this.myApp.getNetService() != null) {
                            this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
                        }
                    }
                    // Recomputed after every handled change event, even while a re-query is still
                    // pending, so it reflects the list as it stands at that moment.
                    this.progressBar.setProgress((getDownloadedSizeKb() * 100) / this.memorySize);
                    this.sizeText.setText(getDownloadedSizeKb() + "k/" + this.memorySize + "k");
                }
            } else if (eventName.equals("com.evdevan.xun.action.watch.download.notice")) {
                if (this.myApp.getNetService() != null) {
                    this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view == this.selectAllButton || view == this.selectAllText) {
            // Outside edit mode, the select-all controls close the activity.
            if (this.mode != 1) {
                finish();
                return;
            } else if (this.selectedCount == 0) {
                this.selectedCount = 1;
                this.adapter.selectAll(true);
                this.adapter.notifyDataSetChanged();
                this.bulkActionButton.setTextColor(getResources().getColor(R.color.black));
                this.selectAllText.setText(2131890552);
                this.selectAllButton.setVisibility(8);
                this.selectAllText.setVisibility(0);
                return;
            } else {
                this.selectedCount = 0;
                this.adapter.selectAll(false);
                this.adapter.notifyDataSetChanged();
                this.bulkActionButton.setTextColor(getResources().getColor(2131101129));
                this.selectAllText.setText(2131890551);
                this.selectAllButton.setVisibility(8);
                this.selectAllText.setVisibility(0);
                return;
            }
        } else if (view == this.wifiButton || view == this.manageText) {
            if (!this.wifiReady.booleanValue()) {
                startActivity(new Intent(this, StoryWifiOnlyActivity.class));
            } else if (this.mode == 0) {
                enterEditMode();
            } else {
                this.mode = 0;
                this.titleText.setText(getResources().getString(2131892012));
                this.manageText.setText(2131890561);
                this.wifiButton.setVisibility(8);
                this.manageText.setVisibility(0);
                this.selectAllButton.setBackgroundResource(2131231848);
                this.selectAllButton.setVisibility(0);
                this.selectAllText.setVisibility(8);
                this.adapter.setMode(0);
                this.adapter.selectAll(false);
                this.adapter.notifyDataSetChanged();
                this.editBottomBar.setVisibility(8);
                this.normalBottomBar.setVisibility(0);
            }
        } else if (view == this.bulkActionButton) {
            // With nothing selected, only a toast is shown and no dialog opens.
            if (this.adapter.getSelectedItems().size() == 0) {
                ToastUtil3.show(this, getString(2131892003));
            } else {
                // The dialog message is formatted with the number of selected entries passed as a
                // string.
                DialogUtil.CustomNormalDialog(this, getString(2131891965), getString(2131891964, "" + this.adapter.getSelectedItems().size()), new DialogClickListener() {
                    @Override
                    public void onClick(View view2) {
                    }
                }, getText(2131886966).toString(), new DialogClickListener() {
                    @Override
                    public void onClick(View view2) {
                        // The selected entries are collected when the confirm button is pressed,
                        // not when the dialog opened. They are sent as JSON array elements with
                        // the values 100 and 2.
                        JSONArray selectedArray = new JSONArray();
                        for (WatchDownloadBean watchDownloadBean : adapter.getSelectedItems()) {
                            selectedArray.add(watchDownloadBean);
                        }
                        WatchTrackActivity.this.myApp.getNetService().batchUpdateWatchDownloads(100, 2, selectedArray, watchData, WatchTrackActivity.this);
                    }
                }, getText(2131887298).toString()).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558907);
        this.memorySize = XimalayaUtil.getWatchMemorySize(this.myApp);
        // The device record is looked up by the "watch_id" intent extra. Every later request and
        // the bus EID filter read from it.
        this.watchData = this.myApp.getCurUser().queryWatchDataByEid(getIntent().getStringExtra("watch_id"));
        this.imageLoader = new ImageDownloadHelper(getApplicationContext());
        initView();
        initReceivers();
        if (this.myApp.getNetService() != null) {
            this.myApp.getNetService().queryWatchDownloadList(this.watchData.getEid(), this.watchData.getFamilyId(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    @Override
    public void confirmClick() {
    }

    /**
     * Binds rows straight from the enclosing activity's downloadList and keeps no list of its own.
     * Selection lives in a SparseBooleanArray keyed by adapter position, so it has to be cleared
     * whenever entries are removed.
     */
    class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
        private ItemClickListener3 itemClickListener;
        private ViewClickListener itemLongClickListener;
        /**
         * A SparseBooleanArray returns false for any position never put, so unseen positions count
         * as unselected.
         */
        private SparseBooleanArray selectedMap = new SparseBooleanArray();
        // 1 shows check boxes for multi-select
        private int mode = 0;

        DownloadAdapter() {
        }

        private boolean isSelectedAt(int i) {
            return this.selectedMap.get(i);
        }

        private void setMode(int i) {
            this.mode = i;
        }

        private void setSelectedAt(int position, boolean selected) {
            this.selectedMap.put(position, selected);
        }

        /**
         * Builds a new list on each call by walking the current positions in order, returning the
         * entries whose flag is true.
         */
        public ArrayList<WatchDownloadBean> getSelectedItems() {
            ArrayList<WatchDownloadBean> arrayList = new ArrayList<>();
            for (int i = 0; i < downloadList.size(); i++) {
                if (isSelectedAt(i)) {
                    arrayList.add(downloadList.get(i));
                }
            }
            return arrayList;
        }

        @Override
        public int getItemCount() {
            if (downloadList != null) {
                return downloadList.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder downloadViewHolder, int i) {
            WatchDownloadBean watchDownloadBean = downloadList.get(i);
            JSONObject dataJson = (JSONObject) JSONValue.parse(watchDownloadBean.getData());
            String coverUrl = (String) dataJson.get("cover_url");
            int duration = dataJson.get("duration") != null ? ((Integer) dataJson.get("duration")).intValue() : 0;
            if (coverUrl != null && coverUrl.length() > 0) {
                // downloadImage returns a bitmap right away when it has one; otherwise the
                // placeholder is shown and the listener sets the image once the download finishes.
                Bitmap downloadImage = imageLoader.downloadImage(coverUrl, new ImageDownloadHelper.OnImageDownloadListener() {
                    @Override
                    public Bitmap onImageDownload(String url, Bitmap bitmap) {
                        if (downloadViewHolder.coverImage != null && bitmap != null) {
                            downloadViewHolder.coverImage.setImageBitmap(bitmap);
                        }
                        return bitmap;
                    }
                });
                if (downloadImage != null) {
                    downloadViewHolder.coverImage.setImageBitmap(downloadImage);
                } else {
                    downloadViewHolder.coverImage.setImageResource(2131235129);
                }
            }
            downloadViewHolder.fileNameText.setText(watchDownloadBean.getFile());
            downloadViewHolder.durationText.setText(TimeUtil.formatTime(duration));
            // Under 1024 bytes the size is shown in bytes, and otherwise in whole kilobytes with
            // the remainder dropped. For example, 900 shows "900b" and 5000 shows "4k", since 5000
            // / 1024 = 4.
            int sizeKb = watchDownloadBean.getSize() / 1024;
            int sizeBytes = watchDownloadBean.getSize() % 1024;
            TextView textView = downloadViewHolder.sizeText;
            if (sizeKb == 0) {
                textView.setText(sizeBytes + "b");
            } else {
                textView.setText(sizeKb + "k");
            }
            downloadViewHolder.deleteButton.setText(WatchTrackActivity.this.getResources().getString(2131890265));
            // Mode 1 shows only the check box. Its listener flips this position's flag before
            // calling the shared item listener, which therefore sees the updated selection; this
            // listener uses the bound position i.
            if (this.mode == 1) {
                downloadViewHolder.checkBox.setVisibility(0);
                downloadViewHolder.checkBox.setChecked(isSelectedAt(i));
                downloadViewHolder.statusButton.setVisibility(8);
                downloadViewHolder.deleteButton.setVisibility(8);
                downloadViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSelectedAt(i)) {
                            setSelectedAt(i, false);
                        } else {
                            setSelectedAt(i, true);
                        }
                        itemClickListener.onItemClick(view, i);
                    }
                });
            } else {
                // Normal mode removes the check-box listener, so a recycled holder cannot toggle a
                // selection flag.
                downloadViewHolder.checkBox.setVisibility(8);
                downloadViewHolder.checkBox.setOnClickListener(null);
                downloadViewHolder.statusButton.setVisibility(0);
                downloadViewHolder.deleteButton.setVisibility(0);
                // Status 105 gets the button style the item listener's 105 branch responds to.
                // Statuses from 0 to 99 get another style, and exactly 100 hides the button.
                if (watchDownloadBean.getStatus() == 105) {
                    downloadViewHolder.statusButton.setVisibility(0);
                    downloadViewHolder.statusButton.setBackgroundResource(2131231844);
                    downloadViewHolder.statusButton.setTextColor(WatchTrackActivity.this.getResources().getColor(2131099830));
                    downloadViewHolder.statusButton.setText(WatchTrackActivity.this.getResources().getString(2131890328));
                } else if (watchDownloadBean.getStatus() >= 0 && watchDownloadBean.getStatus() < 100) {
                    downloadViewHolder.statusButton.setBackgroundResource(2131235314);
                    downloadViewHolder.statusButton.setVisibility(0);
                    downloadViewHolder.statusButton.setTextColor(WatchTrackActivity.this.getResources().getColor(R.color.white));
                    downloadViewHolder.statusButton.setText(WatchTrackActivity.this.getResources().getString(2131888661));
                } else if (watchDownloadBean.getStatus() == 100) {
                    downloadViewHolder.statusButton.setVisibility(8);
                }
            }
            // The row layout, delete button and status button all report getLayoutPosition at
            // click time rather than the bound position.
            if (this.itemClickListener != null) {
                downloadViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int layoutPosition = downloadViewHolder.getLayoutPosition();
                        itemClickListener.onItemClick(view, layoutPosition);
                    }
                });
                downloadViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int layoutPosition = downloadViewHolder.getLayoutPosition();
                        itemClickListener.onItemClick(view, layoutPosition);
                    }
                });
                downloadViewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int layoutPosition = downloadViewHolder.getLayoutPosition();
                        itemClickListener.onItemClick(view, layoutPosition);
                    }
                });
            }
            if (this.itemLongClickListener != null) {
                downloadViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int layoutPosition = downloadViewHolder.getLayoutPosition();
                        itemLongClickListener.onItemClick(view, layoutPosition);
                        // Returning true consumes the long press, so no click is delivered after
                        // it.
                        return true;
                    }
                });
            }
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the row root's layout params from the XML are not
            // applied.
            View inflate = WatchTrackActivity.this.getLayoutInflater().inflate(2131560035, (ViewGroup) null);
            return new DownloadViewHolder(inflate);
        }

        /**
         * Sets the flag only for positions currently in the list; flags already stored for higher
         * positions are left unchanged.
         */
        public void selectAll(boolean selected) {
            for (int i = 0; i < downloadList.size(); i++) {
                setSelectedAt(i, selected);
            }
        }

        public void setOnItemClickLitener(ItemClickListener3 itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setOnItemLongClickLitener(ViewClickListener viewClickListener) {
            this.itemLongClickListener = viewClickListener;
        }

        class DownloadViewHolder extends RecyclerView.ViewHolder {
            Button deleteButton;
            TextView durationText;
            TextView fileNameText;
            ImageView coverImage;
            RelativeLayout itemLayout;
            TextView sizeText;
            Button statusButton;
            CheckBox checkBox;

            /**
             * Looks up each row's child views once when the holder is created, so onBindViewHolder
             * can reuse them on every bind.
             */
            public DownloadViewHolder(View view) {
                super(view);
                this.itemLayout = (RelativeLayout) view.findViewById(R.id.row_layout);
                this.coverImage = (ImageView) view.findViewById(R.id.download_cover_image);
                this.fileNameText = (TextView) view.findViewById(R.id.download_name);
                this.durationText = (TextView) view.findViewById(R.id.download_duration);
                this.sizeText = (TextView) view.findViewById(R.id.download_size);
                this.deleteButton = (Button) view.findViewById(R.id.download_delete_btn);
                this.statusButton = (Button) view.findViewById(R.id.download_status_show_btn);
                this.checkBox = (CheckBox) view.findViewById(R.id.data_check_box);
            }
        }
    }
}
