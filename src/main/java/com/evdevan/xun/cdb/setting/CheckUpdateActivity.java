/*
 * Shows the focused pen's current firmware version, asks an HTTP endpoint for the latest version,
 * and offers an upgrade. checkUpdate posts the first seven characters of the current version, the
 * full version and the IMEI on a new thread. A JSON reply comes back on the main thread, goes to
 * showUpdateInfo and is kept in latestResponse. The update button passes latestResponse to a
 * dialog, and confirming it asks the network service to upgrade the pen by its eid.
 */
package com.evdevan.xun.cdb.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.landingpage.sdk.DialogCallback;
import com.miui.zeus.landingpage.sdk.HttpClient;
import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.UpdateDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class CheckUpdateActivity extends NormalAppCompatActivity {

    private BralalorApp app;
    private PenData focusPen;

    private TextView titleText;
    private TextView subtitleText;
    private TextView currentVersion;
    private TextView latestVersion;
    private Button updateButton;

    /**
     * Starts empty, so a tap before a valid reply arrives passes an empty string to
     * showUpdateConfirm. Only a reply that passes isJsonData replaces it.
     */
    private String latestResponse = "";

    private void checkUpdate(){
        Observable.create(new ObservableOnSubscribe<String>(){

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject jsonObject = new JSONObject();
                // substring(0,7) needs a version of at least seven characters. A shorter one
                // throws inside subscribe, Observable.create routes that to onError, and the check
                // only logs it.
                jsonObject.put("project", focusPen.getVerCur().substring(0,7));
                jsonObject.put("versionName", focusPen.getVerCur());
                jsonObject.put("unikey", focusPen.getImei());

                LogUtil.e("getUpdateDataFormCloud request : "+jsonObject.toJSONString());

                HttpClient.Result result = HttpClient.post("https://firmware.example/upgradeWatch", jsonObject.toJSONString());
                // On failure, onError ends the stream, so the onComplete call below has no effect
                // in that case.
                if (result.isSuccess()) {
                    emitter.onNext(result.body);
                } else {
                    Throwable throwable = new Throwable("getUpdateDataFormCloud failed.");
                    emitter.onError(throwable);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(String response) {
                LogUtil.e("getUpdateDataFormCloud resp : "+response);
                if (response != null && ToolUtils.isJsonData(response)) {
                    showUpdateInfo(response);
                    latestResponse = response;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error, including a failed post, is only logged, and the latest-version text
                // keeps what it held.
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showUpdateInfo(String response){
        JSONObject responseDataJSON = (JSONObject) JSONValue.parse(response);
        if (null != responseDataJSON) {
            // rc is cast to Integer, so the reply must carry it as a JSON integer. A negative rc
            // hides the update button and shows the current version as the latest. Zero or above
            // shows the ver field instead.
            int returnCode = (Integer) responseDataJSON.get("rc");
            if (returnCode < 0) {//小于0,不需要更新
                LogUtil.e("no version update.");
                updateButton.setVisibility(View.INVISIBLE);
                latestVersion.setText(focusPen.getVerCur());
            } else {//需要更新
                String ver = (String) responseDataJSON.get("ver");
                latestVersion.setText(ver);
            }
        }
    }

    private void showUpdateConfirm(String response){

        //获取更新信息
        String message = "";
        JSONObject responseDataJSON = (JSONObject) JSONValue.parse(response);
        if(responseDataJSON!=null){
            // The dialog text is the reply's description field. It stays empty when the response
            // does not parse.
            message =(String) responseDataJSON.get("description");
        }

        UpdateDialog unbindDialog = new UpdateDialog(this,
                getString(R.string.lbl_update_firmware),message,
                getText(R.string.water_device_determine_unbind_watch).toString(),
                getText(R.string.update_now).toString(),
                new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                //发起升级命令
                if (app.getNetService() != null) {
                    app.getNetService().requestDeviceUpgrade(focusPen.getEid());
                }
            }
        });
        unbindDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_setting_about_check_update);
        StatusBarUtil.setStatusBarColor(this, R.color.action_bar_bg);

        app = (BralalorApp)getApplication();
        focusPen = app.getCurUser().getFocusPen();

        ImageView backBtn = findViewById(R.id.img_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);
        currentVersion = findViewById(R.id.current_version);
        latestVersion = findViewById(R.id.latest_version);
        updateButton = findViewById(R.id.update_btn);

        // The current version is set before the request starts, so it shows even when the check
        // fails.
        currentVersion.setText(focusPen.getVerCur());

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateConfirm(latestResponse);
            }
        });

        //先获取云端更新信息。
        checkUpdate();
    }

}
