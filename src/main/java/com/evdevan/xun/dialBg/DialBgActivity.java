/*
 * Keeps the list of dial background images for the focused watch and syncs it with the cloud. On
 * create, records are read from a local DAO and kept only if their image file is still in a
 * per-watch folder. A list request (CID 80171) is then sent, and its reply is merged into the same
 * ArrayList the grid adapter shows. Users add images through a camera or album crop screen, then
 * upload, rename or delete them; all three go out as CID 80161 messages. Replies reach doCallBack
 * and are matched to pending items by message SN through uploadMsgMap and renameMsgMap. The public
 * static editMode switches the add and delete buttons between normal and delete behaviour and is
 * reset when the activity is destroyed.
 */
package com.evdevan.xun.dialBg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialBgDao;
import com.welderex.wear.DialBgItem;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.DirSwitchUtil;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.gallary.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AlbumPermissionHelper;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomFileUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Receives cloud replies as the CloudCallback of every request it sends, and receives upload and
 * rename requests from grid items as the adapter's listener.
 */
public class DialBgActivity extends NormalActivity implements CloudCallback, DialBgAdapter.DialBgListener {

    // 0: normal mode, 1: edit (delete) mode
    public static int editMode;

    /**
     * Label of the option last tapped in the add dialog. showAddDialog resets it to null, and
     * onAddDialogConfirm compares it against the two option strings.
     */
    String selectedOption;

    /**
     * Shown while an upload is in progress. It is dismissed on the 80162 reply or on any local
     * upload failure.
     */
    private LoadingDialog5 loadingDialog;

    /**
     * One-shot callback kept until the album permission result arrives. onRequestPermissionsResult
     * runs it only on a grant and always clears it.
     */
    private AlbumPermissionHelper.OnPermissionGrantedCallback albumPermissionCallback;

    /**
     * Explanatory dialog shown next to the system permission prompt. It is dismissed whatever the
     * permission result.
     */
    Dialog useInfoDialog;

    /**
     * Delayed task that shows the camera use explanation. closePendingShowUseRunnable cancels it
     * if it has not run yet.
     */
    Runnable showUseInfoRunnable;

    Handler handler;

    /**
     * Root folder under the app's external files dir. Every watch gets its own subfolder here, and
     * checkDirSwitch moves old caches into it.
     */
    public String dialBgRootDir;

    private WatchData watchData;

    TextView titleText;

    TextView cancelText;

    ImageButton backButton;

    ImageButton deleteButton;

    RelativeLayout noListLayout;

    XunLargeButton addButton;

    SHSwipeRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    RelativeLayout listContentLayout;

    /**
     * Built in initViews around dialBgList itself, so changing that list and calling a notify
     * method is enough to redraw the grid.
     */
    DialBgAdapter dialBgAdapter;

    /**
     * Per-watch image folder. It stays empty until initLocalDir runs, which must happen before
     * checkDirSwitch and initData read it.
     */
    private String localDir = "";

    /**
     * Single backing list shared with the adapter. Every add, remove and merge in this class
     * changes this one instance.
     */
    private final ArrayList<DialBgItem> dialBgList = new ArrayList<>();

    // msg SN -> item of a pending upload request
    private final HashMap<Integer, DialBgItem> uploadMsgMap = new HashMap<>();

    // msg SN -> item of a pending rename request
    private final HashMap<Integer, DialBgItem> renameMsgMap = new HashMap<>();

    // item id -> new name
    private final HashMap<String, String> renameMap = new HashMap<>();

    /**
     * Read from the watch config in onCreate. A value of 2 makes uploads send optype 6 instead of
     * 0 and shows the hint view in initViews.
     */
    int protocolVer = 1;

