/*
 * First-time setup screen for a watch, where the user sets its nickname, phone number and head
 * image before moving on. A head image follows this chain: gallery (request 1) or camera (request
 * 2), then startPhotoZoom, then crop result (request 69) into setPicToView. setPicToView uploads
 * the bytes as CID 40111, and a matching 40112 success sends the watch's custom data as CID 10251.
 * Next validates the rows and sends either a 60151 phone change, whose 60152 success then sends
 * the 10251 first-set, or the first-set directly. Only the 10252 reply whose SN equals
 * setNickAndPhoneSn leaves the screen. The copy_watch extra changes where the initial values come
 * from and which activity opens on success.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.WatchDataDao;
import com.welderex.wear.WatchNameUtil;
import com.welderex.wear.CropHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.communityTopics.activitys.ClipPic2Activity;
import com.evdevan.xun.guideProcess.BindSuccessActivity;
import com.evdevan.xun.miCustomViews.dialog.XunBottomEditDialog;
import com.evdevan.xun.miCustomViews.dialog.XunBottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.XunMiCustomDialog;
import com.evdevan.xun.utils.BitmapUtilities;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PhotoGetUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.MiCustomSettingView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.minidev.json.JSONObject;

public class XunWatchFirstSetActivity extends NormalActivity implements
        View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {
    private int step = 0;
    Button btnNext;
    /**
     * EID from the "copy_watch" extra. When non-empty, initViews fills the rows from that watch,
     * and a successful first-set opens BindSuccessActivity instead of WatchDetailFirstSetActivity.
     */
    String copy_watch;
    /**
     * SN of the last 10251 first-set request; only a 10252 reply carrying this SN navigates away.
     */
    private int setNickAndPhoneSn;
    private LoadingDialog2 loadingdlg;

    /**
     * Replaced in onCreate by the current user's record for the EID; edits are made on this
     * object, then sent and saved locally.
     */
    WatchData watch = new WatchData();
    /**
     * Bytes of the last cropped JPEG, Base64-encoded into the 40111 upload.
     */
    byte[] headBitmapBytes = null;
    /**
     * SN of the pending head image upload; 40112 replies with any other SN are ignored.
     */
    private int headE2cSn;

    /**
     * Temporary image file. It is created before a camera capture and again before each crop,
     * which writes into it. setPicToView reads it and then moves it into the icon cache.
     */
    private File mSaveTemp;
    /**
     * Uri returned by startCameraCapture, cropped once the camera result arrives.
     */
    private Uri photoUri;
    private MiCustomSettingView layout_edit_nickname, layout_edit_phonenum;
    /**
     * MD5 string of the cropped image bytes, also the base name of its cache file; it is copied
     * onto watch when Next is pressed.
     */
    String headPath;
    /**
     * phonenum is formatted before sending and compared with the watch's stored number to choose
     * between a phone change and a direct first-set.
     */
    String phonenum, nickname;
    private View layerWaiting;
    private String curWatchEid;
    Dialog mShowUseDialog;
    private TextView editPhoneNumTips;
    private ImageButton btn_back;

    String mSelectItem;

    private void checkNextOk() { // 头像和昵称都已设置时，更新步骤并启用下一步按钮
        if (watch.getHeadPath() != null && !watch.getHeadPath().isEmpty()
                && watch.getNickname() != null && !watch.getNickname().isEmpty()) {
            step = 1;
            btnNext.setEnabled(true);
        }
    }

    /**
     * Binds the views and fills the nickname and phone rows. Besides onCreate, doCallBack calls it
     * again after a -201/-202 first-set reply or a failed head upload to redraw the rows. When a
     * value is missing, the row shows a placeholder string (Str_Child_Example or
     * Str_without_phone). onClick compares the phone row against that placeholder to mean "no
     * number".
     */
    private void initViews() {
        layerWaiting = findViewById(R.id.layerWaiting);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // With the button hidden and onBackPressed ignored, the user leaves this screen only
        // through the Next flow.
        btn_back.setVisibility(View.GONE);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);
        layout_edit_nickname = findViewById(R.id.layout_edit_nickname);
        layout_edit_phonenum = findViewById(R.id.layout_edit_phonenum);
        layout_edit_nickname.setOnClickListener(this);
        layout_edit_phonenum.setOnClickListener(this);
        editPhoneNumTips = findViewById(R.id.tv_watch_edit_phone_number_tips);
        // Copy case: the rows and headPath come from the copied watch, so Next carries its head
        // image over to this watch. The return skips the branch for the watch being set up.
        if (copy_watch != null && !copy_watch.equals("")) {
            WatchData cur_watch = myApp.getCurUser()
                    .queryWatchDataByEid(copy_watch);
            if (cur_watch.getNickname() != null
                    && !cur_watch.getNickname().isEmpty()) {
                layout_edit_nickname.setState(cur_watch.getNickname());
            } else {
                layout_edit_nickname.setState(getResources().getString(
                        R.string.Str_Child_Example));
            }
            if (cur_watch.getHeadPath() != null
                    && !cur_watch.getHeadPath().isEmpty()) {
                headPath = cur_watch.getHeadPath();
            }
            if (cur_watch.getCellNum() != null
                    && !cur_watch.getCellNum().isEmpty()) {
                // phonenum is filled here so a device102 watch, whose row is not clickable, still
                // has a number when Next skips reading the row.
                phonenum = StrUtil.formatPhoneNumber(cur_watch.getCellNum());
                if (cur_watch.isDevice102()) {
                    layout_edit_phonenum.setClickable(false);
                    layout_edit_phonenum.setState(phonenum);
                    editPhoneNumTips.setVisibility(View.GONE);
                } else {
                    layout_edit_phonenum.setState(phonenum);
                    editPhoneNumTips.setVisibility(View.VISIBLE);
                }
            } else {
                // This placeholder text doubles as the "no number" marker checked in onClick.
                String str = getText(R.string.Str_without_phone)
                        .toString();
                layout_edit_phonenum.setState(str);
            }
            return;
        }
        if (watch.getNickname() != null && !watch.getNickname().isEmpty()) {
            layout_edit_nickname.setState(watch.getNickname());
        } else {
            layout_edit_nickname.setState(getResources().getString(
                    R.string.Str_Child_Example));
        }
        if (watch.getCellNum() != null && !watch.getCellNum().isEmpty()) {
            phonenum = StrUtil.formatPhoneNumber(watch.getCellNum());
            if (watch.isDevice102()) {
                layout_edit_phonenum.setClickable(false);
                layout_edit_phonenum.setState(phonenum);
                editPhoneNumTips.setVisibility(View.GONE);
            } else {
                layout_edit_phonenum.setState(phonenum);
                editPhoneNumTips.setVisibility(View.VISIBLE);
            }
        } else {
            String str = getText(R.string.Str_without_phone)
                    .toString();
            layout_edit_phonenum.setState(str);
        }
    }

    /**
     * Builds a CID 10251 request with NickName and EID and sends it under a fresh SN. It returns
     * that SN, which callers store in setNickAndPhoneSn so doCallBack can tell this reply apart
     * from other 10252 replies.
     */
    private int sendDeviceFirstSet() {
        MyMsgData reGroupMsg = new MyMsgData();
        reGroupMsg.setCallback(this);
        JSONObject datato = new JSONObject();
        datato.put("NickName", watch.getNickname());
        datato.put("EID", watch.getEid());
        // The watch's custom data goes out only when a head image path is set; without one the
        // request carries just the nickname and EID.
        if (headPath != null && !headPath.isEmpty()) {
            datato.put("Custom", watch.getCustomData().toJsonStr());
        }
        int sn = TimeUtil.generateMsgSN();
        JSONObject sendbyte = CloudBridgeUtil.obtainCloudMsgContent(
                10251, sn,
                myApp.getToken(), datato);
        reGroupMsg.setReqMsg(sendbyte);
        myApp.getNetService().sendCloudMsg(reGroupMsg);
        return sn;
    }

    /**
     * Sent after a successful head upload. It is a 10251 with only EID and Custom, and its SN is
     * not recorded. Its 10252 reply therefore dismisses the loading dialog, saves the watch and
     * posts the connect event, but does not navigate.
     */
    private void sendDeviceHeadPath(WatchData w) {
        MyMsgData reGroupMsg = new MyMsgData();
        reGroupMsg.setCallback(this);
        JSONObject datato = new JSONObject();
        datato.put("EID", w.getEid());
        datato.put("Custom", w.getCustomData().toJsonStr());
        JSONObject sendbyte = myApp.obtainCloudMsgContent(
                10251, datato);
        reGroupMsg.setReqMsg(sendbyte);
        // Nothing is sent when the network service is absent.
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendCloudMsg(reGroupMsg);
        }
    }

    /**
     * Sends CID 60151 to change the SIM number, with TGID set to the watch's family id and
     * RemoveOld set to 0. On a 60152 success, doCallBack stores phonenum on the watch and then
     * sends the first-set.
     */
    private int sendDevicePhoneChange() {
        MyMsgData reGroupMsg = new MyMsgData();
        reGroupMsg.setCallback(this);
        JSONObject datato = new JSONObject();
        datato.put("TGID", watch.getFamilyId());
        datato.put("sub_action", 180);
        datato.put("SimNo", phonenum);
        datato.put("EID", watch.getEid());
        datato.put("RemoveOld", 0);
        int sn = TimeUtil.generateMsgSN();
        JSONObject sendbyte = CloudBridgeUtil.obtainCloudMsgContent(
                60151, sn,
                myApp.getToken(), datato);
        reGroupMsg.setReqMsg(sendbyte);
        myApp.getNetService().sendCloudMsg(reGroupMsg);
        return sn;
    }

    /**
     * Pushes one field at once as a 10251 with the given key, value and EID. Its SN is not kept,
     * so the 10252 reply saves the watch and posts the connect event without leaving the screen.
     */
    private void sendDeviceSet(String key, Object value) {
        MyMsgData reGroupMsg = new MyMsgData();
        reGroupMsg.setCallback(this);
        JSONObject datato = new JSONObject();
        datato.put(key, value);
        datato.put("EID", watch.getEid());

        JSONObject sendbyte = myApp.obtainCloudMsgContent(
                10251, datato);
        reGroupMsg.setReqMsg(sendbyte);
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendCloudMsg(reGroupMsg);
        }
    }

    /**
     * Uploads the head image as CID 40111. The JSON key is "GP/" + eid + "/HEAD/", so eid "E1"
     * gives "GP/E1/HEAD/", and it maps to an object whose "head_image_date" holds the image in
     * Base64. NO_WRAP keeps the Base64 text on one line, with no newlines. The returned SN is
     * stored in headE2cSn.
     */
    private int sendHeadImageE2c(String eid, byte[] imgData) {
        MyMsgData reGroupMsg = new MyMsgData();
        reGroupMsg.setCallback(this);
        JSONObject dato = new JSONObject();
        String key = "GP/" + eid + "/HEAD/";
        JSONObject value = new JSONObject();
        value.put("head_image_date", Base64.encodeToString(imgData, Base64.NO_WRAP));
        dato.put(key, value);
        int sn = TimeUtil.generateMsgSN();
        JSONObject sendbyte = CloudBridgeUtil.obtainCloudMsgContent(
                40111, sn,
                myApp.getToken(), dato);
        reGroupMsg.setReqMsg(sendbyte);
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendCloudMsg(reGroupMsg);
        }
        return sn;
    }

    /**
     * Turns the crop result into the head image. It loads the bitmap, shrinks it when larger than
     * 160 on either side, and rewrites mSaveTemp as a JPEG at quality 70. It then names the bytes
     * by MD5, stores them in the icon cache, sets watch's head path, starts the upload and shows
     * the wait dialog. Exceptions in the first block are only logged, so the second block still
     * runs on whatever mSaveTemp holds.
     */
    private void setPicToView(Intent picdata) {
        Uri resultUri = CropHelper.getResultUri(picdata);
        Bitmap photo = null;
        try {
            photo = MediaStore.Images.Media.getBitmap(
                    this.getContentResolver(), resultUri);

            // 尺寸超过160时改用缩略图
            if (photo.getWidth() > 160 || photo.getHeight() > 160) {
                // The thumbnail is rebuilt from the crop output file with 160 by 160 bounds; a
                // crop of 300x200, say, takes this path, while 160x160 does not.
                photo = BitmapUtilities.getBitmapThumbnail(mSaveTemp.getPath(), 160,
                        160);
            }
            // Try-with-resources closes the stream even if compress throws; the crop output is
            // overwritten in place.
            try (FileOutputStream out = new FileOutputStream(mSaveTemp)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            myApp.sdcardLog("startPhotoZoom crop data FileNotFoundException");
        } catch (IOException e) {
            myApp.sdcardLog("startPhotoZoom crop data IOException");
            e.printStackTrace();
        } catch (Exception ex) {
            myApp.sdcardLog("startPhotoZoom crop data get other Exception:"
                    + ex.getMessage());
        }
        new BitmapDrawable(getApplicationContext()
                .getResources(), photo);
        try {
            byte[] imageBytes = StrUtil.getBytesFromFile(mSaveTemp);
            // The field headPath takes the new value. Naming by content
            // hash maps the same image to the same "<md5>.jpg" cache file.
            headPath = MD5.md5_bytes(imageBytes);
            headBitmapBytes = imageBytes;
            // Cache file is "<headPath>.jpg" inside the icon cache directory.
            File headImg = new File(BralalorApp.getIconCacheDir(), ""
                    + headPath + ".jpg");
            // The result of renameTo is not checked; the write below recreates the cache file from
            // imageBytes whether or not the rename worked.
            mSaveTemp.renameTo(headImg);
            try (OutputStream out = new FileOutputStream(headImg)) {
                out.write(imageBytes);
                out.flush();
            }
            // Setting the path on watch lets checkNextOk enable Next and lets sendDeviceHeadPath
            // send the new custom data.
            watch.setHeadPath(headPath);

            if (headBitmapBytes != null) {
                // The stored SN lets the 40112 handler act only on this upload's reply.
                headE2cSn = sendHeadImageE2c(watch.getEid(), headBitmapBytes);
            }
            checkNextOk();

            // The dialog stays up while the upload runs. doCallBack dismisses it on a failed 40112
            // reply or on the 10252 reply to the head path update.
            if (!loadingdlg.isShowing()) {
                loadingdlg.updateState(1,
                        getResources().getString(R.string.str_please_wait));
                loadingdlg.show();
            }
        } catch (FileNotFoundException e) {
            LogUtil.e("save croped img failed :", e);
            myApp.sdcardLog("startPhotoZoom crop data save FileNotFoundException");
        } catch (Exception ex) {
            myApp.sdcardLog("startPhotoZoom crop data save other Exception:"
                    + ex.getMessage());
        }
    }

    /**
     * Opens the gallery under request code 1. onActivityResult then creates mSaveTemp and crops
     * the picked image.
     */
    private void startPickHead() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Dispatches cloud replies by CID. RC 1 means success, and RC -201 or -202 shows the
     * Str_Children toast.
     */
    @Override
    public void doCallBack(JSONObject requestMsg, JSONObject respondMsg) {
        int ret = CloudBridgeUtil.getCloudMsgRC(respondMsg);
        int ObjCID = CloudBridgeUtil.getCloudMsgCID(respondMsg);
        switch (ObjCID) {
            // Reply to any 10251 sent from here: the first-set, the head path update or a single
            // field set. On success it refreshes the family name, syncs the group name to the
            // nickname and saves the watch locally. On -201/-202 it updates the stored watch and
            // redraws the rows.
            case 10252:
                loadingdlg.dismiss();
                if (ret == 1) {
                    FamilyData oldGroup = myApp.getCurUser().queryFamilyByGid(
                            watch.getFamilyId());
                    if (oldGroup != null) {
                        oldGroup.setFamilyName(StrUtil.genFamilyName(oldGroup,
                                getApplicationContext()));
                    }
                    WatchNameUtil.syncWatchGroupName(
                            myApp, watch, watch.getNickname());
                    WatchDataDao.getInstance(getApplicationContext()).saveWatch(
                            watch);
                    // Only the first-set sent from Next or from the 60152 handler carries this SN;
                    // other 10252 replies skip navigation and go straight to the broadcast.
                    if (CloudBridgeUtil.getCloudMsgSN(respondMsg) == setNickAndPhoneSn) {
                        // Without copy_watch the flow continues to WatchDetailFirstSetActivity
                        // with extra "EID"; with copy_watch it opens BindSuccessActivity with
                        // extra "watch_id".
                        if (copy_watch == null || copy_watch.equals("")) {
                            Intent intent = new Intent(
                                    XunWatchFirstSetActivity.this,
                                    WatchDetailFirstSetActivity.class);
                            intent.putExtra("EID", curWatchEid);
                            startActivity(intent);
                            XunWatchFirstSetActivity.this.finish();
                        } else {
                            Intent intent = new Intent(new Intent(this,BindSuccessActivity.class));
                            intent.putExtra("watch_id", curWatchEid);
                            startActivity(intent);
                            finish();
                        }
                    }

                    // Posted for every successful 10252, so listeners on "connect" learn the
                    // device info changed.
                    LiveEventBus.get("connect")
                            .postOrderly(new ConnectEvent("com.evdevan.xun.action.receive.set.device.info.change"));

                } else if (ret == -201 || ret == -202) {
                    ToastUtil3.showToast(XunWatchFirstSetActivity.this,getString(R.string.Str_Children), Toast.LENGTH_SHORT);
                    WatchDataDao.getInstance(getApplicationContext()).updateWatch(watch);
                    initViews();
                } else {
                    ToastUtil3.showToast(XunWatchFirstSetActivity.this,getResources().getString(R.string.Str_Fail_To_Setting),Toast.LENGTH_SHORT);
                }
                break;
            // Reply to the head upload. Success sends the custom data through sendDeviceHeadPath,
            // so the wait dialog stays until that 10252 reply. Failure clears the head path from
            // both watch and the field, so a later first-set carries no Custom, then saves the
            // watch and redraws the rows.
            case 40112: {
                if (ret == 1) {
                    if (CloudBridgeUtil.getCloudMsgSN(respondMsg) == headE2cSn) {
                        sendDeviceHeadPath(watch);
                    }
                } else {
                    if (CloudBridgeUtil.getCloudMsgSN(respondMsg) == headE2cSn) {
                        if (ret == -201 || ret == -202) {
                            ToastUtil3.showToast(XunWatchFirstSetActivity.this,getString(R.string.Str_Children), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil3.showToast(XunWatchFirstSetActivity.this,getResources().getString(R.string.Str_Fail_To_Setting),Toast.LENGTH_SHORT);
                        }
                        loadingdlg.dismiss();
                        watch.setHeadPath(null);
                        headPath = null;
                        WatchDataDao.getInstance(getApplicationContext()).updateWatch(watch);
                        initViews();
                    }
                }
                break;
            }
            // Phone change reply, matched by CID only. Success records the number on watch and
            // sends the first-set under a new setNickAndPhoneSn; failure only shows a toast, so
            // nothing else is sent.
            case 60152:
                if (ret == 1) {
                    watch.setCellNum(phonenum);
                    setNickAndPhoneSn = sendDeviceFirstSet();
                } else {
                    ToastUtil3.showToast(XunWatchFirstSetActivity.this,getResources().getString(R.string.Str_Change_Cell_Num_Fail),Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Three request codes come back here: 1 from the gallery, 2 from the camera and 69 from the
     * crop. Cases 1 and 2 start a crop, and case 69 finishes it in setPicToView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent getdata) {
        switch (requestCode) {
            case 69:
                if (getdata != null && resultCode == RESULT_OK) {
                    setPicToView(getdata);
                }
                break;
            case 2:
                LogUtil.e("GET_IMAGE_FROM_CAMERA resultCode ==" + resultCode);
                // RESULT_OK is -1, so this accepts a successful capture. RESULT_CANCELED (0) and
                // RESULT_FIRST_USER (1) are skipped.
                if (resultCode < 0) {
                    try {
                        // A new file is created as the crop destination; the photo itself sits
                        // behind photoUri.
                        mSaveTemp = PhotoGetUtil.createImageFile(this);
                        startPhotoZoom(this.photoUri);
                    } catch (Exception ie) {
                        ie.printStackTrace();
                    }
                }
                break;
            case 1:
                if (getdata != null) {
                    try {
                        mSaveTemp = PhotoGetUtil.createImageFile(this);
                        startPhotoZoom(getdata.getData());
                    } catch (Exception ex) {
                        LogUtil.e("get img from gallery failed", ex);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, getdata);
    }

    /**
     * Routes clicks: the nickname and phone rows open edit dialogs that save at once, and Next
     * validates the rows and starts the first-set flow.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_back) {
            // 返回按钮已隐藏，不做处理
        } else if (v == layout_edit_nickname) {// 昵称修改
            XunBottomEditDialog mXunBottomEditDialog = new XunBottomEditDialog(this,
                    getText(R.string.Str_Input_Nick_Name).toString(), XunBottomEditDialog.TYPE.TYPE_CHAR,
                    getText(R.string.Str_Input_Nick_Name).toString(), this.getDrawable(R.drawable.xun_bottom_edit_dialog_delete_ico2),
                    true, false, 16f, getString(R.string.uiDialogBtnCancel), getString(R.string.uiDialogBtnSubmit),
                    null, true, 6);
            // The trimmed name must be non-empty. When accepted, it updates watch and the row,
            // adjusts the group name, and sends NickName to the device at once.
            mXunBottomEditDialog.setConfirmCallback(str -> {
                String newName = str.trim();
                if (newName.isEmpty()) {
                    ToastUtil3.showToast(this, getText(R.string.Str_Nickname_Empty).toString(), Toast.LENGTH_SHORT);
                } else {
                    String oldName = watch.getNickname();
                    watch.setNickname(newName);
                    layout_edit_nickname.setState(watch.getNickname());
                    // When renameGroupIfDefault reports false, the group name is synced to the new
                    // nickname instead.
                    if (!WatchNameUtil.renameGroupIfDefault(
                            myApp, watch.getEid(), oldName, newName)) {
                        WatchNameUtil.syncWatchGroupName(
                                myApp, watch, newName);
                    }
                    sendDeviceSet("NickName", watch.getNickname());
                }
                // The dialog closes in both branches, so an empty entry leaves the name unchanged.
                mXunBottomEditDialog.dismiss();
                return null;
            });

            mXunBottomEditDialog.setEditFilter(TaskAttrHelper.buildTextFilters(this, 6,
                    false, "", getString(R.string.uiToastInvalidInputNickName)));

            // The right icon clears the field and hides the close control.
            mXunBottomEditDialog.setRightImgCallback(() -> {
                mXunBottomEditDialog.setEditText("");
                mXunBottomEditDialog.setCloseVisibility(false);
                return null;
            });
            // The row's current text is used to prefill the field, even when it is the
            // Str_Child_Example placeholder. Next also reads this row as the nickname.
            mXunBottomEditDialog.setEditText(layout_edit_nickname.getState());
            mXunBottomEditDialog.show();
        } else if (v == layout_edit_phonenum) {
            XunBottomEditDialog bottomEditDialog = new XunBottomEditDialog(
                    this,
                    getText(R.string.Str_without_phone).toString(),
                    XunBottomEditDialog.TYPE.TYPE_CHAR,
                    getText(R.string.Str_without_phone).toString(),
                    this.getDrawable(R.drawable.xun_bottom_edit_dialog_delete_ico2),
                    true, false, 16f,
                    getString(R.string.uiDialogBtnCancel),
                    getString(R.string.uiDialogBtnSubmit),
                    null, true, 18);
            bottomEditDialog.setConfirmCallback(s -> {
                String newCellPhone = s.trim();
                LogUtil.e(" layout_edit_phonenum  = " + newCellPhone);
                // Only one or more ASCII digits pass, since \d in Java regex means [0-9] by
                // default; "+123" or "12 34" are rejected.
                if (newCellPhone.length() < 1 || !newCellPhone.matches("\\d+")) {
                    // 号码为空或含有非数字字符
                    ToastUtil3.showToast(this,
                            getText(R.string.Str_Warn_Cell_Num_Error).toString(),
                            Toast.LENGTH_SHORT);
                } else {
                    // Kept in the row unformatted and only checked to be digits; isMobileNumber and
                    // formatPhoneNumber run only on Next.
                    layout_edit_phonenum.setState(newCellPhone);
                    // This immediate CellPhone set is separate from the 60151 phone change that
                    // Next sends.
                    sendDeviceSet("CellPhone", newCellPhone);
                }
                bottomEditDialog.dismiss();
                return null;
            });

            bottomEditDialog.setRightImgCallback(() -> {
                bottomEditDialog.setEditText("");
                bottomEditDialog.setCloseVisibility(false);
                return null;
            });

            // The placeholder means no number, so the field starts empty.
            if (layout_edit_phonenum.getState().equals(
                    getText(R.string.Str_without_phone).toString())) {
                bottomEditDialog.setEditText("");
            } else {
                bottomEditDialog.setEditText(layout_edit_phonenum.getState());
            }
            bottomEditDialog.show();
        } else if (v == btnNext) {
            // The row is never blank after initViews, because it shows a placeholder, so this
            // check passes whenever the row holds placeholder text.
            nickname = layout_edit_nickname.getState();
            if (nickname.isEmpty()) {
                ToastUtil3.showToast(this,getText(R.string.Str_Nickname_Empty).toString(),Toast.LENGTH_SHORT);
                return;
            }
            watch.setNickname(nickname);
            LogUtil.e("WatchFirstSet headPath = " + headPath);
            if (headPath != null && !headPath.isEmpty()) {
                watch.setHeadPath(headPath);
            }
            // For a device102 watch, the row is skipped and phonenum keeps what initViews set,
            // which is null when the watch has no number.
            if (!watch.isDevice102()) {
                if (layout_edit_phonenum.getState().equals(
                        getText(R.string.Str_without_phone).toString())) {
                    phonenum = "";
                } else {
                    phonenum = layout_edit_phonenum.getState();
                }
            }
            // With no number, a dialog asks whether to continue. The left button (Str_Yes) sends
            // the first-set without a phone change, and the right button does nothing.
            if (phonenum == null || phonenum.isEmpty()) {
                new XunMiCustomDialog.Builder(this).setType(XunBottomSelectorDialog.TYPE.TYPE_NOR)
                        .setTitle(getString(R.string.Str_Attention))
                        .setTvContent(getString(R.string.Str_has_no_number))
                        .setLeftText(getString(R.string.Str_Yes))
                        .setRightText(getString(R.string.Str_No))
                        .setClickListener(new XunMiCustomDialog.OnClickListener() {
                            @Override
                            public void onItemClick(@NonNull Object o) {
                            }

                            @Override
                            public void onLeftClick() {
                                // 不设置手机号，直接提交设置
                                setNickAndPhoneSn = sendDeviceFirstSet();
                            }

                            @Override
                            public void onRightClick() {
                            }
                        }).create().show();
                return;
            }
            if (!StrUtil.isMobileNumber(phonenum, 2)) {
                ToastUtil3.showToast(this,getText(R.string.Str_Warn_Cell_Num_Error).toString(),Toast.LENGTH_SHORT);
                return;
            } else {
                // 校正格式
                phonenum = StrUtil.formatPhoneNumber(phonenum);
            }
            // When the formatted number equals the stored one, the first-set goes out directly.
            // Otherwise the phone change is sent first, and its 60152 success sends the first-set.
            if (watch.getCellNum() != null && watch.getCellNum().equals(phonenum)) {
                setNickAndPhoneSn = sendDeviceFirstSet();
            } else {
                // The returned SN is not stored, because the 60152 handler matches on CID only.
                sendDevicePhoneChange();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_first_set);
        // The launching intent must carry extras; getExtras() is dereferenced without a check.
        curWatchEid = getIntent().getExtras().getString("EID");
        copy_watch = getIntent().getExtras().getString("copy_watch");
        watch = myApp.getCurUser().queryWatchDataByEid(curWatchEid);
        // Without a stored watch for the EID the screen closes before any view is bound.
        if (watch == null) {
            this.finish();
            return;
        }
        // Names longer than 8 characters are cut before initViews, so a 10-character name shows
        // and is sent as its first 8.
        if (watch.getNickname() != null && watch.getNickname().length() > 8) {
            watch.setNickname(watch.getNickname().substring(0, 8));
        }
        TextView tv_title = findViewById(R.id.titlebar_text);
        tv_title.setText(getText(R.string.Str_Child_Detail));
        initViews();
        // The dialog must exist before setPicToView or doCallBack run, since both use it without a
        // null check.
        loadingdlg = new LoadingDialog2(this, R.style.myDialogTheme, this);
        loadingdlg.hideErrorLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request 1 is the camera permission. When granted, a new temp file is created and capture
     * starts under request code 2, keeping the Uri in photoUri. Request 170 covers storage
     * permissions: when all are held the app's file directories are initialised, otherwise a
     * prompt dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode && grantResults.length == 1) {
            ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mSaveTemp = PhotoGetUtil.createImageFile(this);
                photoUri = PhotoGetUtil.startCameraCapture(
                        myApp, this, mSaveTemp, 2);
            } else {
                Toast.makeText(this, getString(R.string.uiPermissionTakePhoto), Toast.LENGTH_SHORT).show();
            }
        } else if (170 == requestCode) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
                ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog);
                // 权限都通过后初始化文件目录
                myApp.initFileDirs();
            } else {
                PermissionUtils.showPermissionPromptDialog(this, getString(R.string.uiPermissionRequestFiles),
                        new DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog);
                            }
                        }, true);
            }
            // The usage dialog is dismissed on every 170 path, including when the prompt is shown.
            ShowAuthUseRequest.dismissDialogUseInfo(mShowUseDialog);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 裁剪头像的方法，裁剪结果写入mSaveTemp
    public void startPhotoZoom(Uri uri) {
        // The crop destination is mSaveTemp, so callers create it first. The crop screen is
        // ClipPic2Activity, and onActivityResult case 69 reads the result.
        CropHelper.startCrop(uri, Uri.fromFile(mSaveTemp))
                .useDefaults()
                .withActivity(ClipPic2Activity.class)
                .start(this);
    }

    @Override
    public void confirmClick() {

    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
        // Skipping super swallows the back key. The finish() calls shown are in onCreate and after
        // a matching 10252 reply.
        return;
    }
}
