/*
 * Lets the user fill in a pen's profile (nickname, region, grade and semester, phone number,
 * English level) and set its avatar, then submits the profile for the focus pen. Each settings
 * card opens a child screen with its own request code, and onActivityResult copies the returned
 * extra into the matching TextView. Submitting reads those TextViews into a command 10251 message
 * keyed by the pen's EID. On success it opens the member setting screen and finishes. The avatar
 * runs gallery or camera, then startCrop, then processCroppedImage, which sends command 40111 and,
 * on success, uploadHeadImage; cameraFile and cropFile carry the files between these steps.
 */
package com.evdevan.xun.cdb.bind;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.PenDao;
import com.miui.zeus.landingpage.sdk.ResponseCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.cdb.bind.evaluate.EvaluateActivity;
import com.evdevan.xun.cdb.bind.grade.CDBGradeSettingActivity;
import com.evdevan.xun.cdb.bind.member.CDBMemberSettingActivity;
import com.evdevan.xun.cdb.bind.region.CDBRegionSettingActivity;
import com.evdevan.xun.utils.BitmapUtilities;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class CDBUserSettingActivity extends NormalAppCompatActivity {
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView regionView;
    private TextView gradeView;
    private TextView semesterView;
    private TextView phoneNumberView;
    private TextView evaluateView;
    private Button submitButton;

    /**
     * Stays -1 until EvaluateActivity returns result 81; getEnLevel turns -1 into "medium", so an
     * unset level is submitted as medium.
     */
    private int evaluateLevel = -1; //0:low; 1:medium; 2:high

    private LoadingDialog loadingDialog;
    /**
     * Read once in onCreate from the current user; its EID keys every request this screen sends,
     * and its custom data supplies the initial avatar URL.
     */
    private PenData focusPen;

    /**
     * Set by startCameraCapture and read back when request 2 returns, to find the photo just
     * taken.
     */
    private File cameraFile = null;
    /**
     * Set by startCrop before the cropper runs; the cropper writes its output here and
     * processCroppedImage reads and rewrites it.
     */
    private File cropFile = null;
    /**
     * Bytes of the last processed avatar JPEG, as read back from disk after recompression.
     */
    byte[] imageBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_user_setting);
        StatusBarUtil.changeStatusBarColor(CDBUserSettingActivity.this, this.getResources().getColor(R.color.main_bg_color));
        // Must be assigned before initViews, which dereferences focusPen to load the avatar URL.
        focusPen = getMyApp().getCurUser().getFocusPen();
        initViews();
    }

    private void initViews() {
        // The cancel listener takes no action; the dialog is closed by sendHeadImageRequest's
        // callback once the server answers.
        loadingDialog = new LoadingDialog(this, R.style.mDialogtyle, new LoadingDialog.Listener() {
            @Override
            public void onCancel() {
            }
        });
        loadingDialog.init();
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CardView avatarLayout = findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarPicker();
            }
        });
        avatarView = findViewById(R.id.avatar);
        // The current avatar is loaded from the focus pen's custom data URL, centre-cropped, with
        // rounded corners of radius 10 and the default app icon shown until it loads.
        Glide.with(this)
                .load(focusPen.getCustomData().url)
                .centerCrop()  // 确保图片裁剪为中心适配
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10))) // 设置圆角
                .placeholder(R.drawable.app_default_icon) // 占位符（可选）
                .into(avatarView);
        nickNameView = findViewById(R.id.nickname);
        CardView nicknameLayout = findViewById(R.id.nickname_layout);
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBUserSettingActivity.this, CDBNickNameEditActivity.class);
                // Request codes 40, 50, 60, 70 and 80 each pair with a result code one higher (41,
                // 51, 61, 71, 81), which onActivityResult checks before reading the extra.
                startActivityForResult(intent, 40);
            }
        });

        CardView regionLayout = findViewById(R.id.region_layout);
        regionView = findViewById(R.id.region);
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBUserSettingActivity.this, CDBRegionSettingActivity.class);
                startActivityForResult(intent, 50);
            }
        });

        CardView gradeLayout = findViewById(R.id.grade_layout);
        gradeView = findViewById(R.id.grade);
        gradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBUserSettingActivity.this, CDBGradeSettingActivity.class);
                startActivityForResult(intent, 60);
            }
        });

        CardView semesterLayout = findViewById(R.id.semester_layout);
        // The semester card gets no click listener; its text is filled only when the grade screen
        // returns a grade with a space in it.
        semesterView = findViewById(R.id.semester);

        CardView phoneNumberLayout = findViewById(R.id.phone_number_layout);
        phoneNumberView = findViewById(R.id.phone_number);
        phoneNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBUserSettingActivity.this, CDBPhoneNumberEditActivity.class);
                startActivityForResult(intent, 70);
            }
        });

        CardView evaluateLayout = findViewById(R.id.evaluate_layout);
        evaluateView = findViewById(R.id.evaluate);
        evaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBUserSettingActivity.this, EvaluateActivity.class);
                startActivityForResult(intent, 80);
            }
        });

        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only nickname and grade are required, and each is checked for an exactly empty
                // string; region, phone and English level may be left blank.
                if (nickNameView.getText().toString().equals("")) {
                    ToastUtil.show(CDBUserSettingActivity.this, CDBUserSettingActivity.this.getString(R.string.cdb_no_nickname_warn));
                } else if (gradeView.getText().toString().equals("")) {
                    ToastUtil.show(CDBUserSettingActivity.this,  CDBUserSettingActivity.this.getString(R.string.cdb_no_grade_warn));
                } else {
                    submitUserInfo();
                }
            }
        });

    }

    private void showAvatarPicker() {
        ArrayList<String> strList = new ArrayList<String>();
        // The first entry (position 0) opens the gallery and the second (position 1) opens the
        // camera, matching the branch in the click handler below.
        strList.add((getText(2131822084)).toString());
        strList.add(getText(2131822085).toString());

        Dialog selectSexDialog = CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(this,
                getText(R.string.device_avatar_select1).toString(),
                strList,
                new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        if (position == 1) {
                            // Without CAMERA permission, a request with code 1 is made instead,
                            // and capture starts from onRequestPermissionsResult if the user
                            // grants it.
                            if (ContextCompat.checkSelfPermission(CDBUserSettingActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                cameraFile = CommonUtil.startCameraCapture(CDBUserSettingActivity.this, 2);
                            } else {
                                ActivityCompat.requestPermissions(CDBUserSettingActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        } else {
                            pickImageFromGallery();
                        }
                    }
                }, -1, new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View v, String text) {
                    }
                }, getText(2131821184).toString());

        selectSexDialog.show();
    }

    /**
     * Sends command 10251 with the pen's EID, its custom data as a JSON string when present, and
     * the image under head_img. NO_WRAP Base64 keeps the encoded image on one line. If the app has
     * no net service, nothing is sent and no toast appears.
     */
    private void uploadHeadImage(PenData pen, byte[] head_image_data) {
        MyMsgData d = new MyMsgData();
        d.setCallback(new ResponseCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                int rc = CloudBridgeUtil.getCloudMsgRC(response);
                if (rc == 1) {
                    ToastUtil.show(CDBUserSettingActivity.this, "设置头像成功");
                } else {
                    ToastUtil.show(CDBUserSettingActivity.this, "设置头像失败");
                }
            }
        });

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("EID", pen.getEid());

        if (pen.getCustomData() != null) {
            jsonObject.put("Custom", pen.getCustomData().toJsonStr());
        }
        JSONObject head_img = new JSONObject();
        head_img.put("head_image_date", Base64.encodeToString(head_image_data, Base64.NO_WRAP));

        jsonObject.put("head_img", head_img);

        d.setReqMsg(getMyApp().obtainCloudMsgContent(10251, jsonObject));
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMsg(d);
        }
    }

    private void submitUserInfo() {
        MyMsgData d = new MyMsgData();
        // A 20-second timeout with network timeout enabled; a timeout is expected to reach the
        // callback as a non-1 code and show the submit error.
        d.setTimeout(1000 * 20);  //超时时间设定
        d.setNeedNetTimeout(true);

        JSONObject jsonObject = new JSONObject();
        String nickname = nickNameView.getText().toString();
        String region = regionView.getText().toString();
        String grade = gradeView.getText().toString();
        String semester = semesterView.getText().toString();
        String phoneNumber = phoneNumberView.getText().toString();
        jsonObject.put("NickName", nickname);
        // Region is expected as "province city" separated by a space, for example "A B" gives
        // province "A" and city "B". Any text after a second space is dropped, and a region with
        // no space sends neither key.
        if (region != null && region.contains(" ")) {
            String province = region.split(" ")[0];
            String city = region.split(" ")[1];
            jsonObject.put("province", province);
            jsonObject.put("city", city);
        }
        jsonObject.put("grade", grade);
        jsonObject.put("semester", semester);
        jsonObject.put("en_level", getEnLevel());
        jsonObject.put("SimNo", phoneNumber);
        jsonObject.put("EID", focusPen.getEid());

        d.setCallback(new ResponseCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                int rc = CloudBridgeUtil.getCloudMsgRC(response);
                if (rc == 1) {
                    // On success the member setting screen opens in binding mode with the pen EID,
                    // the phone number and the current user's EID as memberEid. This screen then
                    // finishes, so Back does not return to it.
                    Intent createMemberIntent = new Intent(CDBUserSettingActivity.this, CDBMemberSettingActivity.class);
                    createMemberIntent.putExtra("isbinding", true);
                    createMemberIntent.putExtra("eid", focusPen.getEid());
                    createMemberIntent.putExtra("phonenum", phoneNumber);
                    createMemberIntent.putExtra("memberEid", getMyApp().getCurUser().getEid());
                    startActivity(createMemberIntent);
                    finish();
                } else {
                    ToastUtil.show(CDBUserSettingActivity.this, getString(R.string.error_submit));
                }
            }
        });
        d.setReqMsg(getMyApp().obtainCloudMsgContent(10251, jsonObject));
        if (getMyApp() != null) {
            getMyApp().getNetService().sendNetMsg(d);
        }
    }

    /**
     * Maps evaluateLevel to the en_level string. For example 2 gives "high", while -1 or any value
     * outside 0 to 2 falls through to the default "medium".
     */
    private String getEnLevel() {
        String enLevel = "medium";
        switch (evaluateLevel) {
            case 0:
                enLevel = "low";
                break;
            case 1:
                enLevel = "medium";
                break;
            case 2:
                enLevel = "high";
                break;
        }
        return enLevel;
    }

    /**
     * Works only from cropFile; the Intent argument is not read because the cropper writes to a
     * file. A crop larger than 720 on either side is replaced by a thumbnail bounded to 720x720.
     * It is then saved as JPEG at quality 70, redone at 50 if the file exceeds 45 KiB (46080
     * bytes), and at 10 if still larger. For example, 60 KiB at quality 70 and 40 KiB at 50 stops
     * after the second pass.
     */
    private void processCroppedImage(Intent data) {
        Bitmap cropedImage = null;
        Bitmap bmp = null;
        try {
            cropedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(cropFile));
            if (cropedImage.getWidth() > 720 || cropedImage.getHeight() > 720) {
                bmp = BitmapUtilities.getBitmapThumbnail(cropFile.getPath(), 720, 720);
            } else {
                bmp = cropedImage;
            }
            FileOutputStream fos = new FileOutputStream(cropFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            if (cropFile.length() > 1024 * 45) {
                fos = new FileOutputStream(cropFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.close();
            }
            if (cropFile.length() > 1024 * 45) {
                fos = new FileOutputStream(cropFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                fos.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            ToastUtil.showMyToast(CDBUserSettingActivity.this, getString(R.string.pic_not_found), Toast.LENGTH_SHORT);
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtil.showMyToast(CDBUserSettingActivity.this, getString(R.string.pic_not_found), Toast.LENGTH_SHORT);
        }

        Resources res = getApplicationContext().getResources();
        // Wraps the final bitmap so the preview below shows the same downscaled image that was
        // saved.
        BitmapDrawable bd = new BitmapDrawable(res, bmp);
        try {
            // The bytes are read back from the saved file so the MD5, the cached copy and the
            // upload all match the recompressed JPEG.
            byte[] qqhead_image_data = StrUtil.getBytesFromFile(cropFile);
            String head_image_md5 = MD5.md5_bytes(qqhead_image_data);
            imageBytes = qqhead_image_data;
            File iconCacheDir = BralalorApp.getIconCacheDir();
            // Naming the cache file by the MD5 of its bytes gives identical images the same file
            // name.
            String filename = head_image_md5 + ".jpg";

            File qqHeadFile = new File(iconCacheDir, filename);
            cropFile.renameTo(qqHeadFile);
            // Writing the bytes after renameTo means the MD5-named file holds the image whether or
            // not the rename succeeded.
            FileOutputStream fout = new FileOutputStream(qqHeadFile);
            fout.write(qqhead_image_data);
            fout.flush();
            fout.close();
            // Only the MD5 is stored as the head path, not the full file path; the file is the MD5
            // plus ".jpg" in the icon cache directory.
            focusPen.setHeadPath(head_image_md5);

            ImageUtil.setMaskImage(avatarView, R.drawable.circle_image_mask, bd);

            if (imageBytes != null) {
                //Update head image to server
                sendHeadImageRequest(1, focusPen.getEid(), imageBytes);
            }
            // The loading dialog opens after the request has been sent and is dismissed by that
            // request's callback; the isShowing check avoids a second show.
            if (!loadingDialog.isShowing()) {
                loadingDialog.setContent(1, getString(R.string.uploading_headimg));
                loadingDialog.show();
            }
        } catch (FileNotFoundException e1) {
            LogUtil.e(getString(2131824047), e1);
        } catch (Exception e) {

        }
    }

    private void pickImageFromGallery() {
        // A pick over external images; the result comes back as request 1 and is passed on to
        // startCrop.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        this.startActivityForResult(intent, 1);
    }

    /**
     * Sends command 40111 carrying the Base64 image under the key "GP/<eid>/HEAD/", with a
     * 60-second timeout, and returns the sequence number used. On code 1 it copies the current
     * user's custom data into the stored pen with this EID, saves that pen through PenDao, then
     * calls uploadHeadImage for the focus pen. The loading dialog is dismissed in both outcomes.
     */
    public int sendHeadImageRequest(int i, String eid, byte[] qqhead_image_data) {
        MyMsgData d = new MyMsgData();
        d.setCallback(new ResponseCallback() {

            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                int rc = CloudBridgeUtil.getCloudMsgRC(response);
                if (rc == 1) {
                    PenData f = getMyApp().getCurUser().queryPenDataByEid(eid);
                    f.getCustomData().setFromJsonStr(getMyApp().getCurUser().getCustomData().toJsonStr());
                    PenDao.getInstance(CDBUserSettingActivity.this.getApplicationContext()).updatePen(f);
                    uploadHeadImage(getMyApp().getCurUser().getFocusPen(), qqhead_image_data);
                } else {
                    ToastUtil.show(CDBUserSettingActivity.this, CDBUserSettingActivity.this.getString(2131824825));
                }
                loadingDialog.dismiss();
            }
        });
        d.setTimeout(1000 * 60);
        JSONObject qq_head_object = new JSONObject();
        JSONObject qq_head_data = new JSONObject();

        qq_head_data.put("head_image_date", Base64.encodeToString(qqhead_image_data, Base64.NO_WRAP));
        // For an EID "abc" the key becomes "GP/abc/HEAD/".
        qq_head_object.put("GP/" + eid + "/HEAD/", qq_head_data);
        // intValue keeps only the low 32 bits of the long, so a timestamp beyond the int range
        // wraps to a different, possibly negative, sequence number.
        int sn = Long.valueOf(TimeUtil.getTimeStampGMT()).intValue();
        d.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(40111, sn, getMyApp().getToken(), qq_head_object));
        getMyApp().getNetService().sendNetMsg(d);
        return sn;
    }

    //调用系统裁剪，将 720x720 的结果写入缓存目录下的 tempcrop.jpg
    public void startCrop(Uri uri) {
        // Any earlier tempcrop.jpg is deleted first, so processCroppedImage cannot pick up a crop
        // left over from a previous attempt.
        File iconCacheDir = BralalorApp.getIconCacheDir();
        File f = new File(iconCacheDir, "tempcrop.jpg");

        if (f.exists()) {
            f.delete();
        }
        cropFile = f;
        // The system crop action is asked for a 1:1 crop written to cropFile's file URI with
        // return-data false. The result arrives as a file rather than an extra, which is why
        // request 3 ignores the returned Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("noFaceDetection", true); /*不启人脸识别*/
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        String nickname;
        String region;
        String grade;
        String semester;
        String phoneNumber;
        switch (requestCode) {
            // Request 1 is the gallery pick; the result code is not checked, and only a null
            // Intent is skipped.
            case 1:
                if (data != null) {
                    try {
                        startCrop(data.getData());
                    } catch (Exception e) {
                        LogUtil.e(getString(R.string.pic_select_fail), e);
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                //拍照
                if (null != cameraFile && cameraFile.exists()){
                    try {
                        // The camera file is inserted into MediaStore under a display name and
                        // description so the cropper gets a content URI for it; any exception is
                        // only printed and no crop starts.
                        ContentValues values= new ContentValues(4);
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, "headimage");
                        values.put(MediaStore.Images.Media.DESCRIPTION,"this is headimage");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.Media.DATA,cameraFile.getAbsolutePath());
                        Uri uri=this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                        startCrop(uri);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;
            case 3:
                if (data != null) {
                    getMyApp().sdcardLog("startPhotoZoom crop data ==" + data);
                } else {
                    getMyApp().sdcardLog("startPhotoZoom crop data == null");
                }
                // The cropped file is processed on a Handler 100 ms after the result, on the
                // looper of the thread calling onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processCroppedImage(data);
                    }
                }, 100L);
                break;
            case 40:
                if (resultCode == 41) {
                    // Each child screen result is read only when its matching result code arrives,
                    // so a cancelled child leaves the current text as it is.
                    nickname = data.getStringExtra("nickname");
                    nickNameView.setText(nickname);
                }
                break;
            case 50:
                if (resultCode == 51) {
                    region = data.getStringExtra("region");
                    regionView.setText(region);
                }
                break;
            case 60:
                if (resultCode == 61) {
                    grade = data.getStringExtra("grade");
                    semester = "";
                    // The grade screen returns "grade semester" in one string, split at the first
                    // space. For example "G3 T1" shows grade "G3" and semester "T1", and "A B C"
                    // gives semester "B C". Without a space the whole text is the grade and the
                    // semester is cleared.
                    if (grade != null && grade.contains(" ")) {
                        semester = grade.substring(grade.indexOf(" ") + 1);
                        grade = grade.substring(0, grade.indexOf(" "));
                    }
                    gradeView.setText(grade);
                    semesterView.setText(semester);
                }
                break;
            case 70:
                if (resultCode == 71) {
                    phoneNumber = data.getStringExtra("number");
                    phoneNumberView.setText(phoneNumber);
                }
                break;
            case 80:
                if (resultCode == 81) {
                    // A missing "evaluate" extra reads as 0, which getEnLevel maps to "low".
                    evaluateLevel = data.getIntExtra("evaluate", 0);
                    LogUtil.e("cdb REQUEST_EVALUATE evaluate = " + evaluateLevel);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the CAMERA request sent with code 1 with a single result; a grant starts
        // capture with request code 2, the same path as when permission was already held.
        if (1 == requestCode && grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraFile = CommonUtil.startCameraCapture(this, 2);
            } else {
                Toast.makeText(this, getString(R.string.camera_permission_hint), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
