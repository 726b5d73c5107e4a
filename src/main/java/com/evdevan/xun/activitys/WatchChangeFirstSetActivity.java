/*
 * Runs the first-time setup screen for a newly bound watch, where the nickname, phone number and
 * head picture are set and sent to the cloud before the user moves on. Edits made in the bottom
 * dialogs are pushed at once through sendDeviceSet. The next button sends one combined request and
 * records its serial number in firstSetSn, and doCallBack matches replies against it to decide
 * when to navigate. A cropped head picture is uploaded with sendHeadImageE2c first, and only after
 * that upload succeeds is the head path written back through sendDeviceHeadPath. When a
 * "copy_watch" id is passed in, the form is prefilled from that other watch's data.
 */
package com.evdevan.xun.activitys;

import android.app.Dialog;
import android.content.Intent;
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

import com.welderex.wear.CloudCallback;
import com.welderex.wear.CropHelper;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WatchDataDao;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.communityTopics.activitys.ClipPic2Activity;
import com.evdevan.xun.guideProcess.BindSuccessActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.BitmapUtilities;
import com.evdevan.xun.utils.ClickUtils;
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

/**
 * Gets cloud replies through doCallBack as the CloudCallback of every request it sends. Back
 * navigation is disabled, so the user can only leave this screen through goNextPage.
 */
public class WatchChangeFirstSetActivity extends NormalActivity implements View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {
    private View headerView;
    private ImageButton backButton;
    Button nextButton;

    private MiCustomSettingView nicknameView;
    private MiCustomSettingView cellNumView;
    private TextView cellTipView;

