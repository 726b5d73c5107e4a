/*
 * Lets the user view or edit one contact entry for a device and save it to the cloud. onCreate
 * reads the entry from the launching intent and, when not binding, fills the name, number and
 * sub-number views. Tapping a row launches a picker screen, and its reply comes back through
 * onActivityResult by request code. The avatar goes from camera or gallery through a system crop
 * into cropFile, then handleCropResult shrinks it and stores croppedBitmap. Saving runs
 * uploadAvatar; its upload success calls addContact, and a successful cloud reply to that request
 * closes the screen. isBinding and isAdd together decide the contact id and operation type sent.
 */
package com.evdevan.xun.cdb.bind.member;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.miui.zeus.landingpage.sdk.PenCloudCallback;
import com.miui.zeus.landingpage.sdk.RetryProgressDialog;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.cdb.bind.BindSuccessActivity;
import com.evdevan.xun.utils.BitmapUtilities;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.CustomFileUtils;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.FileCacheUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * 查看/编辑成员信息页面
 */
public class CDBMemberSettingActivity extends NormalAppCompatActivity{
    /**
     * Target id sent as EID in the contact request; onCreate falls back to the focused pen's eid
     * when the extra is null or empty.
     */
    private String eid;
    /**
     * Sent to the relation screen as the current choice; it starts empty, and case 14 of
     * onActivityResult uses a local of the same name and writes only the name view.
     */
    private String attr = "";
    /**
     * True for a new binding: addContact then uses a local timestamp id and optype 0, the cancel
     * button does nothing, and onCreate replaces phoneNum with the current user's number instead
     * of showing stored member info. onCreate overwrites this default from the intent, with false
     * when the extra is absent.
     */
    private boolean isBinding = true;
    /**
     * Forces optype 0 whatever isBinding says, and on a successful reply opens BindSuccessActivity
     * before finishing.
     */
    private boolean isAdd = false;

    // 头像图片
    ImageView avatarView;
    // 名称输入框
    TextView nameView;
    // 主号输入框
    TextView numberView;
    // 副号输入框
    TextView subNumberView;
    /**
     * Shown while the avatar uploads and the contact request is pending; dismissed on upload
     * failure, on an exception while starting the upload, or when the cloud reply arrives.
     */
    private RetryProgressDialog progressDialog;
    private String portraitUrl;
    /**
     * Passed to uploadAvatar as its cellID argument and shown in the main number view for an
     * existing entry.
     */
    private String phoneNum;
    private String memberNum;
    private String memberSubNum;
    private int memberAttri;
    private String memberName;
    private String memberEid;
    /**
     * Server id of an existing contact, sent as id when not binding.
     */
    private String contactId;
    /**
     * Sent as contactsType; defaults to 1 when the intent lacks it.
     */
    private int memberType;

    // 拍照缓存图片路径
    private File cameraFile = null;
    // 裁剪图片路径
    private File cropFile = null;
    // 裁剪后bitmap
    private Bitmap croppedBitmap;

    /**
     * Maps a relation name to a numeric attribute by comparing it with the text of a fixed series
     * of string resources, returning the index of the first match in the order tested; unmatched
     * text, including custom names, gives 1000. addContact feeds it the name view's text, so the
     * attri sent follows whatever name is shown.
     */
    private int getAttriIndex(String attr) {
        if (getText(2131823924).toString().equals(attr)) {
            return 0;
        } else if (getText(2131823925).toString().equals(attr)) {
            return 1;
        } else if (getText(2131823936).toString().equals(attr)) {
            return 2;
        } else if (getText(2131823941).toString().equals(attr)) {
            return 3;
        } else if (getText(2131823942).toString().equals(attr)) {
            return 4;
        } else if (getText(2131823943).toString().equals(attr)) {
            return 5;
        } else if (getText(2131823944).toString().equals(attr)) {
            return 6;
        } else if (getText(2131823945).toString().equals(attr)) {
            return 7;
        } else if (getText(2131823946).toString().equals(attr)) {
            return 8;
        } else if (getText(2131823947).toString().equals(attr)) {
            return 9;
        } else if (getText(2131823926).toString().equals(attr)) {
            return 10;
        } else if (getText(2131823927).toString().equals(attr)) {
            return 11;
        } else if (getText(2131823928).toString().equals(attr)) {
            return 12;
        } else if (getText(2131823929).toString().equals(attr)) {
            return 13;
        } else if (getText(2131823930).toString().equals(attr)) {
            return 14;
        } else if (getText(2131823931).toString().equals(attr)) {
            return 15;
        } else if (getText(2131823932).toString().equals(attr)) {
            return 16;
        } else if (getText(2131823933).toString().equals(attr)) {
            return 17;
        } else if (getText(2131823934).toString().equals(attr)) {
            return 18;
        } else if (getText(2131823935).toString().equals(attr)) {
            return 19;
        } else if (getText(2131823937).toString().equals(attr)) {
            return 20;
        } else if (getText(2131823938).toString().equals(attr)) {
            return 21;
        } else if (getText(2131823939).toString().equals(attr)) {
            return 22;
        } else if (getText(2131823940).toString().equals(attr)) {
            return 23;
        } else if (getText(2131823951).toString().equals(attr)) {
            return 24;
        } else {
            return 1000;
        }
    }