    /**
     * Checks for null and whether the dialog is showing, so every failure and response path can
     * call this without checking first.
     */
    private void dismissLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Requests the cloud list for the focused watch. The SN is the current GMT timestamp cut to an
     * int, and the reply arrives in doCallBack as CID 80172. If there is no net service, nothing
     * is sent and no callback follows.
     */
    private void requestDialBgList() {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setTimeout(10000L);
        myMsgData.setCallback(this);
        String eid = getMyApp().getCurUser().getFocusWatch().getEid();
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("EID", eid);
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(80171, Long.valueOf(TimeUtil.getTimeStampGMT()).intValue(), getMyApp().getToken(), jSONObject));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendCloudRequest(myMsgData);
        }
    }

    /**
     * Returns the last "/" segment, so "a/b/123.jpg" gives "123.jpg". A path with no slash is
     * returned whole.
     */
    private String getFileName(String path) {
        String[] strArr = path.split("/");
        return strArr[strArr.length - 1];
    }

    private void initLocalDir() {
        String eid = this.watchData.getEid();
        AESUtil.getInstance();
        // The folder name is the encrypted eid, so each watch's images stay apart on disk.
        String encryptDataStr = AESUtil.encryptDataStr(eid);
        // mkdirs creates the root and any missing parents. The per-watch folder is then created
        // inside it.
        this.dialBgRootDir = getExternalFilesDir(null).getAbsolutePath() + File.separator + "EvdeVan/DIAL_LOCAL_BG";
        File rootDir = new File(this.dialBgRootDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // one folder per watch, named by the encrypted eid
        File watchDir = new File(rootDir, encryptDataStr);
        if (!watchDir.exists()) {
            watchDir.mkdirs();
        }
        this.localDir = watchDir.getAbsolutePath();
    }

    private void initLoadingDialog() {
        this.loadingDialog = new LoadingDialog5(this, getString(2131887490), false);
    }

    /**
     * Returns null only so that it fits the Function1<String, Unit> item callback of the selector
     * dialog.
     */
    private Unit setSelectedOption(String s) {
        this.selectedOption = s;
        return null;
    }

    /**
     * Empty selection, or the first option (the same string listed first in showAddDialog), takes
     * the camera path. The second option takes the album path. Tapping confirm without choosing
     * leaves selectedOption null, which goes to the camera. The dialog is dismissed in every
     * branch.
     */
    private Unit onAddDialogConfirm(BottomSelectorDialog dialog) {
        if (!TextUtils.isEmpty(this.selectedOption) && !this.selectedOption.equals(getText(2131888186).toString())) {
            if (this.selectedOption.equals(getText(2131888187).toString())) {
                // Stored so onRequestPermissionsResult can open the album crop screen (action 1)
                // once access is granted.
                this.albumPermissionCallback = new AlbumPermissionHelper.OnPermissionGrantedCallback() {
                    @Override
                    public void onPermissionGranted() {
                        DialBgActivity.this.startCropPreview(1);
                    }
                };
                this.useInfoDialog = AlbumPermissionHelper.handleAlbumPermissionAndLaunch(this, this.useInfoDialog, -1, -1, "添加" + getString(2131887491), getString(2131886956), this.albumPermissionCallback);
            }
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            startCropPreview(2);
        } else {
            // Request code 255 is the one onRequestPermissionsResult checks to handle the camera
            // result.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 255);
            // explains the camera use while the system permission dialog is up
            this.showUseInfoRunnable = new Runnable() {
                @Override
                public void run() {
                    DialBgActivity activity = DialBgActivity.this;
                    String string = activity.getString(2131886580, activity.getString(2131890016), activity.getString(2131886956));
                    activity.useInfoDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(activity, string + activity.getString(2131889987, activity.getString(2131889889)));
                }
            };
            // After a 500 ms delay the explanation is shown on top of the system permission
            // prompt. The delay can be cancelled if the prompt is answered first.
            this.handler = new Handler(Looper.getMainLooper());
            this.handler.postDelayed(this.showUseInfoRunnable, 500L);
        }
        dialog.dismiss();
        return null;
    }

    /**
     * Removes an item in three places: its cached file (if any), its DAO record and its list
     * entry. It does not notify the adapter; parseDialBgList does that once after all removals.
     */
    private void deleteLocalItem(DialBgItem dialBgItem) {
        String path = dialBgItem.getPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                LogUtil.i("Delete local dial bg cache: " + path + " ;result:" + file.delete());
            }
        }
        DialBgDao.getInstance(this).delete(this.watchData.getEid(), dialBgItem);
        this.dialBgList.remove(dialBgItem);
    }

    /**
     * Sorts in ascending order by the timestamp string, compared as text. Numeric ids of equal
     * length therefore sort in time order, so "1700000000001" comes before "1700000000002".
     */
    private void sortList() {
        if (!this.dialBgList.isEmpty()) {
            this.dialBgList.sort(Comparator.comparing(DialBgItem::getTimestamp));
        }
    }

    /**
     * Order matters for onAddDialogConfirm: index 0 is the camera choice and index 1 the album
     * choice. The item callback only records the tap, and the confirm callback acts on it.
     */
    private void showAddDialog() {
        this.selectedOption = null;
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getText(2131888186).toString());
        arrayList.add(getText(2131888187).toString());
        final BottomSelectorDialog bottomSelectorDialog = new BottomSelectorDialog<>(this, getString(2131887486), BottomSelectorDialog.TYPE.TYPE_SEL, Integer.valueOf(2131559318), true, false, "", true, false, getString(2131887298), getString(2131886966), 16.0f, false);
        bottomSelectorDialog.setData(arrayList);
        bottomSelectorDialog.setItemCallback((Function1<String, Unit>) data -> setSelectedOption(data));
        bottomSelectorDialog.setConfirmCallback(() -> onAddDialogConfirm(bottomSelectorDialog));
        bottomSelectorDialog.show();
    }

    /**
     * The button is shown when any item has a status other than 1 or 100, and hidden otherwise (4
     * is INVISIBLE, which keeps its layout space). For example, statuses [1, 100, 3] show it
     * because of the 3. This uses the same rule as getDeletableCount.
     */
    private void refreshDeleteBtn() {
        if (this.deleteButton == null) {
            return;
        }
        boolean hasDeletable = false;
        int i = 0;
        // Stops at the first deletable item. An empty list leaves hasDeletable false and hides the
        // button.
        while (true) {
            if (i >= this.dialBgList.size()) {
                break;
            }
            int status = this.dialBgList.get(i).getStatus();
            if (status != 1 && status != 100) {
                hasDeletable = true;
                break;
            }
            i++;
        }
        LogUtil.i("refreshDeleteBtn:" + hasDeletable);
        if (hasDeletable) {
            this.deleteButton.setVisibility(0);
            this.deleteButton.setClickable(true);
            return;
        }
        this.deleteButton.setVisibility(4);
    }

    private void sendDeleteMsg(DialBgItem dialBgItem) {
        sendUploadMsgToServer(dialBgItem, 1);
    }

    private void sendUploadMsg(DialBgItem dialBgItem) {
        sendUploadMsgToServer(dialBgItem, 0);
    }

    // action: 0 upload, 1 delete, 2 rename
    private void sendUploadMsgToServer(DialBgItem dialBgItem, int action) {
        // Builds one 80161 message for upload (0), delete (1) or rename (2), with EID, id, name,
        // key, timestamp and local file size.
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setTimeout(10000L);
        myMsgData.setCallback(this);
        String eid = getMyApp().getCurUser().getFocusWatch().getEid();
        String key = dialBgItem.getKey();
        // Fallback cloud key, the same path uploadDialBg writes to. For eid "E1" and timestamp
        // "123" it gives "EP/E1/ALBUMDIAL/123.jpg". It is used only when the item has no key from
        // the cloud.
        String str = "EP/" + eid + "/ALBUMDIAL/" + dialBgItem.getTimestamp() + ".jpg";
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("EID", eid);
        jSONObject.put("id", dialBgItem.getId());
        jSONObject.put("name", dialBgItem.getName());
        if (TextUtils.isEmpty(key)) {
            key = str;
        }
        jSONObject.put("key", key);
        jSONObject.put("timestamp", dialBgItem.getTimestamp());
        jSONObject.put("size", new File(dialBgItem.getPath()).length());
        if (action != 1) {
            if (action != 2) {
                // Upload asks the cloud to move the item to its target status. doCallBack copies
                // that status onto the item once the reply succeeds.
                jSONObject.put("optype", this.protocolVer == 2 ? 6 : 0);
                jSONObject.put("status", dialBgItem.getTargetStatus());
            } else {
                // A status-0 item exists only locally, so a rename is not pushed and no SN is
                // recorded for it.
                if (dialBgItem.getStatus() == 0) {
                    LogUtil.i("DialBgActivity sendUploadMsgToServer not push rename," + dialBgItem.getName() + " status=" + dialBgItem.getStatus());
                    return;
                }
                jSONObject.put("optype", 7);
                jSONObject.put("status", dialBgItem.getStatus());
            }
        } else {
            // A delete is sent only for status 3. Any other status returns here without a message.
            if (dialBgItem.getStatus() != 3) {
                LogUtil.i("DialBgActivity sendUploadMsgToServer not delete," + dialBgItem.getName() + " status=" + dialBgItem.getStatus());
                return;
            }
            jSONObject.put("optype", 4);
            jSONObject.put("status", 0);
        }
        // Only uploads and renames are recorded by SN. A delete reply matches neither map, and on
        // failure it only goes to the sd card log.
        int generateMsgSN = TimeUtil.generateMsgSN();
        if (action == 0) {
            this.uploadMsgMap.put(generateMsgSN, dialBgItem);
        } else if (action == 2) {
            this.renameMsgMap.put(generateMsgSN, dialBgItem);
        }
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(80161, generateMsgSN, getMyApp().getToken(), jSONObject));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendCloudRequest(myMsgData);
        }
    }

    /**
     * Passes the mode as a string extra: 1 from the album path, 2 from the camera path. The result
     * returns to onActivityResult with request code 1.
     */
    private void startCropPreview(int i) {
        Intent intent = new Intent(this, CropPreviewActivity.class);
        intent.putExtra("action", String.valueOf(i));
        startActivityForResult(intent, 1);
    }

    // moves cached images stored outside the app's own dir and updates their paths
    private void checkDirSwitch() {
        // The first record's path is used as a sample for all of them. A path without the app's
        // package name is taken to mean the images are stored outside the app's folder.
        final ArrayList<DialBgItem> queryAll = DialBgDao.getInstance(this).queryAll(this.watchData.getEid());
        if (queryAll != null && queryAll.size() > 0) {
            String path = queryAll.get(0).getPath();
            if (!path.contains("com.evdevan.xun")) {
                LogUtil.e("jdoe switch");
                String srcDir = DirSwitchUtil.getSrcDir(path);
                LogUtil.e("jdoe switch srcDir = " + srcDir);
                // No source folder could be found, so the data loads as it is without moving
                // files.
                if (TextUtils.isEmpty(srcDir)) {
                    initData();
                    requestDialBgList();
                    return;
                }
                // Moves the old files into dialBgRootDir. Once that is done, each moved file is
                // matched to a record by name and that record's path is rewritten.
                DirSwitchUtil.switchDir(getMyApp(), srcDir, this.dialBgRootDir, new DirSwitchUtil.SwitchCallback() {
                    @Override
                    public void complete() {
                        ArrayList<String> files = DirSwitchUtil.listFiles(DialBgActivity.this.localDir);
                        for (int i = 0; i < files.size(); i++) {
                            String newPath = files.get(i);
                            String[] parts = newPath.split("/");
                            // File name minus ".jpg" is compared with the record timestamp, so
                            // ".../123.jpg" matches the item whose timestamp is "123".
                            String timestamp = parts[parts.length - 1].replace(".jpg", "");
                            for (int j = 0; j < queryAll.size(); j++) {
                                DialBgItem item = queryAll.get(j);
                                LogUtil.e("jdoe switch old path = " + item.getPath());
                                if (timestamp.equals(item.getTimestamp())) {
                                    item.setPath(newPath);
                                    LogUtil.e("jdoe switch new path = " + item.getPath());
                                    DialBgDao.getInstance(DialBgActivity.this).update(DialBgActivity.this.watchData.getEid(), item);
                                }
                            }
                        }
                        // Every branch of checkDirSwitch ends with initData and then
                        // requestDialBgList. The list is loaded from disk once before the cloud
                        // merge.
                        DialBgActivity.this.initData();
                        DialBgActivity.this.requestDialBgList();
                    }
                });
            } else {
                LogUtil.e("jdoe not switch");
                initData();
                requestDialBgList();
            }
        } else {
            initData();
            requestDialBgList();
        }
    }

    /**
     * Cancels the delayed explanation if it has not run yet, then dismisses the dialog in case it
     * is already showing.
     */
    private void closePendingShowUseRunnable() {
        Runnable runnable = this.showUseInfoRunnable;
        if (runnable != null) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(runnable);
                this.showUseInfoRunnable = null;
            }
        }
        ShowAuthUseRequest.dismissDialogUseInfo(this.useInfoDialog);
    }

    /**
     * RC 1 merges the payload. -201 and -202 show a message, and other codes are only logged. In
     * every case a pull-to-refresh spinner is stopped.
     */
    private void handleDialBgListResp(JSONObject jSONObject) {
        int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(jSONObject);
        if (cloudMsgRC == 1) {
            JSONObject jSONObject2 = (JSONObject) jSONObject.get("PL");
            if (jSONObject2 != null) {
                parseDialBgList(jSONObject2);
            }
            getMyApp().sdcardLog("Get Dialbg list success.");
        } else if (cloudMsgRC == -201 || cloudMsgRC == -202) {
            ToastUtil3.showMessage(this, getString(2131889324));
        } else {
            getMyApp().sdcardLog("Get Dialbg list failed.");
        }
        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Merges the cloud list into dialBgList. Matching items are updated, unknown ids are added,
     * and local items that take part in sync but are missing from the cloud are deleted.
     */
    private void parseDialBgList(JSONObject jSONObject) {
        JSONArray jSONArray = (JSONArray) jSONObject.get("List");
        // Only items with a status other than 0 and -121 are candidates for removal. Items with
        // those two statuses are never deleted by a cloud sync.
        HashMap<String, DialBgItem> hashMap = new HashMap<>();
        for (DialBgItem dialBgItem : this.dialBgList) {
            if (dialBgItem.getStatus() != 0 && dialBgItem.getStatus() != -121) {
                hashMap.put(dialBgItem.getId(), dialBgItem);
                LogUtil.i("cloudListTemp:" + dialBgItem.getId());
            }
        }
        // If the cloud list is null or empty, every candidate is left in the map and deleted. Say
        // local holds A with status 3 and B with status 0: a cloud reply of [] removes A and keeps
        // B.
        if (jSONArray != null && !jSONArray.isEmpty()) {
            // The first cloud item arriving on an empty screen swaps the empty view (0 is VISIBLE)
            // for the list (8 is GONE).
            if (this.noListLayout.getVisibility() == 0) {
                this.noListLayout.setVisibility(8);
                this.listContentLayout.setVisibility(0);
            }
            for (int i = 0; i < jSONArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jSONArray.get(i);
                String eid = (String) jsonObject.get("EID");
                String id = (String) jsonObject.get("id");
                String key = (String) jsonObject.get("key");
                String url = (String) jsonObject.get("url");
                int status = (Integer) jsonObject.get("status");
                String name = (String) jsonObject.get("name");
                if (hashMap.containsKey(id)) {
                    DialBgItem dialBgItem2 = hashMap.get(id);
                    int changeCount;
                    // Counts changes to key, status and name, so the DAO is written only when at
                    // least one field differs.
                    if (!Objects.equals(key, dialBgItem2.getKey())) {
                        dialBgItem2.setKey(key);
                        changeCount = 1;
                    } else {
                        changeCount = 0;
                    }
                    if (status != dialBgItem2.getStatus()) {
                        dialBgItem2.setStatus(status);
                        changeCount++;
                    }
                    if (!Objects.equals(name, dialBgItem2.getName())) {
                        dialBgItem2.setName(name);
                        changeCount++;
                    }
                    if (changeCount > 0) {
                        DialBgDao.getInstance(this).update(eid, dialBgItem2);
                    }
                    // Taking a matched id out of the map marks it as still on the cloud, so it
                    // survives the deletion step below.
                    hashMap.remove(id);
                    LogUtil.i("cloudListTemp remove:" + dialBgItem2.getId() + " ,changeCount:" + changeCount);
                } else {
                    // A cloud-only item uses its id as its timestamp and gets no local path. Only
                    // its url and key point to the image.
                    DialBgItem dialBgItem3 = new DialBgItem();
                    dialBgItem3.setStatus(status);
                    dialBgItem3.setName(name);
                    dialBgItem3.setId(id);
                    dialBgItem3.setTimestamp(id);
                    dialBgItem3.setUrl(url);
                    dialBgItem3.setKey(key);
                    this.dialBgList.add(dialBgItem3);
                    DialBgDao.getInstance(this).insert(eid, dialBgItem3);
                    LogUtil.i("insertDialBgItem:" + id);
                }
            }
        }
        LogUtil.i("cloudListTemp.size:" + hashMap.size());
        // items left here are no longer on the cloud
        if (!hashMap.isEmpty()) {
            hashMap.values().forEach(dialBgItem4 -> deleteLocalItem(dialBgItem4));
        }
        sortList();
        this.dialBgAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the whole file into memory and uploads it to the same path that sendUploadMsgToServer
     * uses as a fallback key. On success it sends the upload message, and the loading dialog stays
     * up until the 80162 reply.
     */
    private void uploadDialBg(final DialBgItem dialBgItem) {
        String eid = getMyApp().getCurUser().getFocusWatch().getEid();
        File file = new File(dialBgItem.getPath());
        // A missing file ends the upload locally. The loading dialog closes, the item's
        // uploadState goes back to -1, and the delete button that onUploadRequested disabled is
        // enabled again.
        if (!file.exists()) {
            ToastUtil3.show(getApplicationContext(), getString(2131891701), 1);
            dialBgItem.setUploadState(-1);
            dismissLoadingDialog();
            this.deleteButton.setClickable(true);
            this.dialBgAdapter.notifyDataSetChanged();
            return;
        }
        byte[] bytesFromFile;
        try {
            bytesFromFile = StrUtil.getBytesFromFile(file);
        } catch (Exception e) {
            LogUtil.e("Upload bg img failed.", e);
            ToastUtil3.show(getApplicationContext(), getString(2131891701), 1);
            dialBgItem.setUploadState(-1);
            dismissLoadingDialog();
            this.deleteButton.setClickable(true);
            this.dialBgAdapter.notifyDataSetChanged();
            return;
        }
        String path = "EP/" + eid + "/ALBUMDIAL/" + dialBgItem.getTimestamp() + ".jpg";
        CustomFileUtils.getInstance(getMyApp()).uploadData(bytesFromFile, path, new CustomFileUtils.UploadListener() {
            @Override
            public void uploadFail(String str) {
                LogUtil.e("Upload bg img failed.");
                DialBgActivity.this.dismissLoadingDialog();
                ToastUtil3.show(DialBgActivity.this.getApplicationContext(), DialBgActivity.this.getString(2131891281), 1);
                dialBgItem.setUploadState(-1);
                DialBgActivity.this.deleteButton.setClickable(true);
                DialBgActivity.this.dialBgAdapter.notifyDataSetChanged();
            }

            @Override
            public void uploadSuccess(String str) {
                LogUtil.i("uploadDialBg uploadSuccess:" + str);
                DialBgActivity.this.sendUploadMsg(dialBgItem);
            }
        });
    }

    /**
     * Adds records to dialBgList without clearing it. In the code shown it runs only once, from
     * checkDirSwitch.
     */
    private void initData() {
        String key = this.watchData.getEid();
        String[] list = new File(this.localDir).list();
        ArrayList<DialBgItem> queryAll = DialBgDao.getInstance(this).queryAll(key);
        // If the folder cannot be listed (list is null), nothing is loaded and no record is
        // deleted.
        if (queryAll != null && list != null) {
            // keep only records whose local file still exists, drop the rest from the database
            for (DialBgItem next : queryAll) {
                boolean fileFound = false;
                for (int i = 0; i < list.length; i++) {
                    // Records are matched by file name only. For example, a record with path
                    // ".../old/123.jpg" is kept if the folder holds "123.jpg".
                    String p = getFileName(next.getPath());
                    if (list[i].equals(p)) {
                        fileFound = true;
                        break;
                    }
                }
                if (fileFound) {
                    this.dialBgList.add(next);
                } else {
                    DialBgDao.getInstance(this).delete(key, next);
                }
            }
            sortList();
        }
        // Shows the empty view when nothing was loaded and the list otherwise (8 is GONE, 0 is
        // VISIBLE).
        this.noListLayout.setVisibility(this.dialBgList.size() > 0 ? 8 : 0);
        this.listContentLayout.setVisibility(this.dialBgList.size() <= 0 ? 8 : 0);
        this.dialBgAdapter.notifyDataSetChanged();
    }

    /**
     * Runs before initLocalDir and initData, so dialBgList is still empty here. That makes the
     * first visibility check show the empty view and refreshDeleteBtn hide the delete button.
     */
    private void initViews() {
        this.titleText = (TextView) findViewById(2131369413);
        this.cancelText = (TextView) findViewById(2131369429);
        this.titleText.setText(getResources().getString(2131887491));
        this.backButton = (ImageButton) findViewById(2131364595);
        // Cancel leaves edit mode without deleting anything. It clears the adapter's selection and
        // brings back the normal add button and back button.
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialBgActivity.editMode = 0;
                DialBgActivity.this.deleteButton.setBackgroundResource(2131231714);
                DialBgActivity.this.addButton.setXunEnabled(true);
                DialBgActivity.this.addButton.setXunText(DialBgActivity.this.getResources().getString(2131887485));
                DialBgActivity.this.dialBgAdapter.selectedItems.clear();
                DialBgActivity.this.dialBgAdapter.notifyDataSetChanged();
                DialBgActivity.this.cancelText.setVisibility(8);
                DialBgActivity.this.backButton.setVisibility(0);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialBgActivity.this.finish();
            }
        });
        this.deleteButton = (ImageButton) findViewById(2131364603);
        this.deleteButton.setBackgroundResource(2131232832);
        refreshDeleteBtn();
        // In normal mode this enters edit mode, unless the empty view is showing. In edit mode it
        // toggles select-all: with 3 deletable items and 1 selected it calls updateSelection, and
        // with all 3 selected it clears the selection.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialBgActivity.editMode == 0) {
                    if (DialBgActivity.this.noListLayout.getVisibility() == 0) {
                        return;
                    }
                    DialBgActivity.editMode = 1;
                    DialBgActivity.this.deleteButton.setBackgroundResource(2131231797);
                    DialBgActivity.this.addButton.setXunText(DialBgActivity.this.getResources().getString(2131887706));
                    // Right after entering edit mode nothing is selected yet, so this disables the
                    // add button, which now acts as the delete confirm.
                    DialBgActivity.this.refreshAddButton();
                    DialBgActivity.this.cancelText.setVisibility(0);
                    DialBgActivity.this.backButton.setVisibility(8);
                } else {
                    if (DialBgActivity.this.dialBgAdapter.selectedItems.size() < DialBgActivity.this.getDeletableCount()) {
                        DialBgActivity.this.dialBgAdapter.updateSelection();
                    } else {
                        DialBgActivity.this.dialBgAdapter.clearSelection();
                    }
                    DialBgActivity.this.refreshAddButton();
                }
                DialBgActivity.this.dialBgAdapter.notifyDataSetChanged();
                DialBgActivity.this.refreshDeleteBtn();
            }
        });
        this.addButton = (XunLargeButton) findViewById(2131361969);
        // In normal mode this opens the add dialog. In edit mode it deletes the selected items and
        // returns to normal mode. After either action, the empty view or the list is shown to
        // match the list size.
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialBgActivity.editMode == 0) {
                    DialBgActivity.this.showAddDialog();
                } else {
                    DialBgActivity.editMode = 0;
                    DialBgActivity.this.deleteSelectedItems();
                    DialBgActivity.this.deleteButton.setBackgroundResource(2131231714);
                    DialBgActivity.this.addButton.setXunEnabled(true);
                    DialBgActivity.this.addButton.setXunText(DialBgActivity.this.getResources().getString(2131887485));
                    DialBgActivity.this.cancelText.setVisibility(8);
                    DialBgActivity.this.backButton.setVisibility(0);
                    DialBgActivity.this.dialBgAdapter.notifyDataSetChanged();
                }
                DialBgActivity.this.refreshDeleteBtn();
                if (DialBgActivity.this.dialBgList.size() == 0) {
                    DialBgActivity.this.noListLayout.setVisibility(0);
                    DialBgActivity.this.listContentLayout.setVisibility(8);
                } else {
                    DialBgActivity.this.noListLayout.setVisibility(8);
                    DialBgActivity.this.listContentLayout.setVisibility(0);
                }
            }
        });
        this.listContentLayout = (RelativeLayout) findViewById(2131366023);
        this.noListLayout = (RelativeLayout) findViewById(2131366646);
        if (this.dialBgList.size() == 0) {
            this.noListLayout.setVisibility(0);
            this.listContentLayout.setVisibility(8);
        } else {
            this.noListLayout.setVisibility(8);
            this.listContentLayout.setVisibility(0);
        }
        initRefreshView();
        this.recyclerView = (RecyclerView) findViewById(2131363209);
        // The adapter gets the same list instance plus a flag that depends on the watch's device
        // type.
        DialBgAdapter dialBgAdapter = new DialBgAdapter(this, getMyApp(), this.dialBgList, this.watchData.getDeviceType().equals("SW779"));
        this.dialBgAdapter = dialBgAdapter;
        dialBgAdapter.setListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.dialBgAdapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // State 0 is SCROLL_STATE_IDLE, so the adapter is paused during any drag or fling
                // and resumed when scrolling stops.
                DialBgActivity.this.dialBgAdapter.setPaused(i != 0);
            }
        });
        View hintView = findViewById(2131369445);
        // The hint view is shown only for protocol version 2, the same version that switches
        // uploads to optype 6.
        if (this.protocolVer == 2) {
            hintView.setVisibility(0);
        } else {
            hintView.setVisibility(8);
        }
    }

    /**
     * Load-more is turned off, but its footer text still follows the pull states 1 to 3. A
     * pull-to-refresh sends a new list request, and handleDialBgListResp stops the spinner.
     */
    private void initRefreshView() {
        this.refreshLayout = (SHSwipeRefreshLayout) findViewById(2131363546);
        this.refreshLayout.setLoadmoreEnable(false);
        View view = LayoutInflater.from(this).inflate(2131559871, null);
        final TextView textView = (TextView) view.findViewById(R.id.title);
        this.refreshLayout.setFooterView(view);
        this.refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                DialBgActivity.this.requestDialBgList();
            }

            @Override
            public void onLoadMorePullStateChange(float f, int i) {
                if (i == 1) {
                    textView.setText(DialBgActivity.this.getString(2131890102));
                } else if (i == 2) {
                    textView.setText(DialBgActivity.this.getString(2131890253));
                } else if (i == 3) {
                    textView.setText(DialBgActivity.this.getString(2131888780));
                }
            }

            @Override
            public void onRefreshPullStateChange(float f, int i) {
                // Sets the header text for pull states 1, 2 and 3. Other states leave the text
                // unchanged.
                if (i == 1) {
                    DialBgActivity.this.refreshLayout.setRefreshViewText("下拉刷新");
                } else if (i == 2) {
                    DialBgActivity.this.refreshLayout.setRefreshViewText("松开刷新");
                } else if (i == 3) {
                    DialBgActivity.this.refreshLayout.setRefreshViewText("正在刷新");
                }
            }
        });
    }

    /**
     * Ignores events for any other watch. A delete event removes the item with that id; a status
     * event sets a new status and clears uploadState.
     */
    private void onConnectEvent(ConnectEvent connectEvent) {
        String eventName = connectEvent.getEventName();
        if (!connectEvent.getStringExtra("eid").equals(this.watchData.getEid())) {
            return;
        }
        String stringExtra = connectEvent.getStringExtra("id");
        if (eventName.equals("com.evdevan.xun.action.dialbg.delete")) {
            // Breaking right after remove stops the for-each from advancing over a list that was
            // just changed.
            for (DialBgItem item : this.dialBgList) {
                if (item.getId().equals(stringExtra)) {
                    this.dialBgList.remove(item);
                    break;
                }
            }
            RecyclerView.Adapter adapter = this.dialBgAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The empty view is checked after a 200 ms delay rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DialBgActivity.this.dialBgList.size() == 0) {
                        DialBgActivity.this.noListLayout.setVisibility(0);
                        DialBgActivity.this.listContentLayout.setVisibility(8);
                    }
                }
            }, 200L);
            refreshDeleteBtn();
            return;
        }
        if (eventName.equals("com.evdevan.xun.action.dialbg.update.status")) {
            // The status defaults to 1 when the event carries none. Setting uploadState to -1 ends
            // any upload progress shown on the item.
            String[] strArr = (String[]) connectEvent.getExtra("ids");
            for (DialBgItem item : this.dialBgList) {
                // an empty id means the event carries a list of ids
                if (stringExtra.isEmpty()) {
                    if (strArr != null) {
                        for (String str : strArr) {
                            if (item.getId().equals(str)) {
                                item.setStatus(connectEvent.getIntExtra("status", 1));
                                item.setUploadState(-1);
                                break;
                            }
                        }
                    }
                    continue;
                }
                if (item.getId().equals(stringExtra)) {
                    item.setStatus(connectEvent.getIntExtra("status", 1));
                    item.setUploadState(-1);
                    break;
                }
            }
            RecyclerView.Adapter adapter2 = this.dialBgAdapter;
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
            refreshDeleteBtn();
        }
    }

    /**
     * In edit mode the add button confirms deletion, so it is enabled only while the adapter has a
     * selection.
     */
    public void refreshAddButton() {
        this.addButton.setXunEnabled(hasSelectedItems());
    }

    /**
     * For each selected item still in the list, this asks the cloud to delete it
     * (sendUploadMsgToServer sends only for status 3), deletes the local file and removes it from
     * the list. The DAO record stays; initData drops it on the next launch because its file is
     * gone.
     */
    public void deleteSelectedItems() {
        if (this.dialBgAdapter.selectedItems.size() == 0) {
            LogUtil.e("There is no data can delete.");
            return;
        }
        for (int i = 0; i < this.dialBgAdapter.selectedItems.size(); i++) {
            DialBgItem item = this.dialBgAdapter.selectedItems.get(i);
            if (this.dialBgList.contains(item)) {
                if (item.getStatus() == -121 || item.getStatus() == -122 || item.getStatus() == 3) {
                    sendDeleteMsg(item);
                }
                if (this.localDir != null) {
                    File file = new File(item.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                this.dialBgList.remove(item);
            }
        }
        this.dialBgAdapter.notifyDataSetChanged();
        this.dialBgAdapter.selectedItems.clear();
    }

    /**
     * The requested name is kept in renameMap by item id until the 80162 success reply for this
     * request removes it.
     */
    @Override
    public void onRenameRequested(DialBgItem item, String newName) {
        this.renameMap.put(item.getId(), newName);
        sendUploadMsgToServer(item, 2);
    }

    /**
     * Counts items whose status is neither 1 nor 100, the same rule refreshDeleteBtn uses. The
     * delete button's select-all toggle compares the selection size against this number.
     */
    public int getDeletableCount() {
        int i = 0;
        for (DialBgItem dialBgItem : this.dialBgList) {
            int status = dialBgItem.getStatus();
            if (status != 1 && status != 100) {
                i++;
            }
        }
        return i;
    }

    /**
     * False when the adapter's list is null or empty, even if selectedItems still holds entries.
     */
    public boolean hasSelectedItems() {
        ArrayList<DialBgItem> dataList = this.dialBgAdapter.dataList;
        return dataList != null && dataList.size() != 0 && this.dialBgAdapter.selectedItems.size() != 0;
    }

    @Override
    public void doCallBack(JSONObject reqMsg, JSONObject respMsg) {
        LogUtil.i("DialBgActivity doCallBack reqMsg:" + reqMsg + " ,respMsg:" + respMsg);
        int cloudMsgRC = CloudBridgeUtil.getCloudMsgRC(respMsg);
        int intValue = (Integer) respMsg.get("CID");
        if (intValue != 80162) {
            if (intValue == 80172) {
                handleDialBgListResp(respMsg);
            }
        } else {
            dismissLoadingDialog();
            LogUtil.i("80162 rc:" + cloudMsgRC + " ,cid:" + intValue);
            // On success, the reply SN is looked up in both maps. An upload moves its item to its
            // target status (unless that is -1) and saves it, and a rename drops its pending name.
            if (cloudMsgRC == 1) {
                getMyApp().sdcardLog("upload msg success.");
                Integer sn = (Integer) respMsg.get("SN");
                int snValue = sn;
                for (Map.Entry<Integer, DialBgItem> entry : this.uploadMsgMap.entrySet()) {
                    if (entry.getKey().intValue() != snValue) {
                        continue;
                    }
                    DialBgItem value = entry.getValue();
                    if (this.dialBgList.contains(value)) {
                        int indexOf = this.dialBgList.indexOf(value);
                        DialBgItem item = this.dialBgList.get(indexOf);
                        if (item.getTargetStatus() != -1) {
                            item.setStatus(item.getTargetStatus());
                            item.setUploadState(-1);
                            DialBgDao.getInstance(this).update(this.watchData.getEid(), item);
                        }
                    }
                    // Removing the entry and breaking at once keeps the loop from going on over a
                    // map that was just changed.
                    this.uploadMsgMap.remove(sn);
                    break;
                }
                if (this.renameMsgMap.containsKey(sn)) {
                    DialBgItem dialBgItem = this.renameMsgMap.get(sn);
                    this.renameMap.remove(dialBgItem.getId());
                    this.renameMsgMap.remove(sn);
                }
            } else {
                // RC -16 and -17 have their own messages, and any other failure gets a generic
                // one. A failed upload item has its uploadState reset and only its own grid cell
                // redrawn.
                if (cloudMsgRC == -16) {
                    ToastUtil3.showMessage(this, "手表端最多同步10张照片");
                } else if (cloudMsgRC == -17) {
                    ToastUtil3.showMessage(this, "手表同步中，请稍后再试...");
                } else {
                    ToastUtil3.showResId(this, 2131891281);
                }
                Integer sn = (Integer) respMsg.get("SN");
                int snValue = sn;
                if (this.uploadMsgMap.containsKey(sn)) {
                    DialBgItem item = this.uploadMsgMap.get(sn);
                    if (this.dialBgList.contains(item)) {
                        int indexOf2 = this.dialBgList.indexOf(item);
                        this.dialBgList.get(indexOf2).setUploadState(-1);
                        this.dialBgAdapter.notifyItemChanged(indexOf2);
                    }
                    this.uploadMsgMap.remove(sn);
                } else {
                    getMyApp().sdcardLog("upload msg failed.sn=" + snValue);
                }
            }
        }
        refreshDeleteBtn();
    }

    /**
     * Marks the item as uploading, saves that state and disables the delete button until a reply
     * or failure. A status-3 item is already stored on the cloud, so the file upload is skipped.
     */
    @Override
    public void onUploadRequested(DialBgItem dialBgItem) {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && !dialog.isShowing()) {
            this.loadingDialog.show();
        }
        String eid = getMyApp().getCurUser().getFocusWatch().getEid();
        dialBgItem.setUploadState(1);
        DialBgDao.getInstance(this).update(eid, dialBgItem);
        this.dialBgAdapter.notifyDataSetChanged();
        this.deleteButton.setClickable(false);
        // already on the cloud: only the upload message is needed
        if (dialBgItem.getStatus() == 3) {
            sendUploadMsg(dialBgItem);
        } else {
            uploadDialBg(dialBgItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 comes from startCropPreview, and -1 is RESULT_OK. Any other result adds
        // nothing.
        if (requestCode == 1 && resultCode == -1) {
            if (this.noListLayout.getVisibility() == 0) {
                this.noListLayout.setVisibility(8);
                this.listContentLayout.setVisibility(0);
            }
            String stringExtra = intent.getStringExtra("name");
            String stringExtra2 = intent.getStringExtra("time");
            String stringExtra3 = intent.getStringExtra("img_path");
            DialBgItem dialBgItem = new DialBgItem();
            // The "time" extra becomes both id and timestamp, which is why a new item's cloud key
            // ends in "<time>.jpg". Status 0 keeps it out of cloud-sync deletion and blocks rename
            // pushes until it is uploaded.
            dialBgItem.setId(stringExtra2);
            dialBgItem.setPath(stringExtra3);
            dialBgItem.setName(stringExtra);
            dialBgItem.setStatus(0);
            dialBgItem.setTimestamp(stringExtra2);
            // Added at the top without sorting. The next merge re-sorts the list by timestamp.
            this.dialBgList.add(0, dialBgItem);
            String eid = getMyApp().getCurUser().getFocusWatch().getEid();
            DialBgDao.getInstance(this).insert(eid, dialBgItem);
            this.dialBgAdapter.notifyDataSetChanged();
            refreshDeleteBtn();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Setup order matters here. The views and adapter must exist before data loads, and localDir
     * must be set before checkDirSwitch reads files. With no focused watch, the activity finishes
     * before any of this.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558553);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(com.kwad.sdk.R.color.white));
        this.watchData = getMyApp().getCurUser().getFocusWatch();
        if (this.watchData == null) {
            LogUtil.e("getFocusWatch null.");
            finish();
            return;
        }
        this.protocolVer = getMyApp().getCurWatchConfigData().getSwitch_dial_bg_protocol_ver();
        initViews();
        initLoadingDialog();
        initLocalDir();
        checkDirSwitch();
        // The add dialog is posted so it opens after layout. It is skipped if the activity is
        // closing or already in edit mode.
        if (getIntent() != null && getIntent().getBooleanExtra("extra_auto_open_add_dial", false)) {
            this.addButton.post(new Runnable() {
                @Override
                public void run() {
                    if (DialBgActivity.this.isFinishing() || DialBgActivity.this.isDestroyed() || DialBgActivity.editMode != 0) {
                        return;
                    }
                    DialBgActivity.this.showAddDialog();
                }
            });
        }
        // The observer is tied to this activity's lifecycle, so connect events stop arriving once
        // it is destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> onConnectEvent(event));
    }

    /**
     * editMode is static and would outlive this instance, so it is reset to 0 here and the next
     * instance starts in normal mode.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
        editMode = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // "Permanently denied" means a permission was refused and the system will not show a
        // rationale again. In that case the pending explanation is cancelled; otherwise the
        // explanation dialog is dismissed.
        if (requestCode == 255) {
            boolean permanentlyDenied = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permanentlyDenied = true;
                        break;
                    }
                }
            }
            if (permanentlyDenied) {
                closePendingShowUseRunnable();
            } else {
                ShowAuthUseRequest.dismissDialogUseInfo(this.useInfoDialog);
            }
            // The camera opens only when the first result is 0 (granted). Any refusal shows a
            // prompt dialog instead, whose click dismisses the explanation.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                startCropPreview(2);
            } else {
                PermissionUtils.showPermissionPromptDialog(this, getString(2131886963), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowAuthUseRequest.dismissDialogUseInfo(DialBgActivity.this.useInfoDialog);
                    }
                }, true);
            }
        } else if (requestCode == 120203 || requestCode == 120202) {
            boolean permanentlyDenied = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permanentlyDenied = true;
                        break;
                    }
                }
            }
            if (permanentlyDenied) {
                AlbumPermissionHelper.cancelPendingDialog(this);
            } else {
                AlbumPermissionHelper.dismissDialog(this);
            }
            // Android 14 asks for full and selected-photos access together: either one granted is enough.
            boolean granted = false;
            for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                // ORs every result, so if one of the requested permissions is granted, the stored
                // album callback runs.
                granted |= grantResults[i] == 0;
            }
            AlbumPermissionHelper.OnPermissionGrantedCallback callback = this.albumPermissionCallback;
            if (callback != null && granted) {
                callback.onPermissionGranted();
            }
            // The callback and dialog reference are cleared after any album result, so a later
            // result cannot run a stale callback.
            this.albumPermissionCallback = null;
            this.useInfoDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
