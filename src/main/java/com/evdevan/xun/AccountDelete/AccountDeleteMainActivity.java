/*
 * Drives the account-deletion screen. It shows a cancellation notice, first from a local cache and
 * then refreshed from the server. The user must tick an agreement icon, and the screen checks
 * whether offline finding is still on for any watch the user administers. Only then does it ask
 * for final confirmation and send the delete request over the app's network service. On a success
 * reply it removes stored login and account values, clears the user's watch and family lists and
 * local stores, and logs out. The agreement flag, the content view and the dialog field are the
 * state the click handlers share.
 */
package com.evdevan.xun.AccountDelete;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ConfigStore;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WatchDataDao;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.locationProject.OfflineFindManager;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class AccountDeleteMainActivity extends NormalAppCompatActivity {

    /**
     * Flipped by the check icon in initViews, and the confirm button stops while it is false; it
     * starts false, so the icon first shows unchecked.
     */
    private boolean agreedToTerms = false;
    private TextView contentView;
    private AppCompatButton confirmButton;
    /**
     * Holds the most recently built confirmation dialog; each confirm that reaches
     * showAccountDeleteDialog builds and assigns a new one.
     */
    private BottomSelectorDialog<Object> confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run first because loadCancellationNotice writes into contentView, which
        // initViews looks up.
        setContentView(R.layout.activity_account_delete_main);
        this.initViews();
        this.loadCancellationNotice();
    }

    /**
     * Shows the cached notice at once, then fetches a fresh copy on a new thread and, on the main
     * thread, caches and displays it. With an empty cache the layout's own text stays until a
     * fetch succeeds, and after a failed request the shown text is left as it was.
     */
    private void loadCancellationNotice() {
        String contentCache = this.getMyApp().getStringValue("com.evdevan.xun.account.delete.content", "");
        // The empty-string default stands for a missing cache entry, so an empty value means
        // nothing has been cached yet.
        if (!contentCache.isEmpty()) {
            contentView.setText(contentCache);
        }

        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                HttpWorks.HttpWorksResponse httpResponse = HttpWorks.httpPost("https://app.service.example/getRemind", "");
                // Only a successful response is passed on; on failure the error is logged and the
                // stream just completes, so onNext never runs.
                if (httpResponse.isSuccess()) {
                    emitter.onNext(httpResponse.data);
                } else {
                    LogUtil.e("AccountDeleteMainActivity", "http err " + httpResponse);
                }
                // Completion is signalled on both paths so the subscriber finishes even when
                // nothing was emitted.
                emitter.onComplete();
            }
        });
        // The blocking post runs on a fresh thread, and results are observed on the main thread
        // because onNext updates contentView.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtil.e("getContentFromCloud next : " + s);
                        // A null parse result skips the update silently, without reaching the
                        // failure log below.
                        JSONObject jsonObject = (JSONObject) JSONValue.parse(s);
                        if (jsonObject != null) {
                            String code = (String) jsonObject.get("code");
                            // Only the code string "1" counts as success, so a missing or
                            // different code is logged as a failure; for example
                            // {"code":"1","content":"abc"} stores and shows abc, while
                            // {"code":"0"} only logs.
                            if (code != null && code.equals("1")) {
                                String content = (String) jsonObject.get("content");
                                if (content != null) {
                                    // The text is cached under the same key read at the start, so
                                    // the next visit shows it before the network answers.
                                    getMyApp().setValue("com.evdevan.xun.account.delete.content", content);
                                    contentView.setText(content);
                                }
                            } else {
                                LogUtil.e("get delete account content fail");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the final confirmation dialog, where only the right button does something: it sends
     * the delete request with the app instance, and the left and item handlers add no action of
     * their own.
     */
    private void showAccountDeleteDialog() {
        confirmDialog = new MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.alert_account_delete_tips))
                .setTvContent(getString(R.string.alert_is_or_not_cancel))
                .setRightText(getText(R.string.account_delete).toString())
                .setTvIsCenter(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        sendAccountDeleteRequest(getMyApp());
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {

                    }
                })
                .create();
        confirmDialog.show();
    }

    /**
     * Runs afterClose directly when there is no current user, no watch list, or no watch that the
     * user administers whose stored offline-location status is "1". Otherwise it shows a dialog
     * whose right button asks OfflineFindManager to close offline finding for all admin watches,
     * then runs afterClose on success or toasts the reported message. Any exception here is logged
     * and shown as a close-failure toast, and afterClose is not run.
     */
    private void ensureOfflineFindClosedThen(@NonNull Runnable afterClose) {
        try {
            BralalorApp app = this.getMyApp();
            if (app.getCurUser() == null) {
                afterClose.run();
                return;
            }
            List<WatchData> list = app.getCurUser().getWatchList();
            if (list == null || list.isEmpty()) {
                afterClose.run();
                return;
            }
            WatchData watchData = null;
            for (WatchData watchDatum : list) {
                if (watchDatum == null) {
                    continue;
                }
                // Watches the user does not administer are skipped, so their offline status never
                // blocks deletion.
                if (!app.getCurUser().isMeAdminByWatch(watchDatum)) {
                    continue;
                }
                String key = watchDatum.getEid() + "offline_location_status";
                // A missing status defaults to "0" and so counts as closed; for example, eid E1
                // with E1offline_location_status set to "1" ends the scan and brings up the
                // dialog.
                String status = app.getStringValue(key, "0");
                if ("1".equals(status)) {
                    watchData = watchDatum;
                    // The first match is enough because it only decides whether the dialog
                    // appears; the manager call below covers all admin watches.
                    break;
                }
            }
            if (watchData == null) {
                afterClose.run();
                return;
            } else {
                new MiCustomDialog.Builder(this)
                        .setTitle(getString(R.string.offline_find_title_for_system_migration))
                        .setTvContent(getString(R.string.offline_find_content_for_system_migration))
                        .setRightText(getText(R.string.immediate_opening).toString())
                        .setLeftText(getText(R.string.had_opened).toString())
                        .setTouchOutsideCancel(false)
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // Both lambdas return Unit.INSTANCE because they implement Kotlin
                                // function types; the first continues to the delete dialog, and
                                // the second receives an error message to toast.
                                OfflineFindManager.Companion.getInstance(AccountDeleteMainActivity.this).ensureAllAdminOfflineClosedThen(() -> {
                                            afterClose.run();
                                            return Unit.INSTANCE;
                                        },  (msg) -> {
                                            ToastUtil3.showToast(AccountDeleteMainActivity.this, msg);
                                            return Unit.INSTANCE;
                                        }

                                );
                            }

                            @Override
                            public void onItemClick(@NonNull Object item) {

                            }
                        })
                        .create().show();
            }
        } catch (Exception e) {
            LogUtil.e("AccountDeleteMainActivity ensureCloseOfflineThenRun", e);
            ToastUtil3.showToast(this, this.getString(R.string.offline_close_fail));
        }

    }

    /**
     * Looks up views and wires handlers: the back arrow and go-back button finish the screen, the
     * check icon flips agreedToTerms, the notice link opens a help page, and confirm starts the
     * checked deletion flow.
     */
    private void initViews() {
        ((ImageView) this.findViewById(R.id.iv_common_title_left_container)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AccountDeleteMainActivity.this.finish();
            }
        });
        this.contentView = this.findViewById(R.id.tv_account_delete_main_content);
        ImageView agreeIcon = this.findViewById(R.id.iv_account_delete_check_icon);
        // The starting image follows the starting flag so that the view and the field begin in
        // step.
        agreeIcon.setImageResource(this.agreedToTerms ? R.drawable.check_icon : R.drawable.uncheck_icon);
        agreeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The image and the flag change together, keeping the icon in line with the value
                // the confirm button checks.
                if (AccountDeleteMainActivity.this.agreedToTerms) {
                    agreeIcon.setImageResource(R.drawable.uncheck_icon);
                    AccountDeleteMainActivity.this.agreedToTerms = false;
                } else {
                    agreeIcon.setImageResource(R.drawable.check_icon);
                    AccountDeleteMainActivity.this.agreedToTerms = true;
                }
            }
        });

        TextView htmlView = this.findViewById(R.id.tv_account_delete_webText);
        String linkText = this.getString(R.string.account_delete_notice_html);
        String mainPrefix = this.getString(R.string.account_delete_notice);

        String fullText = mainPrefix + linkText;
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        // indexOf returns the first occurrence; with a 10-character prefix that does not contain
        // the link text, linkStart is 10 and a 6-character link gets the span 10 to 16.
        int linkStart = fullText.indexOf(linkText);

        // 创建一个点击事件监听器
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理点击事件
                SharedPreferences sp = AccountDeleteMainActivity.this.getSharedPreferences("bralalor_share", 0);
                // A positive dev_server_flag in the bralalor_share preferences picks the test-host
                // page, and any other value picks the production page.
                String url = sp.getInt("dev_server_flag", 0) > 0
                        ? "https://apptest.service.example/help/cancellation_notice.html"
                        : "https://app.service.example/help/cancellation_notice.html";
                Intent intent = new Intent(AccountDeleteMainActivity.this, HelpWebActivity.class);
                // The chosen page address is passed as help_url alongside a web_type of 10.
                intent.putExtra("web_type", 10);
                intent.putExtra("help_url", url);
                AccountDeleteMainActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super so the resource color and the removed underline override the
                // default link styling.
                ds.setColor(ContextCompat.getColor(AccountDeleteMainActivity.this, R.color.login_privacy_dash_line));
                ds.setUnderlineText(false);
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the clickable range.
        builder.setSpan(clickableSpan, linkStart, linkStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置LinkMovementMethod以开启点击功能
        htmlView.setMovementMethod(LinkMovementMethod.getInstance());
        htmlView.setText(builder);
        AppCompatButton backButton = this.findViewById(R.id.btn_account_delete_go_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AccountDeleteMainActivity.this.finish();
            }
        });

        this.confirmButton = this.findViewById(R.id.btn_account_delete_confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Without agreement the user sees a toast built from the agreement prefix plus the
                // link text, and neither the offline check nor any dialog runs.
                if (!agreedToTerms) {
                    String hint = getString(R.string.account_delete_agreement_prefix) + getString(R.string.account_delete_notice_html);
                    ToastUtil3.showToast(AccountDeleteMainActivity.this, hint);
                    return;
                }
                // The confirmation dialog appears only once the offline-find check lets the flow
                // go on, either at once or after closing succeeds.
                ensureOfflineFindClosedThen(() -> {
                    openDeleteDialog();
                });
            }

            private void openDeleteDialog() {
                showAccountDeleteDialog();
            }
        });
    }

    /**
     * Builds a request holding CID, a generated serial number, the session token when one exists
     * and a version string. It sends the request only if the app's network service exists and is
     * connected; otherwise it shows the same toast used for the -200 to -202 results.
     */
    public void sendAccountDeleteRequest(final BralalorApp app) {
        MyMsgData msgData = new MyMsgData();
        msgData.setCallback(new CloudCallback() {
            public void doCallBack(JSONObject reqMsg, JSONObject rspMsg) {
                int result = CloudBridgeUtil.getCloudMsgRC(rspMsg);
                // Result 1 is the success path: it sets the deleted flag, removes the login,
                // privacy-prompt and per-eid values, clears the in-memory watch and family lists
                // and both local stores, and finally calls doLogoutByAccountDel.
                if (result == 1) {
                    LogUtil.e("sendAccountDeleteMsg success.");
                    BralalorApp appx = app;
                    appx.isAccountDeleted = true;
                    appx.clearCfgUpdateTime();
                    appx.deletValue("accessToken");
                    appx.deletValue("userId");
                    appx.deletValue("find_account_user_id");
                    appx.deletValue("share_pref_privacy_prompt");
                    appx.deletValue("share_pref_privacy_new_version_agreed");
                    appx.deletValue("share_pref_privacy_agree");
                    appx.deletValue("login_eid");
                    // Per-user keys join a prefix with the current user's eid, so "phone" followed
                    // by the eid is removed here.
                    appx.deletValue("phone" + appx.getCurUser().getEid());
                    appx.deletValue("isbind" + appx.getCurUser().getEid());
                    appx.deletValue("share_pref_login_type_req_timestamp");
                    appx.deletValue("share_pref_login_type");
                    appx.deletValue("is_valid_family");
                    appx.deletValue("login_token");
                    appx.deletValue("last_ppssww");
                    appx.deletValue("last_user");
                    appx.deletValue("login_stae");
                    appx.deletValue("last_xiaomiid");
                    appx.deletValue("last_unionid");
                    appx.deletValue("login_phone_number");
                    appx.getCurUser().getWatchList().clear();
                    appx.getCurUser().getFamilyList().clear();
                    // Both stores are reached through the application context and cleared before
                    // the logout call at the end.
                    ConfigStore.getInstance(getApplicationContext()).clearAll();
                    WatchDataDao.getInstance(getApplicationContext()).deleteAll();
                    appx.doLogoutByAccountDel("account delete do logout");
                } else if(result == -201 || result == -200 || result == -202){
                    ToastUtil3.showToast(AccountDeleteMainActivity.this, getString(R.string.err_200_to_exit));
                } else {
                    ToastUtil3.showToast(AccountDeleteMainActivity.this, getString(R.string.unknow_error));
                }

            }
        });
        int msgSn = TimeUtil.generateMsgSN();
        JSONObject reqMsg = new JSONObject();
        reqMsg.put("CID", 20261);
        reqMsg.put("SN", msgSn);
        // SID is added only when a token exists, so without one the request goes out with no
        // session field.
        if (app.getToken() != null) {
            reqMsg.put("SID", app.getToken());
        }
        reqMsg.put("Version", "00040000");
        // the request carries the session token, so only the serial number is logged
        LogUtil.e("sendAccountDeleteMsg SN : " + msgSn);
        msgData.setReqMsg(reqMsg);
        // Without a connected service nothing is sent and the callback set above never runs.
        if (app.getNetService() != null && app.getNetService().isConnected()) {
            app.getNetService().sendNetMsg(msgData);
        } else {
            ToastUtil3.showToast(this, getString(R.string.err_200_to_exit));
        }
    }
}