    private void initViews() {
        // The click finishes the screen only for an existing entry; while binding it does nothing.
        ImageView cancelBtn = findViewById(R.id.cdb_einfo_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBinding) {
                    finish();
                }
            }
        });

        CardView attriAvatarView = findViewById(R.id.cdb_einfo_iconview_layout);
        avatarView=(ImageView) findViewById(R.id.pencenter_icon);
        // The whole avatar card opens the camera-or-gallery chooser.
        attriAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarPicker();
            }
        });


        CardView nameLayout = findViewById(R.id.cdb_einfo_name_attr_layout);
        nameView=(TextView) findViewById(R.id.penname);
        // Request code 14; a reply with result code 15 and an attr extra replaces the name text.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBMemberSettingActivity.this, CDBRelationSettingActivity.class);
                intent.putExtra("eid", eid);
                intent.putExtra("isbingd",true);
                intent.putExtra("attr", attr);
                startActivityForResult(intent, 14);
            }
        });

        CardView numLayout = findViewById(R.id.cdb_einfo_number_layout);
        numberView=findViewById(R.id.cdb_einfo_number);
        // Request 16 expects result 17 with a main_number extra.
        numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBMemberSettingActivity.this, MemberMainNumActivity.class);
                startActivityForResult(intent, 16);
            }
        });

        CardView subNumLayout = findViewById(R.id.cdb_einfo_subnumber_layout);
        subNumberView=findViewById(R.id.cdb_einfo_subnumber);
        // Request 18 expects result 19 with a sub_number extra.
        subNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CDBMemberSettingActivity.this, MemberSubNumActivity.class);
                startActivityForResult(intent, 18);
            }
        });

        Button saveBtn = findViewById(R.id.cdb_einfo_commit_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both name and main number must be non-empty before any upload starts; each
                // failed check shows a toast and returns.
                String nameString = nameView.getText().toString();
                if (nameString == null || (nameString != null && nameString.equals(""))) {
                    ToastUtil.show(CDBMemberSettingActivity.this,getString(R.string.err_drop_nick_is_null));
                    return;
                }

                String phone = numberView.getText().toString();
                if (phone == null || (phone!= null && phone.equals(""))) {
                    ToastUtil.show(CDBMemberSettingActivity.this,getString(R.string.cdb_main_number));
                    return;
                }

                // eid and phoneNum fill uploadAvatar's token and cellID parameters; croppedBitmap
                // is null when no avatar was cropped, which selects the default image.
                uploadAvatar(eid,phoneNum, croppedBitmap);
            }
        });
        // The dialog must exist before saving, since the upload and reply callbacks show and
        // dismiss it; its retry listener does nothing.
        progressDialog = new RetryProgressDialog(this,R.style.weatherDialog,clickListener);
        progressDialog.initView();
    }

    RetryProgressDialog.OnRetryListener clickListener = new RetryProgressDialog.OnRetryListener() {
        @Override
        public void onRetry() {

        }
    };

    /**
     * Offers two entries plus a cancel label in a selection dialog.
     */
    private void showAvatarPicker() {
        List<String> mList = new ArrayList<String>();
        mList.add(getText(R.string.take_a_picture).toString());
        mList.add(getText(R.string.choose_from_gallery).toString());
        CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(CDBMemberSettingActivity.this,
                getText(R.string.cdb_put_picture_title).toString(),
                mList, new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Position 1 starts camera capture with request code 12 once CAMERA is
                        // granted, keeping the returned file in cameraFile. Without the grant it
                        // only requests the permission with code 255, so the user must choose
                        // again. Every other position opens the gallery.
                        if (position == 1){
                            if (ContextCompat.checkSelfPermission(CDBMemberSettingActivity.this, Manifest.permission.CAMERA) ==
                                    PackageManager.PERMISSION_GRANTED){
                                cameraFile = CommonUtil.startCameraCapture(CDBMemberSettingActivity.this, 12);
                            }else{
                                ActivityCompat.requestPermissions(CDBMemberSettingActivity.this, new String[]{Manifest.permission.CAMERA}, 255);
                            }
                        }else{
                            pickImageFromGallery();
                        }
                    }
                }, -1, new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(android.view.View view, String path) {

                    }
                } , getText(R.string.cancel).toString()
        ).show();
    }

    /**
     * Builds and sends the cloud request that creates or updates the contact, and returns its
     * sequence number. The callback dismisses the progress dialog on any reply, but only rc 1
     * leaves the screen: it opens the bind-success page when isAdd, shows a toast and finishes.
     * Any other rc keeps the user here with the entries intact.
     */
    private int addContact(final String eida, final String gid, final String iconurl) {
        MyMsgData data = new MyMsgData();
        data.setCallback(new PenCloudCallback() {
            @Override
            public void doCallBack(JSONObject reqMsg, JSONObject rspMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                if (progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (1 == rc) {
                    if(isAdd) {
                        Intent intent = new Intent(CDBMemberSettingActivity.this, BindSuccessActivity.class);
                        startActivity(intent);
                    }
                    ToastUtil.show(CDBMemberSettingActivity.this, "添加联系人成功");
                    finish();
                }
            }
        });

        JSONObject request = new JSONObject();
        String id;
        // A new binding gets a fresh local timestamp as its id; an edit reuses contactId so the
        // server updates the existing entry.
        if(isBinding){
            id = TimeUtil.getTimeStampLocal();
        } else{
            id = contactId;
        }
        request.put("GID",gid);
        request.put("EID",eida);
        request.put("id",id);
        request.put("user_eid",memberEid);
        request.put("number",numberView.getText().toString());
        if(subNumberView.getText().toString()!= null) {
            request.put("sub_number",subNumberView.getText().toString());
        }
        request.put("name",nameView.getText().toString());
        // attri is derived from the displayed name, so a name outside the known relation texts is
        // sent as 1000.
        request.put("attri",getAttriIndex(nameView.getText().toString()));
        // avatar is omitted only when no url is given; uploadAvatar passes the uploaded file's
        // url.
        if(iconurl != null) {
            request.put("avatar",iconurl);
        }
        request.put("contactsType", memberType);
        int optype;
        // optype is 0 for a new binding and 1 for an edit, and isAdd forces 0; for example,
        // isBinding false with isAdd true still sends 0.
        if(isBinding){
            optype = 0;
        } else {
            optype = 1;
        }
        if(isAdd) {
            optype = 0;
        }
        request.put("optype",optype);
        request.put("sub_action",205);
        // The GMT timestamp string is parsed to a Long and narrowed to int, keeping its low 32
        // bits, to serve as the message sequence number.
        Long timeStamp = Long.valueOf(TimeUtil.getTimeStampGMT());
        int SN = timeStamp.intValue();
        data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70131, SN, getMyApp().getToken(), request));
        getMyApp().getNetService().sendNetMsg(data);
        return SN;

    }

    /**
     * Fills the views for an existing entry; the portrait loads through Glide with center crop and
     * 5-pixel rounded corners, and the number view shows phoneNum.
     */
    private void showMemberInfo() {
        Glide.with(this)
                .load(portraitUrl)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),new RoundedCorners(5)))

                .into(avatarView);
        numberView.setText(phoneNum);
        nameView.setText(memberName);
        subNumberView.setText(memberSubNum);
    }

    /**
     * 用户选择裁剪后的照片
     *
     * @param picdata 图片对象
     */
    private void handleCropResult(Intent picdata) {
        // Reads the crop output from cropFile rather than from picdata, because startCrop asked
        // the cropper to write to that file and return no data.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(cropFile));
            // 设置图片大小
            if (bitmap.getWidth() > 320 || bitmap.getHeight() > 320) {
                // An image larger than 320 pixels on either side is reloaded from the file as a
                // 320x320 thumbnail.
                bitmap = BitmapUtilities.getBitmapThumbnail(cropFile.getPath(),
                        320,
                        320);
            }
            // The file is rewritten at JPEG quality 70, then again at 50 and then at 10 while it
            // exceeds 45 * 1024 = 46080 bytes. Each pass re-encodes the same bitmap, so a
            // 60000-byte file at 70 goes to 50, and only if still above 46080 goes to 10.
            FileOutputStream fos = new FileOutputStream(cropFile);
            // 重新压缩图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();

            // 如果还是大于45K, 再压一次
            if (cropFile.length() > 45 * 1024) {
                fos = new FileOutputStream(cropFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.close();
            }

            // 如果第一次压缩后仍然大于45K, 再压第二次
            if (cropFile.length() > 45 * 1024) {
                fos = new FileOutputStream(cropFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10,fos);
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // On any failure a toast is shown and execution continues, so croppedBitmap gets
            // whatever bitmap was decoded before the error, possibly null.
            e.printStackTrace();
            ToastUtil.showMyToast(CDBMemberSettingActivity.this, getString(R.string.cutimagefailedsd),0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMyToast(CDBMemberSettingActivity.this, getString(R.string.cutimagefailedsd),0);
        }

        // This bitmap is what uploadAvatar later shows; the uploaded bytes come from cropFile
        // itself.
        croppedBitmap = bitmap;
        avatarView.setImageBitmap(bitmap);
    }

    private void pickImageFromGallery() {
        // Request code 11; the picked image's uri goes straight to startCrop.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 11);
    }

    /**
     * Uploads the avatar bytes, then on success registers the contact. The bytes come from
     * cropFile when it is set; otherwise avatar is encoded as JPEG at quality 100, and avatar is
     * the default drawable when no cropped bitmap exists. token is used both as the upload key
     * and, in the success callback, as the eid for looking up the pen's family id for addContact.
     */
    private void uploadAvatar(String token, String cellID, Bitmap contactAvatar) {
        Bitmap avatar;
        if (contactAvatar == null) {
            // 默认头像
            avatar = BitmapFactory.decodeResource(this.getResources(), R.drawable.touxiang_fuhao);
        } else {
            avatar = contactAvatar;
        }

        new BitmapDrawable(getApplicationContext().getResources(), avatar);

        try {
            byte fileData[] = null;
            // 没有裁剪文件时, 直接压缩位图
            if (cropFile == null) {
                //创建一个字节数组输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                //设置位图的压缩格式，质量为100%，并放入字节数组输出流中
                avatar.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                //将字节数组输出流转化为字节数组byte[]
                fileData = baos.toByteArray();

            } else {
                // 读取裁剪后的文件
                fileData = StrUtil.getBytesFromFile(cropFile);
            }

            // The preview updates before the upload starts, so it shows the chosen avatar even if
            // the upload then fails.
            Glide.with(this)
                    .load(avatar)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),new RoundedCorners(5)))
                    .into(avatarView);


            if (progressDialog != null) {
                progressDialog.setState(1, getString(R.string.loading));
                progressDialog.show();
            }
            // Held in a final local so the callback can cache it under the returned file url.
            final Bitmap bbb = avatar;

            CustomFileUtils mCustomFileUtils = CustomFileUtils.getInstance(getMyApp());


            mCustomFileUtils.uploadData(
                    fileData,
                    token,
                    cellID,
                    new CustomFileUtils.UploadListener() {
                        @Override
                        public void uploadFail(String msg) {
                            ToastUtil.show(CDBMemberSettingActivity.this, getString(R.string.uploadfailed));
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }

                        @Override
                        public void uploadSuccess(String fileUrl) {
                               // The cached copy is keyed by the new url; addContact then sends
                               // the same url as the contact's avatar, and its reply dismisses the
                               // progress dialog.
                               new FileCacheUtil(CDBMemberSettingActivity.this).addBitmapToFile(fileUrl, bbb);
                               WatchData penData = getMyApp().getCurUser().queryPenDataByEid(token);
                               addContact(token,penData.getFamilyId(),fileUrl);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while preparing or starting the upload land here; failures
            // reported later arrive through uploadFail.
            LogUtil.e(getString(R.string.upload_failed), e);
            ToastUtil.show(CDBMemberSettingActivity.this, getString(R.string.uploadfailed));
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * 裁剪头像
     */
    public void startCrop(Uri source) {
        // The crop target is a fixed tempcrop.jpg in the icon cache, deleted first so an image
        // left by an earlier crop cannot be read as this result. The field is set before the crop
        // runs, and a cancelled crop clears it in onActivityResult.
        File cacheDir = getMyApp().getIconCacheDir();
        File cropFile = new File(cacheDir, "tempcrop.jpg");
        if (cropFile.exists()) {
            cropFile.delete();
        }
        this.cropFile = cropFile;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks for a square 1:1 crop scaled to 320x320, written to cropFile via EXTRA_OUTPUT
        // instead of being returned in the intent.
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("return-data", false);// 若为false则表示不返回数据
        startActivityForResult(intent, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 12:
                // The captured photo is registered in MediaStore so the cropper gets a content uri
                // for it; a missing file or a failed insert leaves the avatar unchanged.
                if (cameraFile != null && cameraFile.exists()) {
                    try {
                        ContentValues values = new ContentValues(4);
                        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "headimage");
                        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "this is headimage");
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.ImageColumns.DATA, cameraFile.getAbsolutePath());
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        startCrop(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 11:
                // A cancelled gallery pick returns null data and is ignored.
                if (data != null) {
                    Uri originalUri = data.getData();
                    startCrop(originalUri);
                }
                break;

            // Runs only for a completed crop. A cancelled crop drops cropFile, because startCrop
            // already deleted that file. The handling is posted 100 ms later on the
            // main thread.
            case 13:
                if (resultCode != RESULT_OK) {
                    cropFile = null;
                    break;
                }
                // Copied to a final local so the delayed Runnable can reach it.
                final Intent picdata = data;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 处理用户选择裁剪的照片
                        handleCropResult(picdata);
                    }
                }, 100);
                break;

            case 14:
                // Only result code 15 counts; the attr extra, when present, becomes the displayed
                // name and so also decides the attri computed at save.
                if (resultCode == 15) {
                    String attr = null;
                    if (data != null) {
                        attr = data.getStringExtra("attr");
                    }
                    if (attr != null) {
                        nameView.setText(attr);
                    }
                }
                break;

            case 16:
                // Result 17 carries main_number, which replaces the main number text when
                // non-null.
                if(resultCode == 17) {
                    String mainnumber = data.getStringExtra("main_number");
                    if (mainnumber != null) {
                        numberView.setText(mainnumber);
                    }
                }
                break;

            case 18:
                // Result 19 carries sub_number; a missing intent or extra leaves the view
                // unchanged.
                if(resultCode == 19) {
                    String subnumber = null;
                    if (data != null) {
                        subnumber = data.getStringExtra("sub_number");
                    }
                    if (subnumber != null) {
                        subNumberView.setText(subnumber);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceinfo);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_bkg_color));

        // Entry values come from intent extras, read under keys such as memberEid, phonenum,
        // portrait and memBerName.
        eid = getIntent().getStringExtra("eid");
        memberEid = getIntent().getStringExtra("memberEid");
        phoneNum = getIntent().getStringExtra("phonenum");
        // A null or empty eid falls back to the currently focused pen.
        if (eid == null || eid.equals("")) {
            eid = getMyApp().getCurUser().getFocusPen().getEid();
        }

        isBinding = getIntent().getBooleanExtra("isbinding", false);
        portraitUrl = getIntent().getStringExtra("portrait");
        isAdd = getIntent().getBooleanExtra("isadd",false);
        memberNum = getIntent().getStringExtra("memberNum");
        memberSubNum = getIntent().getStringExtra("memberSubNum");
        memberAttri = getIntent().getIntExtra("memberAttri",0);
        memberName = getIntent().getStringExtra("memBerName");
        contactId = getIntent().getStringExtra("contactId");
        memberType = getIntent().getIntExtra("memberType", 1);

        LogUtil.i("member portrait = " + portraitUrl);
        LogUtil.i("member memberType = " + memberType);
        // initViews must run before showMemberInfo, which writes into the views it looks up.
        initViews();
        if(!isBinding) {
            showMemberInfo();
        } else {
            // A new binding shows no stored member data, and phoneNum becomes the current user's
            // cell number, later passed to uploadAvatar.
            phoneNum = getMyApp().getCurUser().getCellNum();
        }
    }
}
