/*
 * Shows the current user's focused pen profile and lets the user edit it: head image, nickname,
 * region, grade with semester, phone number, and an English level taken from an evaluation screen.
 * initData fills the text views from the PenData, and sub-activities update those views through
 * onActivityResult. saveUserInfo then sends the values as one cloud request (10251) and, on
 * success, writes them into the cached PenData and PenDao. The head image takes its own path: pick
 * or capture, crop (request 3), shrink in handleCropResult, store through uploadImage (40111),
 * then bind to the pen with uploadHeadImage (10251). A broadcast receiver ties the upload outcome
 * back to focusPen and restores the saved headPath when the device setting reports failure.
 */
package com.evdevan.xun.cdb.userinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.miui.zeus.landingpage.sdk.LoadingDialog;
import com.miui.zeus.landingpage.sdk.PenDao;
import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.ResponseCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.cdb.bind.CDBPhoneNumberEditActivity;
import com.evdevan.xun.cdb.bind.evaluate.EvaluateActivity;
import com.evdevan.xun.cdb.bind.grade.CDBGradeSettingActivity;
import com.evdevan.xun.cdb.bind.region.CDBRegionSettingActivity;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.BitmapUtilities;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PhotoGetUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class UserInfoActivity extends NormalAppCompatActivity {

    private BralalorApp app;
    private NetService netService;
    /**
     * The pen being edited. It is fetched in onCreate and again in every onResume. Its head path
     * is changed in memory before upload, then persisted or reverted by the receiver.
     */
    private PenData focusPen;

    private ImageView headImage;
    private TextView nicknameView;
    private TextView cellNumView;
    private TextView gradeView;
    private TextView regionView;
    private TextView evaluateView;
    private BroadcastReceiver receiver;
    /**
     * Result from EvaluateActivity (request 80). -1 means no evaluation yet; like any value
     * outside 0..2, it is sent as "medium".
     */
    private int evaluateResult = -1;

    private LoadingDialog loadingDialog;
    /**
     * Uri returned by startCameraCapture; it is cropped when the camera returns with request 2.
     */
    private Uri cameraUri = null;
    /**
     * Working file for the crop. Each createImageFile call replaces it, and on Android 11+ the
     * crop file does too. Once its MD5 is known it is renamed into the icon cache.
     */
    private File imageFile = null;
    /**
     * Head path as of the last refreshHeadPath. handleCropResult changes focusPen's path without
     * updating this, so it still holds the previous value, which is restored if the upload fails.
     */
    private String headPath;
    private int uploadType; // 1--头像上传

    /**
     * Listens for device-info and image-upload broadcasts. Some come from uploadImage's own
     * callback, so an upload failure flows back here and reverts the head path.
     */
    private void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both refresh actions only re-read the head path snapshot from focusPen.
                if (action.equals("com.evdevan.xun.action.receive.get.device.info") || action.equals("com.evdevan.xun.action.refresh.allgroups")) {
                    refreshHeadPath();

                } else if (action.equals("com.evdevan.xun.action.receive.set.device.info")) {
                    // A missing extra reads as 0, which counts as success.
                    int result = intent.getIntExtra("setting_result",0);
                    if (result == 0) {
                        // Success persists the in-memory pen, including a newly set head path, and
                        // announces the change with a follow-up broadcast.
                        PenDao.getInstance(getApplicationContext()).updatePen(focusPen);
                        sendBroadcast(new Intent("com.evdevan.xun.action.receive.set.device.info.change"));
                    }
                    else if(result == 1) { //设置失败
                        // uploadImage sends result 1 on any failed upload. This puts back the path
                        // that was replaced in handleCropResult.
                        focusPen.setHeadPath(headPath); // 恢复原有的图片
                    }
                    // Runs after either outcome, so headPath matches focusPen and is ready to
                    // serve as the restore value for the next change.
                    refreshHeadPath();
                } else if (action.equals("com.evdevan.xun.action.receive.send.image.data")) {
                    // Sent by uploadImage after every response, success or not.
                    loadingDialog.dismiss();
                } else if (action.equals("com.evdevan.xun.action.downlaod.headimg.ok")) {
                    // Same rounded-corner Glide load as initData, with the URL taken from the
                    // pen's custom data.
                    Glide.with(context).load(focusPen.getCustomData().url).centerCrop().apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.drawable.ic_fc_cdb_head).into(headImage);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdevan.xun.action.refresh.allgroups");
        filter.addAction("com.evdevan.xun.action.receive.get.device.info");
        filter.addAction("com.evdevan.xun.action.receive.set.device.info");
        filter.addAction("com.evdevan.xun.action.receive.send.image.data");
        filter.addAction("com.evdevan.xun.action.downlaod.headimg.ok");
        registerReceiver(receiver, filter);
    }

    /**
     * Finds the views and wires each profile row to its editor screen. Request codes 40, 50, 60,
     * 70 and 80 pair with result codes 41, 51, 61, 71 and 81, which onActivityResult checks. Must
     * run before initData, which writes into these views.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(UserInfoActivity.this, R.style.Theme_dialog, new LoadingDialog.OnTimeoutListener() {
            @Override
            public void onTimeout() {

            }
        });
        // Initialised here because handleCropResult and uploadImage's callback show and dismiss it
        // later.
        loadingDialog.init();

        ImageView back = findViewById(R.id.toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // head image
        headImage = findViewById(R.id.cdb_account_img_head);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHeadSelectDialog();
            }
        });

        // nickname
        nicknameView = findViewById(R.id.cdb_account_edt_nickname);
        ImageView editBtn = findViewById(R.id.cdb_account_btn_edit_nickname);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserInfoActivity.this, NickNameEditActivity.class);
                // Pre-fills the editor with the stored nickname, not the text currently shown.
                intent.putExtra("nickname", focusPen.getNickname());
                startActivityForResult(intent, 40);
            }
        });

        // region
        CardView region = findViewById(R.id.cdb_account_area_card);
        regionView = findViewById(R.id.cdb_account_tv_area);
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, CDBRegionSettingActivity.class);
                startActivityForResult(intent,50);
            }
        });

        // grade
        CardView grade = findViewById(R.id.cdb_account_grade_card);
        gradeView = findViewById(R.id.cdb_account_tv_grade);
        grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, CDBGradeSettingActivity.class);
                startActivityForResult(intent,60);
            }
        });

        // tel
        CardView cellNum = findViewById(R.id.cdb_account_tel_card);
        cellNumView = findViewById(R.id.cdb_account_edt_tel);
        cellNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this,CDBPhoneNumberEditActivity.class);
                startActivityForResult(intent,70);
            }
        });

        // english evaluate
        CardView evaluate = findViewById(R.id.cdb_account_evaluate_card);
        evaluateView = findViewById(R.id.cdb_account_tv_evaluate);
        evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserInfoActivity.this, EvaluateActivity.class);
                startActivityForResult(intent, 80);
            }
        });

        // save button
        Button saveBtn = findViewById(R.id.cdb_account_button);
        // Nothing is saved to the server until this button is pressed; the editor results only
        // change the views.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveUserInfo();
            }
        });
    }

    /**
     * Offers camera or album for a new head image. Either choice ends in startCrop through
     * onActivityResult.
     */
    private void showHeadSelectDialog() {
        final ArrayList<String> items = new ArrayList<String>();
        items.add(getText(R.string.take_photos).toString());
        items.add(getText(R.string.choose_from_album).toString());

        CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(this, getText(R.string.must_select_headimg).toString(), items, new CustomSelectDialogUtil.AdapterItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Position 1 starts the camera; any other position opens the album picker with
                // request code 1.
                if(position == 1) {
                    // The camera needs the runtime permission. When it is missing, request code 1
                    // asks for it, and onRequestPermissionsResult starts the same capture if it is
                    // granted.
                    if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        imageFile = PhotoGetUtil.createImageFile(UserInfoActivity.this);
                        // The capture result arrives with request code 2; the returned Uri is kept
                        // for cropping.
                        cameraUri = PhotoGetUtil.startCameraCapture(app, UserInfoActivity.this, imageFile, 2);
                    } else {
                        ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
                else
                    PhotoGetUtil.startPickHead(UserInfoActivity.this, 1);

            }
        }, -1, new CustomSelectDialogUtil.CustomDialogListener(){
            @Override
            public void onClick(View view, String itemID) {
            }
        }, getText(R.string.text_cancel).toString()).show();
    }

    /**
     * Second step of a head change, called from uploadImage's callback after the bytes were
     * accepted. It sends request 10251 for the pen's EID with the same image under head_img, plus
     * the pen's custom data JSON when present. The response only produces a toast: rc 1 means
     * success, anything else failure. Nothing is sent without a NetService.
     */
    private void uploadHeadImage(PenData pen, byte[] imageBuff) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new ResponseCallback() {
            @Override
            public void doCallBack(JSONObject head, JSONObject body) {
                int rc = CloudBridgeUtil.getCloudMsgRC(body);
                if(rc == 1) {
                    ToastUtil.show(UserInfoActivity.this,"设置头像成功");
                }
                else {
                    ToastUtil.show(UserInfoActivity.this, "设置头像失败");
                }
            }
        });
        JSONObject jsonPl = new JSONObject();
        jsonPl.put("EID", pen.getEid());
        if(pen.getCustomData() != null)
            jsonPl.put("Custom",pen.getCustomData().toJsonStr());
        JSONObject headImage = new JSONObject();
        // NO_WRAP produces a single Base64 line with no embedded newlines.
        headImage.put("head_image_date", Base64.encodeToString(imageBuff, Base64.NO_WRAP));
        jsonPl.put("head_img", headImage);
        myMsgData.setReqMsg(app.obtainCloudMsgContent(10251, jsonPl));

        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * Builds the request from the view texts, not from focusPen, so values chosen in
     * sub-activities are sent even though they were never stored. It waits up to 20000 ms for a
     * response.
     */
    private void saveUserInfo(){
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setTimeout(20000);
        myMsgData.setNeedNetTimeout(true);

        JSONObject jsonPl = new JSONObject();

        final String nickname = nicknameView.getText().toString();

        String province = "";
        String city = "";
        // The grade view holds "grade semester" as built by initData. Splitting at the first space
        // turns "G3 S1" into grade "G3" and semester "S1", while "G3" alone gives an empty
        // semester.
        final String gradeTemp = gradeView.getText().toString().contains(" ")? gradeView.getText().toString().substring(0,gradeView.getText().toString().indexOf(" ")):gradeView.getText().toString();
        final String semester = gradeView.getText().toString().contains(" ")?gradeView.getText().toString().substring(gradeView.getText().toString().indexOf(" ") + 1):"";
        final String cellNum = cellNumView.getText().toString();
        jsonPl.put("NickName", nickname);
        String region = regionView.getText().toString();
        // The region view holds "province city". The -1 limit keeps empty parts, so "P C" gives P
        // and C, "P " gives P and "", and "P C D" still gives city C. With no space, neither key
        // is sent, and the callback stores empty strings for both.
        if(region!= null && region.contains(" ")) {
            String[] tempRegion = region.split(" ", -1);
            province = tempRegion[0];
            city = tempRegion[1];
            jsonPl.put("province", province);
            jsonPl.put("city", city);
        }

        jsonPl.put("grade", gradeTemp);
        jsonPl.put("semester", semester);
        // Maps evaluateResult to low, medium or high.
        jsonPl.put("en_level", getEnglishLevel());
        jsonPl.put("SimNo",cellNum);
        jsonPl.put("EID", focusPen.getEid());

        // Effectively final copies so the callback can store exactly the values that were sent.
        final String provinceFinal = province;
        final String cityFinal = city;
        final String gradeFinal = gradeTemp;
        final String semesterFinal = semester;
        myMsgData.setCallback(new ResponseCallback() {
            @Override
            public void doCallBack(JSONObject head, JSONObject body) {
                int rc = CloudBridgeUtil.getCloudMsgRC(body);
                if(rc == 1) {
                    // The EID is read back from the response head payload, and that pen is the one
                    // updated.
                    String eid  = (String) CloudBridgeUtil.getCloudMsgPL(head).get("EID");
                    PenData penInfoObj = getMyApp().getCurUser().queryPenDataByEid(eid);
                    penInfoObj.setNickname(nickname);
                    penInfoObj.setProvince(provinceFinal);
                    penInfoObj.setCity(cityFinal);
                    penInfoObj.setGrade(gradeFinal);
                    penInfoObj.setSemester(semesterFinal);
                    penInfoObj.setCellNum(cellNum);

                    // Regenerates the family's display name with StrUtil.genFamilyName after the
                    // pen fields change, when the family is found.
                    FamilyData familyData = getMyApp().getCurUser().queryFamilyByGid(penInfoObj.getFamilyId());
                    if(familyData != null) {
                        familyData.setFamilyName(StrUtil.genFamilyName(familyData, getApplicationContext()));
                    }
                    PenDao.getInstance(getApplicationContext()).updatePen(penInfoObj);
                    // Notifies through NetService with type code 210 after the local store is
                    // updated.
                    getMyApp().getNetService().notifyDeviceInfoChanged(eid, penInfoObj.getFamilyId(), 210);
                    ToastUtil.showMyToast(UserInfoActivity.this, getString(R.string.cdb_account_presave_succss), Toast.LENGTH_SHORT);

                    Intent intent = new Intent();
                    intent.putExtra("nickname",nickname);
                    // Returns result 41 with the nickname, the same code and extra this screen
                    // accepts from its own nickname editor.
                    setResult(41,intent);

                    finish();
                }
                else {
                    ToastUtil.show(UserInfoActivity.this, getString(R.string.text_net_data_req_fail));
                }
            }
        });
        // Same 10251 request as uploadHeadImage, here carrying the text fields instead of the
        // image.
        myMsgData.setReqMsg(getMyApp().obtainCloudMsgContent(10251, jsonPl));
        if(getMyApp()!= null) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
    }

    /**
     * Turns the cropped image into a small JPEG, caches it under its MD5 name, shows it and starts
     * the upload. The data Intent is not read; the image is located through PhotoGetUtil.uri and
     * imageFile.
     */
    private void handleCropResult(Intent data){
        // 适配android 11文件路径
        if (imageFile != null && imageFile.getAbsolutePath() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (PhotoGetUtil.uri != null) {//当前是安卓11以上版本
                imageFile = PhotoGetUtil.getCropFile(UserInfoActivity.this, PhotoGetUtil.uri);
            }
        }
        Bitmap myBitmap = null;

        Uri uri = PhotoGetUtil.uri;
        try {
            // The bitmap is decoded from PhotoGetUtil.uri on every Android version.
            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            // If either side exceeds 720, the image is decoded again from imageFile as a thumbnail
            // bounded to 720x720.
            if (myBitmap.getWidth() > 720 || myBitmap.getHeight() > 720) {
                myBitmap = BitmapUtilities.getBitmapThumbnail(imageFile.getPath(), 720, 720);//压缩
            }

            FileOutputStream foutput;
            // First pass rewrites imageFile as JPEG at quality 70.
            foutput = new FileOutputStream(imageFile);
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, foutput);
            foutput.close();

            // 压缩后的图片大于45kb
            if (imageFile.length()>1024L*45) {
                // Up to three passes run: quality 70, then 50 if the file exceeds 46080 bytes,
                // then 10 if it is still larger. For example, 60 KB at 70 and 50 KB at 50 ends at
                // quality 10. The last pass's size is not checked.
                foutput = new FileOutputStream(imageFile);
                myBitmap.compress(Bitmap.CompressFormat.JPEG,50,foutput);
                foutput.close();
            }
            // Re-checks the size after the quality 50 pass.
            if (imageFile.length()>1024L*45) {
                foutput = new FileOutputStream(imageFile);
                myBitmap.compress(Bitmap.CompressFormat.JPEG,10,foutput);
                foutput.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both catch blocks show the same file-not-found toast and continue to the caching
            // step.
            ToastUtil.showMyToast(UserInfoActivity.this, getString(R.string.sd_no_found_file), Toast.LENGTH_SHORT);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMyToast(UserInfoActivity.this, getString(R.string.sd_no_found_file), Toast.LENGTH_SHORT);
        }
        // Wraps the decoded bitmap for display in the masked head view.
        BitmapDrawable newHead = new BitmapDrawable(getApplicationContext().getResources(), myBitmap);
        try {
            // 将裁剪后的图片重命名
            byte[] imageBuff = StrUtil.getBytesFromFile(imageFile);
            String imagePath = MD5.md5_bytes(imageBuff);
            File realFile = new File(BralalorApp.getIconCacheDir(), imagePath + ".jpg");
            // The rename result is ignored. The bytes are then written to realFile anyway, so the
            // file exists in the cache either way.
            imageFile.renameTo(realFile);

            OutputStream os = new FileOutputStream(realFile);
            os.write(imageBuff);
            os.flush();
            os.close();
            LogUtil.e("setHeadPath = " + imagePath);
            // Changes focusPen in memory only. The receiver persists it on success or restores
            // headPath on failure.
            focusPen.setHeadPath(imagePath);
            ImageUtil.setMaskImage(headImage, R.drawable.head_mask, newHead);

            // 图片上传到云端
            if (imageBuff != null) {
                // Type 1 makes uploadImage's callback go on to uploadHeadImage.
                uploadImage(1, focusPen.getEid(), imageBuff);
            }
            // Shown after the upload starts. It is hidden by uploadImage's callback and again by
            // the send.image.data broadcast.
            if(!loadingDialog.isShowing()) {
                loadingDialog.setContent(1, getString(R.string.dialog_message_loading));
                loadingDialog.show();
            }

        } catch (FileNotFoundException e) {
            LogUtil.e(getString(R.string.new_face), e);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMyToast(UserInfoActivity.this, getString(R.string.sd_no_found_file), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Routes results from pick (1), camera (2), crop (3) and the profile editors (40 to 80).
     * Editor results only update views or evaluateResult; saveUserInfo sends them later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String nickname;
        switch (requestCode) {
            case 1: //pick photo
                if (null != data) {
                    try {
                        Uri uri = data.getData();
                        startCrop(uri);
                    } catch (Exception e) {
                        LogUtil.e(getString(R.string.take_pictures_fail), e);
                        e.printStackTrace();
                    }
                } else {
                    // A cancelled pick returns null data and ends here without cropping.
                    return;
                }
                break;
            // 拍照返回
            case 2:
                try {
                    imageFile = PhotoGetUtil.createImageFile(this);
                    // The camera result is handled without checking resultCode; it crops whatever
                    // cameraUri holds.
                    startCrop(cameraUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 判断是否是"裁切"action
            case 3:
                if (data != null) {
                    getMyApp().sdcardLog("startPhotoZoom crop data ==" + data);
                } else {
                    getMyApp().sdcardLog("startPhotoZoom crop data == null");
                }

                // A cancelled or failed crop stops here, after the data Intent has been logged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The crop result is handled 100 ms later through a Handler on this thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCropResult(data);
                    }
                }, 100);
                break;
            case 40:
                if(resultCode == 41) {
                    // Nickname editor returns its value in the "nickname" extra.
                    nickname = data.getStringExtra("nickname");
                    nicknameView.setText(nickname);
                }
                break;
            case 50:
                if (resultCode == 51){
                    String region = data.getStringExtra("region");
                    regionView.setText(region);
                }
                break;
            case 60:
                if(resultCode == 61) {
                    String grade = data.getStringExtra("grade");
                    gradeView.setText(grade);
                }
                break;
            case 70:
                if (resultCode == 71){
                    // Phone editor returns its value in the "number" extra.
                    String phone = data.getStringExtra("number");
                    cellNumView.setText(phone);
                }
                break;
            case 80:
                if (resultCode == 81){
                    // A missing extra reads as 0, which maps to "low".
                    evaluateResult = data.getIntExtra("evaluate",0);
                    LogUtil.e("cdb REQUEST_EVALUATE evaluate = " + evaluateResult);
                }
            // Case 80 continues into this empty default.
            default:

                break;
        }
    }


    /**
     * Fills the views from focusPen. Grade and semester are joined with one space, and region is
     * province, space, city: the formats saveUserInfo splits apart again.
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        // Passes a null URL when the pen has no custom data.
        Glide.with(this).load(focusPen.getCustomData() != null ? focusPen.getCustomData().url : null).centerCrop().apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).placeholder(R.drawable.ic_fc_cdb_head).into(headImage);

        nicknameView.setText(focusPen.getNickname());

        LogUtil.e("initData = " + focusPen.getSemester());
        // An empty or null semester shows the grade alone with no trailing space, so saving sends
        // an empty semester.
        if(focusPen.getSemester() != null && !focusPen.getSemester().equals("")) {

            gradeView.setText(focusPen.getGrade() + " " + focusPen.getSemester());
        }
        else
            gradeView.setText(focusPen.getGrade());

        regionView.setText(focusPen.getProvince() + " " + focusPen.getCity());

        cellNumView.setText(focusPen.getCellNum());
    }

    /**
     * First step of a head change. It sends the Base64 image as request 40111 under the key
     * "GP/<sourceId>/HEAD/", with the app token and a 60 s timeout. Returns the sequence number
     * placed in the request, even when no NetService is available to send it.
     */
    public int uploadImage(final int type, final String sourceId, final byte[] imageBuff) {
        // 通过cloudbridge中转上传照片
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new ResponseCallback() {
            @Override
            public void doCallBack(JSONObject head, JSONObject body) {
                int rc = CloudBridgeUtil.getCloudMsgRC(body);
                if (rc == 1) {
                    // uploadType holds the value from the latest call; handleCropResult passes 1.
                    if (uploadType == 1) {
                        // Uses the current user's focus pen at callback time, together with the
                        // bytes just uploaded.
                        uploadHeadImage(app.getCurUser().getFocusPen(),imageBuff);
                    }
                } else if (rc == -201 || rc == -202) {
                    ToastUtil.showMyToast(UserInfoActivity.this, getString(R.string.no_sdcard), Toast.LENGTH_SHORT);
                    sendBroadcast(new Intent("com.evdevan.xun.action.receive.set.device.info").putExtra("setting_result", 1));
                } else {
                    ToastUtil.showMyToast(UserInfoActivity.this, getString(R.string.sd_no_found_file), Toast.LENGTH_SHORT);
                    sendBroadcast(new Intent("com.evdevan.xun.action.receive.set.device.info").putExtra("setting_result", 1));
                }
                // Runs for every response, so the loading dialog never outlives the upload reply.
                loadingDialog.dismiss();
                sendBroadcast(new Intent("com.evdevan.xun.action.receive.send.image.data"));
            }
        });
        myMsgData.setTimeout(1000 * 60);
        JSONObject jsonPl = new JSONObject();
        JSONObject fileInfo = new JSONObject();
        String fileName;

        fileName = "GP/" + sourceId + "/HEAD/";

        fileInfo.put("head_image_date", Base64.encodeToString(imageBuff, Base64.NO_WRAP));
        jsonPl.put(fileName, fileInfo);
        // intValue keeps only the low 32 bits of the timestamp, so 4294967297 becomes 1.
        int sequenceNum = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(40111, sequenceNum, getMyApp().getToken(), jsonPl));
        // Set before sending, so the callback sees this call's type.
        uploadType = type;
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(myMsgData);
        }
        return sequenceNum;
    }

    // 图片裁剪的方法
    public void startCrop(Uri uri) {
        // Creates a fresh working file for each crop. If it cannot be created, the crop is skipped
        // and no request 3 result arrives.
        imageFile = PhotoGetUtil.createImageFile(this);
        if(imageFile == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);    //获取读取的权限
        intent.putExtra("crop","true");
        // The 720x720 output matches the 720 bound that handleCropResult applies again.
        intent.putExtra("outputX", 720);  // the output width of the image
        intent.putExtra("outputY", 720); // the output height of the image
        intent.putExtra("scale ", true);
        // With return-data false, the crop is written to the output Uri instead of being returned
        // in the Intent.
        intent.putExtra("return-data", false);
        // nearly 1:1 crop ratio
        intent.putExtra("aspectX", 9999999); // the ratio of clipping
        intent.putExtra("aspectY", 9999998); //the ratio of clipping
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.setDataAndType(uri, "image/*");
        // android 11 文件路径适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11+ the crop is written to PhotoGetUtil.uri, the same Uri
            // handleCropResult decodes; earlier versions use a file Uri for imageFile.
            intent.putExtra("output", PhotoGetUtil.uri);//写入
        } else {
            intent.putExtra("output", Uri.fromFile(imageFile));
        }
        // Request code 3 routes the result to the delayed handleCropResult.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_info);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.cdb_blue));
        app = (BralalorApp) getApplication();
        netService = app.getNetService();
        // The screen edits whichever pen the current user has in focus.
        focusPen = getMyApp().getCurUser().getFocusPen();

        // Views must exist before initData writes them and before the receiver touches headImage
        // and loadingDialog.
        initViews();
        initData();
        registerReceivers();

        //权限检查
        PermissionUtils.checkInitPermission(app, UserInfoActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (focusPen != null) {
            unregisterReceiver(receiver);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from showHeadSelectDialog's camera branch; a granted permission
        // starts the capture that was skipped.
        if (1 == requestCode && grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageFile = PhotoGetUtil.createImageFile(UserInfoActivity.this);
                cameraUri = PhotoGetUtil.startCameraCapture(app, UserInfoActivity.this, imageFile, 2);
            } else {
                Toast.makeText(this, getString(R.string.camera_setting), Toast.LENGTH_SHORT).show();
            }
        } else if (170 == requestCode) {  // 判断是否缺少存储权限
            // Request code 170 concerns storage: granted creates the app's file directories,
            // otherwise a prompt dialog explains the denial.
            if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
                app.initFileDirs();
            } else {
                PermissionUtils.showPermissionPromptDialog(app, getString(R.string.save_permission_deny_prompt), new DialogUtil.OnCustomDialogListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the pen and the head path snapshot each time the screen becomes active.
        focusPen = app.getCurUser().getFocusPen();
        refreshHeadPath();
    }

    /**
     * 0 maps to low, 1 to medium and 2 to high; -1 or any other value falls back to medium.
     */
    private String getEnglishLevel(){
        if (evaluateResult == 0){
            return "low";
        } else if (evaluateResult == 1){
            return "medium";
        } else if (evaluateResult == 2){
            return "high";
        }
        return "medium";
    }

    /**
     * Called on resume and from the receiver; the stored value is the restore point for a failed
     * head upload.
     */
    private void refreshHeadPath(){
        headPath = focusPen.getHeadPath();
    }

}
