/*
 * Shows a card for one watch with its avatar, nickname, a QR image and its IMEI line. onCreate
 * looks the watch up from the watch_id extra and finishes at once if the current user has none by
 * that id. It then reads the isNotWatch config flag, which picks the title and the wording of the
 * ID lines. initView must run before initListener and bindWatchInfo, because both use the views it
 * finds.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.MD5;

import java.util.ArrayList;

public class DeviceQrActivity extends NormalActivity {

    private ImageButton closeButton;
    private ImageView qrImageView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView imeiView;
    private TextView machSnView;
    private TextView xiaomiIdView;
    /**
     * Read from the device-type config in onCreate. When true, the title shows device_qr and the
     * ID lines use their _not_watch strings; when false, the title is left empty.
     */
    private boolean isNotWatch = false;

    private WatchData watchData;
    private String imei;
    private String machSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_qr_bottom);
        // Throws if the intent has no extras at all. A watch_id that matches no watch of the
        // current user ends the activity just below.
        String watchID = getIntent().getExtras().getString("watch_id");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchID);
        if (watchData == null) {
            finish();
            return;
        }
        isNotWatch = myApp.getConfigFormDeviceType(watchData.getDeviceType(),
                watchData.getVerCur(), watchData.getMachSn()).getSwitch_is_not_watch();
        if (isNotWatch) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.device_qr);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("");
        }
        initView();
        initListener();
        bindWatchInfo();
    }

    private void initView() {
        closeButton = (ImageButton) findViewById(R.id.ib_close);

        qrImageView = (ImageView) findViewById(R.id.iv_qr_image);
        avatarView = (ImageView) findViewById(R.id.watch_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nick_name);
        imeiView = (TextView) findViewById(R.id.tv_devcie_id);
        machSnView = (TextView) findViewById(R.id.tv_devcie_mach_sn);
        xiaomiIdView = (TextView) findViewById(R.id.tv_login_id);
    }

    private void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindWatchInfo() {
        ImageUtil.setMaskImage(avatarView, R.drawable.mask_avatar_view,
                getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.icon_default_watch));
        nicknameView.setText(watchData.getNickname());
        String qrCodeUrl = "";
        // 102 设备的二维码由 watchId 的 MD5 生成
        if(watchData.isDevice102()){
            // The QR content here is the fixed URL prefix followed by the 16 characters at
            // positions 8 to 23 of MD5.md5_string(watchId), lowercased. Other devices encode the
            // watch's stored QR string as it is.
            String resource = "https://app.example/qr?sn=AA." + MD5.md5_string(watchData.getWatchId()).substring(8, 24).toString().toLowerCase();
            qrCodeUrl = resource;
        }else{
            String resource = watchData.getQrStr();
            qrCodeUrl = resource;
        }

        qrImageView.setImageBitmap(ImageUtil.createQRImage(qrCodeUrl));

        // The view's width is only known after layout, so a one-shot layout listener copies the
        // measured width into the height to make the image square; for example, a view 600 px wide
        // becomes 600 px tall.
        qrImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first because setLayoutParams causes another layout
                // pass, which would call it again. If the width is still 0, the height stays as
                // laid out and there is no retry.
                qrImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = qrImageView.getWidth();
                if(width > 0){
                    ViewGroup.LayoutParams lp = qrImageView.getLayoutParams();
                    lp.height = width;
                    qrImageView.setLayoutParams(lp);
                }
            }
        });

        imei = watchData.getImei();
        // A null or empty IMEI hides its line rather than showing a label with no value. The
        // serial line below follows the same rule.
        if (imei != null && imei.length() > 0) {
            if (isNotWatch) {
                imeiView.setText(getString(R.string.device_qr_imei_not_watch, imei));
            } else {
                imeiView.setText(getString(R.string.device_qr_imei, imei));
            }
        } else {
            imeiView.setVisibility(View.GONE);
        }

        machSn = watchData.getMachSn();
        if (machSn != null && machSn.length() > 0) {
            if (isNotWatch) {
                machSnView.setText(getString(R.string.device_qr_id_not_watch, machSn));
            } else {
                machSnView.setText(getString(R.string.device_qr_id, machSn));
            }
        } else {
            machSnView.setVisibility(View.GONE);
        }

        // The admin is found through the current focus watch's family: the admin eid is compared
        // with each member, the loop stops at the first match, and the id stays null if none
        // matches.
        String admin = myApp.getCurUser().getAdminEidByWatch(myApp.getCurUser().getFocusWatch());
        ArrayList<MemberUserData> allMemberUserDatas = myApp.getCurUser().getUserDataByFamily(myApp.getCurUser().getFocusWatch().getFamilyId());
        String xiaomiId = null;
        for (int i = 0; i < allMemberUserDatas.size(); i++) {
            if (allMemberUserDatas.get(i).getEid().equals(admin)) {
                xiaomiId = allMemberUserDatas.get(i).getXiaomiId();
                break;
            }
        }
        // An id of one character or less counts as absent. Whatever this check decides, this line
        // and the serial line are both hidden again at the end.
        if (xiaomiId != null && xiaomiId.length() > 1) {
            xiaomiIdView.setText(getString(R.string.device_qr_admin_id) + xiaomiId);
        } else {
            xiaomiIdView.setVisibility(View.GONE);
        }
        // 隐藏管理员ID 和 机器序列号
        xiaomiIdView.setVisibility(View.GONE);
        machSnView.setVisibility(View.GONE);
    }
}
