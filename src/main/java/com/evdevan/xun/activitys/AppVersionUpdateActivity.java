/*
 * Shows whether a newer app version is available, downloads its APK through the application
 * object, checks the file's MD5 against the server value and hands it to the system installer.
 * onCreate, onResume and upgrade-result bus events call refreshUpdateState, which asks
 * UpdateDialogs for update info and redraws the views. A button tap installs an existing file or,
 * after a network check, starts a download. The application then posts progress, completion and
 * error messages to UpdateHandler, and completion leads to verifyDownloadedApk and installApk.
 * Every step works on the same fixed file, Bralalor.apk in BralalorApp.getSaveDir(), and shares
 * the isDownloading and apkReady flags.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.welderex.wear.UpdateDialogs;
import com.welderex.wear.LoadingDialog4;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.ScreenHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.StatusBarUtil;
import com.brarovia.ui_component.xunbutton.XunLargeButton;
import com.pribefen.ads.chanel.bd.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionUpdateActivity extends NormalActivity implements View.OnClickListener
{
    // 视图组件
    private ImageView backButton;
    private TextView statusText;
    private View contentDivider;
    private TextView versionText;
    private TextView descriptionText;
    private XunLargeButton actionButton;
    private LoadingDialog4 downloadDialog;
    private LinearLayout detailLayout;

    // 管理器 和 数据
    private UpdateHandler updateHandler;
    private BralalorApp bralalorApp;

    // 状态标记
    private boolean hasNewVersion = false;
    private String updateDescription = null;
    private String updateVersionName = null;

    /**
     * Set when a download starts or a progress message arrives, and cleared on completion, error
     * or cancel. While true, action-button taps are ignored and back asks before leaving.
     */
    private boolean isDownloading = false;
    /**
     * True only when the latest background MD5 check matched. installApk refuses to launch the
     * installer until then, so a file that exists but is unverified is never installed.
     */
    private boolean apkReady = false;
    /**
     * Holds the in-flight delete job so that a new delete, or onDestroy, can dispose it first.
     */
    private Disposable pendingDisposable;
    private Disposable verifyDisposable;
    /**
     * Taken from the layout in initView so that updateViews can put the title back after showing
     * the "latest version" text.
     */
    private CharSequence defaultStatusText;

    /**
     * Static with only a weak reference, so queued download messages don't keep a closed activity
     * alive. Messages that arrive after the activity is gone or finishing are dropped.
     */
    @SuppressLint("HandlerLeak")
    private static class UpdateHandler extends Handler
    {
        private final WeakReference<AppVersionUpdateActivity> activityRef;

        public UpdateHandler(AppVersionUpdateActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            AppVersionUpdateActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            // The codes are posted by bralalorApp.downNewVersion, which receives this handler: 260
            // for progress, 261 for finished and 262 for failed.
            switch (msg.what)
            {
                case 260: // 正在下载
                    Long offset = (Long) msg.peekData().get("offset") * 100 / (Long) msg.peekData().get("total");
                    // Marks the download as active even if it was started elsewhere, and disables
                    // the button so the user can't start it twice.
                    activity.isDownloading = true;
                    activity.actionButton.setXunText(activity.getString(R.string.update_status_downloading));
                    activity.actionButton.setXunEnabled(false);
                    break;

                case 261: // 下载完成
                    activity.actionButton.setVisibility(View.VISIBLE);
                    // The label depends only on whether the file exists. Whether it is valid is
                    // decided by the verification below.
                    if (activity.hasDownloadedApk())
                    {
                        activity.actionButton.setXunText(activity.getString(R.string.update_status_downloaded));
                    } else
                    {
                        activity.showToastOnUiThread(activity.getString(R.string.update_status_download_failed));
                        activity.actionButton.setXunText(activity.getString(R.string.retry_download));
                    }
                    // Verification runs even when the file is missing. In that case it emits "0",
                    // and onNext shows the failure toast and the retry label; on success it goes
                    // straight on to install.
                    activity.verifyDownloadedApk(true);
                    activity.actionButton.setXunEnabled(true);
                    activity.isDownloading = false;
                    break;

                case 262: // 下载出错
                    activity.showToastOnUiThread(activity.getString(R.string.download_job_fail));
                    activity.actionButton.setVisibility(View.VISIBLE);
                    activity.actionButton.setXunText(activity.getString(R.string.retry_download));
                    activity.isDownloading = false;
                    activity.actionButton.setXunEnabled(true);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // During a download, back shows a confirmation dialog. Only its right button cancels,
        // through cancelDownload, which then leaves the screen.
        if (isDownloading)
        {
            new MiCustomDialog.Builder(this)
                    .setTitle(getString(R.string.is_cancel_updating_title))
                    .setTvContent(getString(R.string.is_cancel_updating_content))
                    .setRightText(getString(R.string.confirm))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onItemClick(@NonNull Object data) {}

                        @Override
                        public void onLeftClick() {}

                        @Override
                        public void onRightClick() {
                            cancelDownload();
                        }
                    }).create().show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            onBackPressed();
        }
        else if (v == actionButton)
        {
            // Debounces double taps so that one touch can't open two dialogs or start two
            // installs.
            if (ClickUtils.isFastClick()) return;

            // Matching this label identifies the no-update state, which updateViews sets. In that
            // state a tap only calls saveStoreVersionCode with false and nothing is downloaded.
            if (TextUtils.equals(getString(R.string.update_status_wait_download),actionButton.getXunText())){
                UpdateDialogs.saveStoreVersionCode(bralalorApp, false);
                return;
            }

            if (isDownloading) return;

            if (hasDownloadedApk())
            {
                // installApk returns false when apkReady is not set, for example on a tap before
                // the silent check has finished. Verifying again with the dialog installs the file
                // if it proves valid.
                if (!installApk())
                {
                    verifyDownloadedApk(true);
                }
            }
            else
            {
                showUpdateConfirmDialog();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version_update);
        StatusBarUtil.changeStatusBarColor(AppVersionUpdateActivity.this, getResources().getColor(com.kwad.sdk.R.color.white));
        bralalorApp = (BralalorApp) getApplication();
        updateHandler = new UpdateHandler(this);
        downloadDialog = new LoadingDialog4(this, R.style.WaitingDialog4, this.getString(R.string.updating_app), null, false);

        // Views must be bound before refreshUpdateState writes into them, so initView comes first.
        initView();
        refreshUpdateState();
        initLiveEventBus();

        if (hasDownloadedApk()) {
            // A file left from an earlier run is checked silently, without the dialog. This sets
            // apkReady, or deletes the file if its hash does not match.
            verifyDownloadedApk(false);
        }
    }

    private void initView()
    {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        statusText = findViewById(R.id.title_text);
        defaultStatusText = statusText.getText();
        contentDivider = findViewById(R.id.lineview1);
        versionText = findViewById(R.id.txt_version);
        descriptionText = findViewById(R.id.txt_description);
        detailLayout = findViewById(R.id.detail);
        actionButton = findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        // Disposing both jobs and clearing queued messages keeps late results from touching views
        // after destroy.
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) pendingDisposable.dispose();
        if (verifyDisposable != null && !verifyDisposable.isDisposed()) verifyDisposable.dispose();
        if (updateHandler != null) updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        long first = System.currentTimeMillis();
        LogUtil.i("AppVersionUpdateActivity first"+first);

        refreshUpdateState();

        // 如果没有新版本且存在已下载的APK，删除它
        if (!hasNewVersion && hasDownloadedApk()) {
            deleteDownloadedApkAsync();
        }

        long end = System.currentTimeMillis();
        LogUtil.i("AppVersionUpdateActivity end"+end+":"+(end-first));
    }

    private void downloadNewVersion()
    {
        // When getUpdateCode returns 1, the update goes through UpdateDialogs.updateFromStore and
        // no APK download starts.
        if (UpdateDialogs.getUpdateCode(bralalorApp) == 1)
        {
            UpdateDialogs.updateFromStore(this);
            return;
        }

        String apkUrl = bralalorApp.getAppDownloadURL();
        // A null or empty URL shows a tip instead of starting a download.
        if (apkUrl != null && !apkUrl.isEmpty()) {
            LogUtil.d("AppVersionUpdateActivity app download url " + apkUrl);
            bralalorApp.downNewVersion(apkUrl, updateHandler);
            showToastOnUiThread(getString(R.string.start_downloading));
            // Set at once rather than waiting for the first 260 message, so the back and tap
            // guards apply right away.
            isDownloading = true;
        } else {
            ToastUtil2.show(this, getString(R.string.no_update_url_tips));
        }
    }

    private void cancelDownload()
    {
        bralalorApp.cancelDownNewVersion();
        isDownloading = false;
        // Calls the superclass directly so that the overridden onBackPressed doesn't ask for
        // confirmation again.
        super.onBackPressed();
    }

    private boolean installApk()
    {
        if (!apkReady)
        {
            return false;
        }
        // From Android 8, installing an APK needs this per-app permission. Without it, the
        // settings page opens and true is returned, so callers don't report a failure; the user
        // taps again once the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            if (!installAllowed) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
        }
        File apkFile = new File(BralalorApp.getSaveDir(), "Bralalor.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".xun.fileprovider", apkFile);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        refreshUpdateState();
        return true;
    }


    private void refreshUpdateState()
    {
        // A positive result means an update is pending; zero or negative means none. Both branches
        // redraw through updateViews.
        int hasUpdate = UpdateDialogs.handleUpdateInfo(bralalorApp, this,false);
        if (hasUpdate > 0)
        {
            hasNewVersion = true;
            updateViews();
        }
        else
        {
            hasNewVersion = false;
            updateViews();
        }
    }

    private void verifyDownloadedApk(boolean shouldShowDialog)
    {
        // The dialog is shown only when asked for and only while the activity is alive, so the
        // same method also serves the silent check in onCreate.
        if (shouldShowDialog && downloadDialog != null && !downloadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            downloadDialog.show();
        }

        // Hashing runs on an IO thread because the whole APK is read.
        Observable<String> observable = Observable.create(emitter -> {
            File apkFile = new File(BralalorApp.getSaveDir(), "Bralalor.apk");
            boolean isValid = false;
            if (apkFile.exists()) {
                String serverMd5 = bralalorApp.getUpdateAppMD5();
                String fileMd5 = null;
                try {
                    fileMd5 = MD5.md5_file(apkFile.getPath());
                } catch (Exception e) {
                    LogUtil.e("AppVersionUpdateActivity  check app md5 fail " + e);
                }
                LogUtil.d("AppVersionUpdateActivity  DL app " + fileMd5 + ", Svr md5 " + serverMd5);
                // The comparison ignores case. A missing server hash or a failed file hash counts
                // as invalid. Example: server "AB12..." and file "ab12..." match.
                isValid = serverMd5 != null && serverMd5.equalsIgnoreCase(fileMd5);
                if (!isValid) {
                    // An invalid file is deleted, so hasDownloadedApk turns false and the next tap
                    // starts a fresh download.
                    apkFile.delete();
                }
            }
            emitter.onNext(isValid ? "1" : "0");
            emitter.onComplete();
        });

        Observer<String> observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) { verifyDisposable = d; }

            @Override
            public void onNext(String result) {
                // Updated on the main thread, which is the only place the flag is written.
                apkReady = "1".equals(result);
                if (shouldShowDialog)
                {
                    if (downloadDialog != null && downloadDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                        downloadDialog.dismiss();
                    }
                    // Installs right after verifying. If this fails, the file was invalid and has
                    // already been deleted, so the button offers a retry.
                    if (!installApk())
                    {
                        showToastOnUiThread(getString(R.string.update_status_download_failed));
                        actionButton.setXunText(getString(R.string.retry_download));
                        actionButton.setXunEnabled(true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private boolean hasDownloadedApk() {
        return new File(BralalorApp.getSaveDir(), "Bralalor.apk").exists();
    }

    /**
     * Returns true only when the file existed and the delete succeeded. A missing file gives
     * false.
     */
    private static Boolean deleteDownloadedApk() throws Exception {
        File apkFile = new File(BralalorApp.getSaveDir(), "Bralalor.apk");
        return apkFile.exists() && apkFile.delete();
    }

    private void onDeleteResult(Boolean result) throws Exception {
        // Skips the refresh when nothing was deleted or the screen is closing.
        if (!isFinishing() && !isDestroyed() && Boolean.TRUE.equals(result)) {
            refreshUpdateState();
        }
    }

    private static void onDeleteError(Throwable error) throws Exception {
        LogUtil.e("AppVersionUpdateActivity  deleteDownloadedAppIfExist " + error.getMessage());
    }

    private void deleteDownloadedApkAsync() {
        // Only one delete job is kept. Starting another one disposes the previous one.
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }

        pendingDisposable = Observable.fromCallable(() -> {
            return deleteDownloadedApk();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            result -> onDeleteResult(result),
            error -> onDeleteError(error)
        );
    }

    /**
     * Returns 0 for no connection, 1 for mobile or Bluetooth and 2 for Wi-Fi. Bluetooth is checked
     * first inside a try, because a device without it may return null and throw.
     */
    private int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Bluetooth type check (may not be supported)
        try {
            NetworkInfo bluetoothInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            NetworkInfo.State bluetoothState = bluetoothInfo.getState();
            if (NetworkInfo.State.CONNECTED == bluetoothState) {
                return 1;
            }
        } catch (Exception e) {
            LogUtil.e("Do not support TYPE_BLUETOOTH Exp:" + e.getMessage());
        }

        // Mobile is tested before Wi-Fi, so when both are connected the result is 1 and the data
        // warning is shown.
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return 1;
        } else if (wifiInfo != null && wifiInfo.isConnected()) {
            return 2;
        } else {
            return 0;
        }
    }

    private void initLiveEventBus() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this,
                event -> onConnectEvent(event));
    }

    private void onConnectEvent(ConnectEvent connectEvent)
    {
        String eventName = connectEvent.getEventName();
        // Only the upgrade-result event is handled. Every other event name on the "connect"
        // channel is ignored.
        if (eventName.equals("com.evdevan.xun.action.upgrade.result")) {
            // 收到升级通知
            refreshUpdateState();

            // Asks handleUpdateInfo a second time. A result of exactly 0 means the app is up to
            // date, and the toast says so.
            if (UpdateDialogs.handleUpdateInfo(bralalorApp, this,false) == 0)
            {
                ToastUtil2.show(this, getString(R.string.updatetolastestversion));
            }
        }
    }

    private void showUpdateConfirmDialog()
    {
        // With no connection, an error toast is shown and no download is attempted.
        if (getNetworkType() == 0)
        {
            ToastUtil2.show(this, getString(R.string.hint_download_link_error));
            return;
        }
        String size = UpdateDialogs.getUpdateSize(bralalorApp);
        // A null size becomes an empty string, so the message still reads as text without a
        // number.
        String message = getString(R.string.download_not_wifi_remind_2) + (size == null ? "" : size) + getString(R.string.download_not_wifi_remind_3);
        // On mobile or Bluetooth the user must confirm the download size first. On Wi-Fi (2) the
        // download starts without asking.
        if (getNetworkType() == 1)
        {
            new MiCustomDialog.Builder(this)
                    .setTitle(getString(R.string.prompt_downloading))
                    .setTvContent(message)
                    .setRightText(getString(R.string.ok))
                    .setClickListener(new MiCustomDialog.OnClickListener() {
                        @Override
                        public void onItemClick(@NonNull Object data) {}

                        @Override
                        public void onLeftClick() {}

                        @Override
                        public void onRightClick() {
                            downloadNewVersion();
                        }
                    }).create().show();
        }
        else
        {
            downloadNewVersion();
        }
    }

    private void loadUpdateInfo()
    {
        // Reads the stored update JSON. If "description" is missing, neither field changes; if
        // only "versionName" is missing, the description updates and the old version name stays.
        String updateInfoJson = bralalorApp.getStringValue("app_update.info", null);
        if (updateInfoJson != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(updateInfoJson);
                updateDescription = jsonObject.getString("description");
                updateVersionName = jsonObject.getString("versionName");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void showToastOnUiThread(final String message)
    {
        // Posts to the UI thread so that callers on any thread can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.show(AppVersionUpdateActivity.this, message);
            }
        });
    }

    private void updateViews()
    {
        if (hasNewVersion)
        {
            loadUpdateInfo();
            // 设置版本号
            if (updateVersionName != null)
            {
                // Adds a "V" prefix unless one is already there in either case. For example
                // "2.3.1" becomes "V2.3.1", while "v2.3.1" is left as it is.
                String versionDisplay = updateVersionName.startsWith("V") || updateVersionName.startsWith("v")
                        ? updateVersionName
                        : "V" + updateVersionName;
                versionText.setText(versionDisplay);
            }

            // 设置描述
            if (updateDescription != null)
            {
                descriptionText.setText(formatDescription(updateDescription));
            }
            else
            {
                descriptionText.setText(getString(R.string.no_change_info));
            }

            // 设置按钮文本和显示状态
            if (hasDownloadedApk())
            {
                actionButton.setXunText(getString(R.string.update_status_downloaded));
                actionButton.setVisibility(View.VISIBLE);
            }
            else
            {
                actionButton.setXunText(getString(R.string.str_soft_update));
                actionButton.setVisibility(View.VISIBLE);
            }

            actionButton.setXunEnabled(true);
            statusText.setText(defaultStatusText);
            detailLayout.setVisibility(View.VISIBLE);
            contentDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            // With no update, the installed version is shown and the details and divider are
            // hidden.
            String currentVersion = ScreenHelper.getInstance(getApplicationContext()).getVersionName();
            versionText.setText("V" + currentVersion);
            descriptionText.setText(getString(R.string.no_change_info));
            detailLayout.setVisibility(View.GONE);
            contentDivider.setVisibility(View.GONE);
            statusText.setText(getString(R.string.updatetolastestversion));
            // onClick compares against this exact label to recognise the no-update state.
            actionButton.setXunText(getString(R.string.update_status_wait_download));
            actionButton.setXunEnabled(true);
            actionButton.setVisibility(View.VISIBLE);

        }
    }

    private String formatDescription(String description)
    {
        if (TextUtils.isEmpty(description)) return "";
        // Turns literal backslash-n sequences from the stored JSON into real line breaks. For
        // example, "Fix A\nFix B" as typed text shows on two lines.
        return description.replace("\\n", "\n");
    }

}