    /**
     * Id of the watch being set up, read from the "EID" extra; it is also passed on to the next
     * activity.
     */
    private String eid;
    String cellNum;
    String nickname;
    /**
     * Head path copied from the copy-source watch, if any; it is applied to watchData on next, and
     * setPicToView clears it once a new picture has been uploaded.
     */
    String headPath;
    /**
     * Serial number of the last combined first-set request; only a 10252 reply carrying this SN
     * re-enables next or moves on.
     */
    private int firstSetSn;
    private int step  = 0;
    WatchData watchData = new WatchData();
    /**
     * Latch that blocks repeated first-set sends; it is cleared before each send and set again by
     * the matching 10252 reply.
     */
    private boolean canNext = true;
    /**
     * Uri returned when the camera is started, kept so the captured picture can be cropped when
     * request 2 returns.
     */
    private Uri cameraUri;
    /**
     * Target file shared by the camera, crop and save steps; it is recreated before each crop and
     * read back in setPicToView.
     */
    private File imageFile;
    private LoadingDialog2 loadingDialog;
    Dialog authDialog;
    byte[] headImageBytes = null;
    /**
     * Serial number of the pending head image upload, compared against replies with CID 40112.
     */
    private int headImageSn;
    /**
     * Eid of a watch whose nickname, phone number and head path prefill this form; null or empty
     * means a normal setup.
     */
    String copyWatchEid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_change_first_set);
        // getExtras() is dereferenced directly, so the starting intent has to carry extras.
        eid = getIntent().getExtras().getString("EID");
        copyWatchEid = getIntent().getExtras().getString("copy_watch");
        watchData = myApp.getCurUser().queryWatchDataByEid(eid);
        // An eid unknown to the current user closes the screen before any view is touched.
        if(watchData==null){
            finish();
            return;
        }
        if(watchData.getNickname()!=null) {
            // Stored nicknames are cut to their first 8 characters, e.g. a 10-character name
            // "ABCDEFGHIJ" becomes "ABCDEFGH".
            if (watchData.getNickname().length() > 8) {
                watchData.setNickname(watchData.getNickname().substring(0, 8));
            }
        }


        TextView titleView = (TextView)findViewById(R.id.title_text);
        titleView.setText(getText(R.string.tv_title_name_set));
        initViews();
        // The loading dialog is created here, before any request is sent, because setPicToView and
        // doCallBack show and dismiss it.
        loadingDialog = new LoadingDialog2(this, R.style.ActivityDialogStyle, this);
        loadingDialog.hideErrorLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Without a copy source the flow continues to the detail setup page. With one it ends on
     * PhotoMoveActivity or BindSuccessActivity. Each branch finishes this activity, so it cannot
     * be returned to.
     */
    private void goNextPage() {

        if(copyWatchEid == null || copyWatchEid.isEmpty()) {
            Intent intent = new Intent(this, WatchDetailFirstSetActivity.class);
            intent.putExtra("EID", eid);
            startActivity(intent);
            finish();
        }else{
            // Tests the device type of the user's focus watch, not of watchData.
            if ("SW779".equals(myApp.getCurUser().getFocusWatch().getDeviceType())) {
                startActivity(new Intent(this, PhotoMoveActivity.class));
            } else {
                Intent intent = new Intent(new Intent(this, BindSuccessActivity.class));
                intent.putExtra("watch_id", eid);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Enables next and sets step to 1 only when watchData has both a head path and a nickname. It
     * never disables the button again.
     */
    private void checkNextOk(){
        if(watchData.getHeadPath() != null && !watchData.getHeadPath().isEmpty()) {
            if (watchData.getNickname() != null && !watchData.getNickname().isEmpty()) {
                step = 1;
                nextButton.setEnabled(true);
            }
        }
    }


    /**
     * Fills the nickname and phone rows either from the copy-source watch or from watchData.
     * doCallBack calls it again after a restore to redraw the rows.
     */
    private void initViews(){
        headerView = findViewById(R.id.first_header);
        backButton = (ImageButton)findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);
        nextButton = (Button)findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        nicknameView = (MiCustomSettingView) findViewById(R.id.layout_edit_nickname);
        cellNumView = (MiCustomSettingView) findViewById(R.id.layout_edit_phonenum);
        nicknameView.setOnClickListener(this);
        cellNumView.setOnClickListener(this);
        cellTipView = (TextView)findViewById(R.id.cell_tip_text);

        // The copy branch reads every value from the other watch. Only the head path is kept in a
        // field, and it is applied to watchData later when next is pressed.
        if(copyWatchEid != null && !copyWatchEid.equals("")){
            WatchData mWatchData = myApp.getCurUser().queryWatchDataByEid(copyWatchEid);
            if(mWatchData.getNickname()!=null && !mWatchData.getNickname().isEmpty()) {
                nicknameView.setState(mWatchData.getNickname());
            }else{
                nicknameView.setState(getResources().getString(R.string.default_nick));
            }

            // A blank head path leaves the headPath field unchanged.
            if(mWatchData.getHeadPath() != null && !mWatchData.getHeadPath().isEmpty()){
                headPath = mWatchData.getHeadPath();
            }
            // Phone numbers are shown formatted, and the same formatted value is kept in cellNum
            // for comparison in doCallBack.
            if(mWatchData.getCellNum()!=null && !mWatchData.getCellNum().isEmpty()) {
                cellNum = StrUtil.formatPhoneNumber(mWatchData.getCellNum());
                // For isDevice102 watches the number row is made unclickable and the tip is
                // hidden, so the number cannot be edited here.
                if (mWatchData.isDevice102()) {
                    cellNumView.setClickable(false);
                    cellNumView.setState(cellNum);
                    cellTipView.setVisibility(View.GONE);
                }else{
                    cellNumView.setState(cellNum);
                    cellTipView.setVisibility(View.VISIBLE);
                }
            }else{
                // With no number, the row shows the onekey_warning hint. The next button and the
                // phone dialog compare the row against this hint text to treat it as empty.
                String hint = getText(R.string.onekey_warning).toString();
                cellNumView.setState(hint);
            }

        }else {
            if (watchData.getNickname() != null && !watchData.getNickname().isEmpty()) {
                nicknameView.setState(watchData.getNickname());
            } else {
                nicknameView.setState(getResources().getString(R.string.default_nick));
            }


            if (watchData.getCellNum() != null && !watchData.getCellNum().isEmpty()) {
                cellNum = StrUtil.formatPhoneNumber(watchData.getCellNum());
                if (watchData.isDevice102()) {
                    cellNumView.setClickable(false);
                    cellNumView.setState(cellNum);
                    cellTipView.setVisibility(View.GONE);
                }else{
                    cellNumView.setState(cellNum);
                    cellTipView.setVisibility(View.VISIBLE);
                }
            }else{
                String hint = getText(R.string.onekey_warning).toString();
                cellNumView.setState(hint);
            }
        }
    }

    /**
     * Sends nickname, EID and, when a copied head path exists, the custom data under CID 10251
     * with a fresh SN. The SN is returned so that doCallBack can tell this reply from the replies
     * to the single-field sends.
     */
    private int sendDeviceFirstSet(){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        //NickName
        String nn = nicknameView.getState()!=null&&!nicknameView.getState().isEmpty() ? nicknameView.getState():watchData.getNickname();
        JSONObject requestPayload = new JSONObject();
        LogUtil.e("WatchChangeFirstSetActivity", "sendDeviceFirstSet Nickname = " + nn);
        requestPayload.put("NickName", nn);
        requestPayload.put("EID", watchData.getEid());
        // Custom data is added only in the copy case, where headPath is still set; after an upload
        // setPicToView has cleared headPath.
        if (headPath != null && !headPath.isEmpty()) {
            requestPayload.put("Custom", watchData.getCustomData().toJsonStr());
        }
        int sendSN = TimeUtil.generateMsgSN();
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(10251, sendSN, myApp.getToken(), requestPayload));
        myApp.getNetService().sendCloudMsg(msgData);
        return sendSN;
    }

    /**
     * Writes the custom data, which carries the head path set in setPicToView, once the image
     * upload has been acknowledged. No SN is kept, so a reply to it can never match firstSetSn.
     */
    private void sendDeviceHeadPath(WatchData data) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(WatchChangeFirstSetActivity.this);
        JSONObject requestPayload = new JSONObject();
        requestPayload.put("EID", data.getEid());
        requestPayload.put("Custom", data.getCustomData().toJsonStr());
        msgData.setReqMsg(myApp.obtainCloudMsgContent(10251, requestPayload));
        if(myApp.getNetService()!=null) {
            myApp.getNetService().sendCloudMsg(msgData);
        }
    }

    /**
     * Sends cellNum as the SIM number of the watch in its family group under CID 60151. A reply
     * with CID 60152 then leads to goNextPage whatever its result code.
     */
    private int sendDevicePhoneChange() {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject requestPayload = new JSONObject();
        requestPayload.put("TGID", watchData.getFamilyId());
        requestPayload.put("sub_action", 180);
        requestPayload.put("SimNo", cellNum);
        requestPayload.put("EID", watchData.getEid());
        requestPayload.put("RemoveOld",0);
        int sendSN = TimeUtil.generateMsgSN();
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(60151, sendSN, myApp.getToken(), requestPayload));
        myApp.getNetService().sendCloudMsg(msgData);
        return sendSN;
    }


    /**
     * Sends one key/value change for the watch under CID 10251 without recording an SN. Its reply
     * only takes the save-and-broadcast part of the 10252 branch. Nothing is sent while the net
     * service is null.
     */
    private void sendDeviceSet(String key, Object val)
    {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject requestPayload = new JSONObject();
        requestPayload.put(key, val);
        requestPayload.put("EID", watchData.getEid());
        msgData.setReqMsg(myApp.obtainCloudMsgContent(10251, requestPayload));
        if(myApp.getNetService()!=null) {
            myApp.getNetService().sendCloudMsg(msgData);
        }
    }

    /**
     * Uploads the picture bytes under CID 40111 with the key "GP/<eid>/HEAD/". The returned SN is
     * stored in headImageSn so the 40112 reply can be matched to this upload.
     */
    private int sendHeadImageE2c(String eid, byte[] date){
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(this);
        JSONObject requestPayload = new JSONObject();
        String action = "GP/" + eid + "/HEAD/";
        JSONObject actionExtra = new JSONObject();
        // NO_WRAP keeps the Base64 text on a single line so it fits in one JSON string value.
        actionExtra.put("head_image_date", Base64.encodeToString(date, Base64.NO_WRAP));
        requestPayload.put(action, actionExtra);
        int sendSN = TimeUtil.generateMsgSN();
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(40111, sendSN, myApp.getToken(), requestPayload));

        //send msg to cloud
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendCloudMsg(msgData);//申请发送请求
        }
        return sendSN;
    }

    @Override
    public void onClick(View v) {
        // The back button is hidden in initViews, so this branch does nothing.
        if (v == backButton) {
            // the back button is hidden on this screen
        } else if( v == nicknameView) {
            final BottomEditDialog bd = new BottomEditDialog(this,
                    getText(R.string.nickname_desc).toString(),
                    BottomEditDialog.TYPE.TYPE_CHAR,
                    getText(R.string.nickname_desc).toString(),
                    getDrawable(R.drawable.icon_del_img),
                    true,
                    false,
                    (float) 16.0,
                    getString(R.string.btn_str_cancel),
                    getString(R.string.save),
                    null,
                    true,
                    6);
            
            // Whitespace is trimmed first, so an input of spaces only shows the empty-name toast.
            // The dialog is dismissed in either case, and an accepted name is saved locally and
            // sent immediately.
            bd.setConfirmCallback(nickname -> {
                String tempNickname = nickname.trim();
                if(tempNickname.isEmpty())
                    ToastUtil3.show(WatchChangeFirstSetActivity.this, getText(R.string.tip_input_nickname).toString(), 0);
                else {
                    watchData.setNickname(tempNickname);
                    nicknameView.setState(watchData.getNickname());
                    sendDeviceSet("NickName", watchData.getNickname());
                }
                bd.dismiss();
                return null;
            });
            bd.setEditFilter(TaskAttrHelper.buildTextFilters(this, 6, false,"",getString(R.string.matcher_nick)));
            bd.setRightImgCallback(() -> {
                bd.setEditText("");
                bd.setCloseVisibility(false);
                return null;
            });
            // The dialog opens prefilled with the current row text.
            bd.setEditText(nicknameView.getState());
            bd.show();
        } else if( v == cellNumView) {
            final BottomEditDialog bd = new BottomEditDialog(this,
                    getText(R.string.onekey_warning).toString(),
                    BottomEditDialog.TYPE.TYPE_NUM,
                    getText(R.string.onekey_warning).toString(),
                    getDrawable(R.drawable.icon_del_img),
                    true,
                    false,
                    (float) 16.0,
                    getString(R.string.btn_str_cancel),
                    getString(R.string.save),
                    null,
                    true,
                    18);
            // Only input made entirely of digits is accepted, e.g. "13800000000" passes and
            // "138-0000" is rejected. An accepted number is stored raw in watchData and sent as
            // CellPhone.
            bd.setConfirmCallback(phone -> {
                String tempPhone = phone.trim();
                LogUtil.e(" layout_edit_phonenum  = "+tempPhone);
                if(tempPhone.length()<1|| !tempPhone.matches("\\d+")) {
                    ToastUtil3.show(WatchChangeFirstSetActivity.this, getText(R.string.phone_num_wrongful).toString(), 0);
                }
                else{
                    watchData.setCellNum(tempPhone);
                    cellNumView.setState(watchData.getCellNum());
                    sendDeviceSet("CellPhone", watchData.getCellNum());
                }
                bd.dismiss();
                return null;
            });
            bd.setRightImgCallback(() -> {
                bd.setEditText("");
                bd.setCloseVisibility(false);
                return null;
            });
            // When the row still shows the hint, the editor opens empty instead of showing the
            // hint as a number.
            if(cellNumView.getState().equals(getText(R.string.onekey_warning).toString()))
                bd.setEditText("");
            else{
                bd.setEditText(cellNumView.getState());
            }
            bd.show();
        } else if( v == nextButton) {
            // Presses that come within 2000 ms of the previous one are ignored.
            if(ClickUtils.isFastClick(2000)) {
                return;
            }
            // Stays closed while a first-set request is waiting for its matching reply.
            if(!canNext)
                return;
            // An empty row stops here with a toast; otherwise the row text becomes the nickname
            // saved in watchData.
            nickname = nicknameView.getState();
            if (nickname.isEmpty()) {
                ToastUtil3.show(this,getText(R.string.tip_input_nickname).toString(), 0);
                return;
            } else {
                watchData.setNickname(nickname);
            }
            LogUtil.e("WatchFirstSet btnNext +++++++   nickname: "+nickname + " layout_edit_nickname.getState(): "+nicknameView.getState());
            LogUtil.e("WatchFirstSet headPath = "+ headPath);
            if (headPath != null && !headPath.isEmpty()) {
                watchData.setHeadPath(headPath);
            }

            // For isDevice102 watches cellNum keeps the value set in initViews, because their row
            // cannot be edited.
            if(!watchData.isDevice102()) {
                if (cellNumView.getState().equals(getText(R.string.onekey_warning).toString()))
                    cellNum = "";
                else {
                    cellNum = cellNumView.getState();
                }
            }
            // A non-empty number must pass StrUtil.isMobileNumber. An empty one asks the user
            // whether to continue without a number.
            if (cellNum != null && !cellNum.isEmpty()) {
                // A rejected number only shows a toast; canNext stays true, so the user can
                // correct it and press again.
                if (!StrUtil.isMobileNumber(cellNum, 2)) {
                    ToastUtil3.show(this,getText(R.string.phone_num_wrongful).toString(), 0);
                } else {
                    cellNum = StrUtil.formatPhoneNumber(cellNum);
                    canNext = false;
                    firstSetSn = sendDeviceFirstSet();
                }
            }else{
                // The confirm button on the left continues without a number; the right button
                // closes the dialog so the user can enter one.
                MiCustomDialog mMiCustomDialog = new MiCustomDialog.Builder(this)
                        .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                        .setTitle(getString(R.string.tips))
                        .setTvContent(getString(R.string.bind_finish_cell_tip))
                        .setLeftText(getString(R.string.btn_str_confirm))
                        .setRightText(getString(R.string.btn_tip_input))
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onItemClick(@NonNull Object o) {}

                            @Override
                            public void onLeftClick() {
                                // Sends the same first-set request as the valid-number path and
                                // locks next until the reply arrives.
                                canNext = false;
                                firstSetSn = sendDeviceFirstSet();
                            }

                            @Override
                            public void onRightClick() {}
                        }).create();
                mMiCustomDialog.show();

            }


        }
    }


    /**
     * Request 2 is the camera capture started in onRequestPermissionsResult, request 1 returns a
     * picked image Uri, and request 69 returns the crop result. The first two open the cropper on
     * a fresh imageFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                LogUtil.e("GET_IMAGE_FROM_CAMERA resultCode ==" + resultCode);
                // RESULT_OK is -1, so only a successful capture, and not a cancel (0), goes on to
                // cropping.
                if (resultCode < 0) {
                    try {
                        imageFile = PhotoGetUtil.createImageFile(this);
                        startPhotoZoom(cameraUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // A null data intent, as returned by a cancelled pick, skips cropping.
            case 1:
                if (null != data) {
                    try {
                        imageFile = PhotoGetUtil.createImageFile(this);
                        startPhotoZoom(data.getData());
                    } catch (Exception e) {
                        LogUtil.e("get img from gallery failed", e);
                    }
                }
                break;
            // Only a successful crop with result data is saved.
            case 69:
                if (data != null && resultCode == RESULT_OK) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shrinks and saves the cropped picture, stores it in the icon cache under its MD5, uploads it
     * and shows a loading state. The dialog closes on a 10252 reply or on a matching 40112
     * failure.
     */
    private void setPicToView(Intent picdata) {
        Uri imageUri = CropHelper.getOutput(picdata);
        Bitmap photo = null;
        try {
            photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                    imageUri);
            // A picture larger than 160 pixels on either side is decoded again from imageFile as a
            // thumbnail bounded to 160 by 160.
            if (photo.getWidth() > 160 || photo.getHeight() > 160) {
                photo = BitmapUtilities.getBitmapThumbnail(imageFile.getPath(), 160, 160);
            }
            // The resulting bitmap is written back into imageFile as JPEG at quality 70, and the
            // upload bytes are read from that file.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            myApp.sdcardLog("startPhotoZoom crop data FileNotFoundException");
        } catch (IOException e1) {
            myApp.sdcardLog("startPhotoZoom crop data IOException");
            e1.printStackTrace();
        }  catch (Exception e1){
            myApp.sdcardLog("startPhotoZoom crop data get other Exception:"+e1.getMessage());
        }
        new BitmapDrawable(getApplicationContext().getResources(),photo);
        try {
            byte[] bmpbyte = StrUtil.getBytesFromFile(imageFile);
            // The MD5 of the file bytes names the cached icon and becomes the head path, so
            // identical pictures map to the same file name.
            String headPathMd5 = MD5.md5_bytes(bmpbyte);
            headImageBytes = bmpbyte;

            // The cached icon file is named "<md5>.jpg" inside the icon cache directory.
            File fIcon = new File(BralalorApp.getIconCacheDir(), headPathMd5 + ".jpg");
            imageFile.renameTo(fIcon);
            try (OutputStream out = new FileOutputStream(fIcon)) {
                out.write(bmpbyte);
                out.flush();
            }
            // Only the MD5 name is stored in watchData; sendDeviceHeadPath later sends it as part
            // of the custom data.
            watchData.setHeadPath(headPathMd5);
            // Clearing headPath stops the next button from overwriting the new picture with a path
            // copied from another watch.
            headPath = null;
            if (headImageBytes != null) {
                headImageSn = sendHeadImageE2c(watchData.getEid(), headImageBytes);
            }
            // Now that a head path is set, the next button can be enabled if a nickname already
            // exists.
            checkNextOk();
            // The dialog is shown only if it is not already visible, so two quick crops do not
            // show it twice.
            if(!loadingDialog.isShowing()) {
                loadingDialog.updateState(1, getResources().getString(R.string.save_head));
                loadingDialog.show();
            }
        } catch (FileNotFoundException e) {
            LogUtil.e("save croped img failed :", e);
            myApp.sdcardLog("startPhotoZoom crop data save FileNotFoundException");
        } catch (Exception e1) {
            myApp.sdcardLog("startPhotoZoom crop data save other Exception:" + e1.getMessage());
        }
    }

    /**
     * Request 1 is the camera permission, and its grant starts the capture with request code 2.
     * Request 170 is the storage permission, and its grant initialises the app's file directories.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull  String[] permissions, @NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode && grantResults.length == 1) {
            ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
            // 0 is PERMISSION_GRANTED; the single result must be granted before a new image file
            // is created and the camera opened.
            if (grantResults[0] == 0) {
                imageFile = PhotoGetUtil.createImageFile(WatchChangeFirstSetActivity.this);
                cameraUri = PhotoGetUtil.startCameraCapture(myApp, this, imageFile, 2);
            } else {
                Toast.makeText(this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }else if (170 == requestCode){
            if (PermissionUtils.hasPermissions(this,PermissionUtils.storagePermissions)){
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                myApp.initFileDirs();
            }else {
                PermissionUtils.showPermissionPromptDialog(this, getString(R.string.no_permission_save), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                    }
                }, true);
            }
            ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
        }
    }


    /**
     * Dispatches replies by CID. 10252 covers the device-setting writes, 40112 the head image
     * upload and 60152 the phone change.
     */
    @Override  
    public void doCallBack(JSONObject requestPayload,JSONObject responsePayload){
        int rc = CloudBridgeUtil.getCloudMsgRC(responsePayload);
        int cid = CloudBridgeUtil.getCloudMsgCID(responsePayload);

        switch (cid) {
            // Every 10252 reply closes the loading dialog, including the replies to single-field
            // sends.
            case 10252 -> {
                loadingDialog.dismiss();
                if (rc == 1) {
                    FamilyData fd = myApp.getCurUser().queryFamilyByGid(watchData.getFamilyId());
                    // On success the family name is regenerated and watchData is saved locally
                    // before any navigation.
                    if (fd != null) {
                        fd.setFamilyName(StrUtil.genFamilyName(fd, getApplicationContext()));
                    }
                    WatchDataDao.getInstance(getApplicationContext()).saveWatchData(watchData);
                    int updateSN = CloudBridgeUtil.getCloudMsgSN(responsePayload);
                    // Only the reply to the combined first-set request moves the flow on; replies
                    // to sendDeviceSet and sendDeviceHeadPath carry other SNs.
                    if (updateSN == firstSetSn) {
                        canNext = true;
                        // If the stored number already equals the formatted cellNum, the flow
                        // moves on directly. Otherwise the phone change is sent, and its 60152
                        // reply navigates. The match depends on what formatPhoneNumber returns for
                        // the typed digits.
                        if (watchData.getCellNum() != null && watchData.getCellNum().equals(cellNum)) {
                            goNextPage();
                        } else {
                            sendDevicePhoneChange();
                        }
                    }
                    // Runs for every successful 10252 reply: it requests fresh device data and
                    // posts two "connect" events.
                    myApp.getNetService().requestDeviceData(eid, watchData.getFamilyId(), 210);
                    // notify listeners that the device info changed
                    LiveEventBus.get("connect").postOrderly(new ConnectEvent(
                            "com.evdevan.xun.action.receive.set.device.info.change"));
                    // The second event adds needSetWatch = true, so listeners get both a plain and
                    // a flagged change notice.
                    ConnectEvent ce = new ConnectEvent("com.evdevan.xun.action.receive.set.device.info.change");
                    ce.putExtra("needSetWatch", true);
                    LiveEventBus.get("connect").postOrderly(ce);
                } else {
                    // On a failed reply, -201 and -202 show the family member message, restore the
                    // saved watch data and redraw the rows; other codes only show the generic save
                    // failure.
                    if (rc == -201 || rc == -202) {
                        ToastUtil3.show(this, getString(R.string.bind_family_member_fail), 0);
                        WatchDataDao.getInstance(getApplicationContext()).restoreWatchData(watchData);
                        initViews();
                    } else {
                        ToastUtil3.show(this, getResources().getString(R.string.msg_contact_save_failed), 0);
                    }
                    // A failed reply to the combined request re-enables next so the user can
                    // retry.
                    int updateSN = CloudBridgeUtil.getCloudMsgSN(responsePayload);
                    if (updateSN == firstSetSn) {
                        canNext = true;
                    }
                }
            }
            // Replies that do not match headImageSn are ignored in both the success and the
            // failure branch.
            case 40112 -> {
                if (rc == 1) {
                    int updateSN = CloudBridgeUtil.getCloudMsgSN(responsePayload);
                    // A successful upload is followed by writing the head path through the custom
                    // data.
                    if (updateSN == headImageSn) {
                        sendDeviceHeadPath(watchData);
                    }

                } else {
                    // A failed upload closes the loading dialog, clears the head path and restores
                    // the stored data. checkNextOk cannot then report a picture that was never
                    // accepted.
                    int updateSN = CloudBridgeUtil.getCloudMsgSN(responsePayload);
                    if (updateSN == headImageSn) {
                        if (rc==-201||rc==-202) {
                            ToastUtil3.show(this, getString(R.string.bind_family_member_fail), 0);
                        } else {
                            ToastUtil3.show(this, getResources().getString(R.string.msg_contact_save_failed), 0);
                        }
                        loadingDialog.dismiss();
                        watchData.setHeadPath(null);
                        WatchDataDao.getInstance(getApplicationContext()).restoreWatchData(watchData);
                        initViews();
                    }

                }
            }
            // The phone change reply navigates whatever its result code is.
            case 60152 -> {
                goNextPage();
            }
        }
    }

    /**
     * imageFile has to be created before this call, since it is the crop output destination.
     */
    public void startPhotoZoom(Uri uri) {
        // crop the picked image into imageFile with ClipPic2Activity
        CropHelper.of(uri, Uri.fromFile(imageFile)).freeStyle().withCropActivity(ClipPic2Activity.class).start(this);
    }

    /**
     * super is not called, so the system back key has no effect on this screen.
     */
    @Override
    public void onBackPressed() {
        // back is disabled during the first setup
    }
    /**
     * Confirm clicks from the loading dialog are ignored.
     */
    @Override
    public void confirmClick() {
    }
}
