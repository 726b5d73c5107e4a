/*
 * Starting screen for binding a watch, either by scanning a QR code in CaptureActivity or by
 * entering a number in BindInputImsiActivity. Scanning needs the camera permission: without it, a
 * dialog explains the request, and onRequestPermissionsResult starts the scan if permission is
 * granted. onActivityResult checks whether the current user already has the scanned serial bound,
 * then opens XunBindResultActivity with result_code 0 or 1. The screen closes itself when a
 * "connect" bus event carries the bindend action name. Both the on-screen back button and the
 * hardware back key go to MainActivity when the "goBind" extra is set, and otherwise set result
 * 2002.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.utils.ShowAuthUseRequest;

public class BindNewActivity extends NormalActivity {

    private ImageButton backButton;
    private ImageButton helpButton;
    private ImageView scanImage;
    private ImageView inputImage;
    private TextView tipText;
    /**
     * Non-empty only when the launching intent carries "goBind"; this decides whether leaving
     * opens MainActivity or returns result 2002.
     */
    String goBindFlag;
    /**
     * Shown while the camera permission request is pending and dismissed in
     * onRequestPermissionsResult.
     */
    Dialog permissionDialog;




    private void initReceivers(){
        // Observed with this activity as the lifecycle owner; events with any other name on the
        // "connect" channel are ignored.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            if(connectEvent.getEventName().equals("com.evdevan.xun.action.receive.bindend"))
            {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used by both scanner launch paths; a scan that returns anything but
        // RESULT_OK does nothing here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                if (scanResult != null) {

                    // Already bound: result_code 0 with a message and no serial. Not bound:
                    // result_code 1 with the scanned text as "SerialNo".
                    if(getMyApp().getCurUser().isWatchSNBinded(scanResult)) {
                        Intent intent = new Intent();
                        intent.setClass(this, XunBindResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("result_code", 0);
                        intent.putExtra("msg_content", getText(2131886779));
                        startActivity(intent);

                    } else {

                        Intent intent = new Intent();
                        intent.setClass(this, XunBindResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("result_code", 1);
                        intent.putExtra("SerialNo", scanResult);
                        intent.putExtra("msg_content", getText(2131886785));
                        startActivity(intent);
                    }
                }else
                {
                    // A missing "result" string also gives result_code 0, with a different
                    // message.
                    Intent intent = new Intent();
                    intent.setClass(this, XunBindResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("result_code", 0);
                    intent.putExtra("msg_content", getText(2131886792));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558497);
        setTintColor(getResources().getColor(2131101159));
        goBindFlag = getIntent().getStringExtra("goBind");
        initReceivers();
        scanImage = (ImageView) findViewById(R.id.scan_image);
        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission, the scanner opens at once; without it, the dialog and the
                // request run together, and the grant callback repeats this same launch.
                if (ContextCompat.checkSelfPermission(BindNewActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    //有调起相机拍照。
                    Intent intent2 = new Intent();
                    intent2.putExtra(CaptureActivity.EXTRA_TYPE, "bind");
                    intent2.setClass(BindNewActivity.this, CaptureActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent2, 1);
                }else{
                    //申请权限
                    String strMsg = BindNewActivity.this.getString(2131886580, BindNewActivity.this.getString(2131890016), BindNewActivity.this.getString(2131889970));
                    // The second formatted string is appended to the first, so the dialog shows
                    // both in one message.
                    strMsg+=BindNewActivity.this.getString(2131889987, BindNewActivity.this.getString(2131889889));
                    permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(BindNewActivity.this,strMsg);
                    ActivityCompat.requestPermissions(BindNewActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                }
            }
        });

        myApp.setBindAutoLogin(true);
        inputImage = (ImageView) findViewById(R.id.input_image);
        inputImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BindNewActivity.this, BindInputImsiActivity.class);
                startActivity(intent);
            }
        });

        tipText = (TextView) findViewById(R.id.title_text);
        // The title view is hidden on this screen.
        tipText.setVisibility(View.GONE);

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same branch as the hardware back key in onKeyDown, so both exits behave alike.
                if (!TextUtils.isEmpty(goBindFlag)) {
                    Intent intent = new Intent(BindNewActivity.this, MainActivity.class);
                    BindNewActivity.this.startActivity(intent);
                }else{
                    BindNewActivity.this.setResult(2002);
                }
                finish();
            }
        });

        helpButton = (ImageButton) findViewById(R.id.bind_help);
        // Hidden on creation, so this listener only runs if the button is made visible again.
        helpButton.setVisibility(View.GONE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = myApp.getHelpCenterIntent(BindNewActivity.this,"bindWatch");
                BindNewActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(goBindFlag)) {
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
            } else {
                this.setResult(2002);
            }
            finish();
            // Returning true marks the back key as handled after finish has been requested.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权页面返回结果处理
        if(1 == requestCode && grantResults.length == 1) {
            ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
            // A grant repeats the scanner launch from the click handler with request code 1; a
            // denial only shows a short toast.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent2 = new Intent();
                intent2.putExtra(CaptureActivity.EXTRA_TYPE, "bind");
                intent2.setClass(this, CaptureActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent2, 1);
            }else{
                Toast.makeText(this,getString(2131886963),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
