/*
 * Decides where the app goes at launch and then finishes itself. onCreate hides the layout's
 * children and forwards a URI carrying a zfburl= part to AliPayMoneyManageActivity. Users without
 * the privacy-prompt flag go straight to MainActivityNotLogin; for the rest it resets the session
 * and calls routeToNextScreen, which picks by package name between a delayed GuideActivity, a
 * splash ad screen, or routeByAutoLogin. The auto-login path checks phone binding on a worker
 * thread and then runs prepareEntrance, whose callback starts a retried watch-list check that
 * opens MainActivity or the login screen. The destroyed flag, set in onDestroy, stops late
 * callbacks from opening screens.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.ConfigStore;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiaomi.mipush.sdk.c;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ADShowData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.XunOaidUtils;

import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WelcomeActivity extends NormalActivity2 {
   
    /**
     * Runs delayed guide launches, watch-list retries and the delayed main-screen launch on the
     * thread that created the activity; onDestroy clears it so none of those run afterwards.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Written on the main thread in onDestroy and read before each screen launch in the watch-list
     * chain; volatile so a read from any thread sees the latest value.
     */
    private volatile boolean destroyed = false;
    private BralalorApp bralalorApp;
    /**
     * Copied from the launching intent's json_msg extra in onCreate and passed on to whichever
     * main or login screen is opened.
     */
    private String jsonMsg = null;
    /**
     * With both guide flags false, routeToNextScreen never shows GuideActivity.
     */
    private boolean bralalorGuideEnabled = false;
    private boolean xunGuideEnabled = false;
    /**
     * Receives the phone-binding result from the worker thread in fetchPhoneBindStatus: what 0
     * means no usable reply, and what 1 carries the decrypted JSON text in obj.
     */
    private Handler bindPhoneHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Defaults to 1 when the reply has no isbind key; the value is stored per user under
            // "isbind" plus the user's eid.
            int isBind = 1;
            switch (msg.what) {
                case 0:
                    proceedToNextStep();
                    break;
                case 1:
                    // The reply must be a JSON object whose isbind, when present, is an integer,
                    // as the casts below require.
                    JSONObject jsonObject = (JSONObject) JSONValue.parse((String) msg.obj);
                    new StringBuilder()
                            .append("bind phone :=")
                            .append(jsonObject.toString());
                    if (jsonObject.containsKey("isbind")) {
                        isBind = ((Integer) jsonObject.get("isbind"));
                    }
                    if (jsonObject.containsKey("phone")) {
                        String phone = (String) jsonObject.get("phone");
                        // Stored under "phone" plus eid, the same key fetchPhoneBindStatus reads,
                        // so a later launch skips the network check for this user.
                        bralalorApp.setValue("phone" + bralalorApp.getCurUser().getEid(), phone);
                    }
                    bralalorApp.setValue("isbind" + bralalorApp.getCurUser().getEid(), isBind);
                    // Both outcomes continue to prepareEntrance; only the stored isbind value
                    // differs.
                    if (isBind == 0) {
                        proceedToNextStep();
                    } else {
                        proceedToNextStep();
                    }
                    break;

            }
        }
    };

    /**
     * Static entry that lets code holding just an activity reference continue the startup chain at
     * prepareEntrance.
     */
    static void proceedToNextStep(WelcomeActivity activity) {
        activity.prepareEntrance();
    }

    private void proceedToNextStep() {
        prepareEntrance();
    }

    /**
     * With auto-login, startup continues through the phone-binding check and then the watch-list
     * check; without it, the logged-out screen opens at once and this activity finishes.
     */
    private void routeByAutoLogin() {
        boolean needAutoLogin = bralalorApp.isAutoLogin();
        new StringBuilder()
                .append("needAutoLogin =")
                .append(needAutoLogin);
        if (needAutoLogin) {
            fetchPhoneBindStatus();
        } else {
            Intent intent = new Intent(WelcomeActivity.this, MainActivityNotLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("json_msg", jsonMsg);
            // isShowAgreementAndPrivacy is added only when the account has been deleted.
            if (bralalorApp.isAccountDeleted) {
                intent.putExtra("isShowAgreementAndPrivacy", true);
            }
            startActivity(intent);
            bralalorApp.sdcardLog("WelcomeActivity open MainActivity BG LOGIN");
            finish();
        }
    }

    /**
     * Paints the status bar black and requests light status-bar icons with a stable layout; the
     * translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because
     * setStatusBarColor has no effect otherwise.
     */
    private void setupStatusBar() {
        setTintColor(getResources().getColor(R.color.app_black));
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.app_black));
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
    }

    /**
     * Runs on a worker thread from checkWatchListInBackground. It needs a current user with a
     * non-empty uid; a non-empty stored list is installed on the user and gives true, while no
     * user, an empty uid, a null or empty list, or any exception gives false.
     */
    private boolean loadWatchListFromDb() {
        try {
            if (bralalorApp.getCurUser() != null
                    && !TextUtils.isEmpty(bralalorApp.getCurUser().getUid())) {
                final ArrayList<WatchData> localList =
                        ConfigStore.getInstance(getApplicationContext())
                                .queryWatchList(bralalorApp.getCurUser().getUid());
                if (localList != null && localList.size() > 0) {
                    bralalorApp.getCurUser().setWatchList(localList);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e("isHaveWatchList db fallback failed", e);
        }
        return false;
    }


    /**
     * Main-thread check that lets each watch-list attempt skip the database when the user already
     * holds a non-empty list.
     */
    private boolean hasWatchListInMemory() {
        return bralalorApp.getCurUser() != null
                && bralalorApp.getCurUser().getWatchList() != null
                && bralalorApp.getCurUser().getWatchList().size() > 0;
    }

    /**
     * Clears the current user and the login-related flags, marks the main activity closed and the
     * network service logged out, so routing starts from a logged-out state.
     */
    private void resetSessionState() {
        bralalorApp.resetCurUser();
        bralalorApp.setGetAllGroupOK(false);
        bralalorApp.setBindAutoLogin(false);
        bralalorApp.sdcardLog(
                "WelcomeActivity onCreate 22:"
                        + this.toString()
                        + "taskid:"
                        + getTaskId()
        );
        bralalorApp.setMainActivityOpen(false);
        // The network service may be absent at this point, hence the null check.
        if (bralalorApp.getNetService() != null) {
            bralalorApp.getNetService().setLoginState(false);
        }
        routeToNextScreen();
    }

    /**
     * Skips the network when this eid's stored check-done flag is "1", when a phone is already
     * stored for it, or when there is no network service (whose key is needed); otherwise posts
     * the EID from a new thread and reports through bindPhoneHandler.
     */
    private void fetchPhoneBindStatus() {
        if ("1".equals(bralalorApp.getStringValue(BaiduAuthConstants.PHONE_CHECK_DONE_PREFIX + bralalorApp.getCurUser().getEid(), "0"))) {
            prepareEntrance();
        } else if (!TextUtils.isEmpty(bralalorApp.getStringValue("phone" + bralalorApp.getCurUser().getEid(), ""))
                || bralalorApp.getNetService() == null) {
            prepareEntrance();
        } else {
            // The same network-service key is passed in both key positions of the encrypt and
            // decrypt calls.
            String key = bralalorApp.getNetService().aesKey;
            String eid = bralalorApp.getCurUser().getEid();
            String token = bralalorApp.getToken();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EID", eid);
            new Thread(
                    new Runnable() {
                        public void run() {
                            // A positive dev_server_flag selects the test server.
                            String bindUrl = bralalorApp.getIntValue("dev_server_flag", 0) > 0
                                    ? "https://testshop.shop.example/mobile/check.htm"
                                    : "https://shop.example/mobile/check.htm";
                            String encode = Base64.encodeToString(
                                    AESUtil.encryptAESCBC(jsonObject.toJSONString(), key, key),
                                    Base64.NO_WRAP
                            );
                            // The request body is the Base64 ciphertext with the session token
                            // appended directly after it.
                            String response = HttpNetUtils.httpPostJson(encode + token, bindUrl, true);
                            if (response != null) {
                                byte[] result = AESUtil.decryptAESCBC(Base64.decode(response, Base64.NO_WRAP), key, key);
                                // A failed decrypt or a plaintext of four bytes or fewer counts as
                                // no answer, like a null response, and continues with message 0.
                                if (result == null || result.length <= 4) {
                                    Message message = new Message();
                                    message.what = 0;
                                    bindPhoneHandler.sendMessage(message);
                                } else {
                                    String data = new String(result);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = data;
                                    bindPhoneHandler.sendMessage(message);
                                }
                            } else {
                                Message errMsg = new Message();
                                errMsg.what = 0;
                                bindPhoneHandler.sendMessage(errMsg);
                            }
                        }
                    }).start();
        }
    }


    /**
     * Branches on the package name and does nothing for any other package. In each named package,
     * the guide path (flag on and first install) opens GuideActivity after 3000 ms with type 1 or
     * 2; otherwise an enabled and matching splash ad opens SplashAdActivity, and every other case
     * runs routeByAutoLogin.
     */
    private void routeToNextScreen() {
        if (getPackageName().equals("com.bralalor.client")) {
            if (!bralalorGuideEnabled || !AndroidUtil.isFristInstall(WelcomeActivity.this)) {
                bralalorApp.sdcardLog("WelcomeActivity needAutoLogin");
                if (bralalorApp.isAdSplashOnOff()) {
                    String adId = bralalorApp.startSplashPage();
                    // startSplashPage returns an ad id; the "#########" value skips the ad search.
                    if (!adId.equals("#########")) {
                        ADShowData adShowData = new ADShowData();
                        int i = 0;
                        // Linear search for the ad with that id; i ends equal to the list size
                        // when none matches, e.g. with 3 ads and no match i becomes 3 and
                        // auto-login routing runs instead.
                        while (true) {
                            if (i < bralalorApp.getAdShowList().size()) {
                                adShowData = (ADShowData) bralalorApp.getAdShowList().get(i);
                                if (!adShowData.adId.equals(adId)) {
                                    i++;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (i == bralalorApp.getAdShowList().size()) {
                            routeByAutoLogin();
                        } else {
                            Intent intent = new Intent(this, SplashAdActivity.class);
                            intent.putExtra("evdevan_spash_info", adShowData);
                            LogUtil.i("ad_num" + adShowData.adId + ":" + adShowData.adShowNum);
                            bralalorApp.sdcardLog("WelcomeActivity needAutoLogin to splashActivity:ad_num" + adShowData.adId + ":" + adShowData.adShowNum);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        routeByAutoLogin();
                    }
                } else {
                    routeByAutoLogin();
                }
            } else {
                // Request code 1 returns to onActivityResult, which reruns this method when the
                // guide finishes with result code 2.
                Handler handler = mainHandler;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        mainIntent.putExtra("type", 1);
                        startActivityForResult(mainIntent, 1);
                    }
                }, 3000);
            }
        } else if (getPackageName().equals("com.evdevan.xun")) {
            // Same decisions as the branch above, with the guide condition written positively and
            // guide type 2.
            if (xunGuideEnabled && AndroidUtil.isFristInstall(WelcomeActivity.this)) {
                Handler handler = mainHandler;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        mainIntent.putExtra("type", 2);
                        startActivityForResult(mainIntent, 1);
                    }
                }, 3000);
            } else {
                bralalorApp.sdcardLog("WelcomeActivity needAutoLogin");
                if (bralalorApp.isAdSplashOnOff()) {
                    String adId = bralalorApp.startSplashPage();
                    if (!adId.equals("#########")) {
                        ADShowData adShowData = new ADShowData();
                        int i = 0;
                        while (true) {
                            if (i < bralalorApp.getAdShowList().size()) {
                                adShowData = (ADShowData) bralalorApp.getAdShowList().get(i);
                                if (!adShowData.adId.equals(adId)) {
                                    i++;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (i == bralalorApp.getAdShowList().size()) {
                            routeByAutoLogin();
                        } else {
                            Intent intent = new Intent(this, SplashAdActivity.class);
                            intent.putExtra("evdevan_spash_info", adShowData);
                            LogUtil.i("ad_num" + adShowData.adId + ":" + adShowData.adShowNum);
                            bralalorApp.sdcardLog("WelcomeActivity needAutoLogin to splashActivity:ad_num" + adShowData.adId + ":" + adShowData.adShowNum);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        routeByAutoLogin();
                    }
                } else {
                    routeByAutoLogin();
                }
            }
        }
    }


    /**
     * Hands a callback to prepareFindEntranceConfig; postStartupToUi moves the continuation onto
     * the UI thread, whichever thread the callback arrives on.
     */
    private void prepareEntrance() {
        WelcomeActivity welcomeActivity = WelcomeActivity.this;
        bralalorApp.prepareFindEntranceConfig(() -> welcomeActivity.postStartupToUi());
    }


    /**
     * Guarded by destroyed and isFinishing so a delayed post arriving after teardown opens
     * nothing.
     */
    private void openMainActivity() {
        if (destroyed || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("json_msg", jsonMsg);
        startActivity(intent);
        bralalorApp.sdcardLog("WelcomeActivity open MainActivity BG LOGIN");
        finish();
    }

    /**
     * Each retry raises the count by one: a miss at 0 schedules attempt 1, then 2, then 3.
     */
    private void retryWatchListCheck(int retryCount) {
        checkWatchListWithRetry(retryCount + 1);
    }

    /**
     * Runs on the main thread. A database hit opens MainActivity after 300 ms; a miss with
     * retryCount below 3 retries after 250 ms; a miss at 3 opens the login screen, so four misses
     * (counts 0 to 3) end at login.
     */
    private void onWatchListChecked(boolean found, int retryCount) {
        if (destroyed || isFinishing()) {
            return;
        }
        if (found) {
            new StringBuilder()
                    .append("isHaveWatchList from DB fallback, retryCount=")
                    .append(retryCount);
            openMainDelayed();
        } else if (retryCount < 3) {
            mainHandler.postDelayed(() -> retryWatchListCheck(retryCount), 250);
        } else {
            new StringBuilder()
                    .append("isHaveWatchList false after all retries, retryCount=")
                    .append(retryCount);
            openLoginActivity();
        }
    }


    /**
     * Worker-thread half of each attempt: the database read happens here and the result is posted
     * to mainHandler, so navigation stays on the main thread.
     */
    private void checkWatchListInBackground(int retryCount) {
        boolean found = loadWatchListFromDb();
        mainHandler.post(() -> onWatchListChecked(found, retryCount));
    }


    private void postStartupToUi() {
        WelcomeActivity welcomeActivity = WelcomeActivity.this;
        runOnUiThread(() -> welcomeActivity.startWatchListCheck());
    }

    private void openLoginActivity() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivityNotLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("json_msg", jsonMsg);
        startActivity(intent);
        bralalorApp.sdcardLog("WelcomeActivity open MainActivity BG LOGIN");
        finish();
    }

    /**
     * The 300 ms delay passes before MainActivity opens; onDestroy removes the post if the
     * activity goes away first.
     */
    private void openMainDelayed() {
        mainHandler.postDelayed(() -> openMainActivity(), 300);
    }

    private void startWatchListCheck() {
        checkWatchListWithRetry(0);
    }

    /**
     * One attempt of the watch-list check: stop if the activity is gone, use the in-memory list if
     * present, otherwise read the database on a new thread.
     */
    private void checkWatchListWithRetry(int retryCount) {
        if (destroyed || isFinishing()) {
            return;
        }
        if (hasWatchListInMemory()) {
            new StringBuilder()
                    .append("isHaveWatchList from memory, retryCount=")
                    .append(retryCount);
            openMainDelayed();
            return;
        }
        new Thread(() -> checkWatchListInBackground(retryCount)).start();
    }

    /**
     * Passing 0, 0 after finishing suppresses the exit animation for every route out of this
     * screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    routeToNextScreen();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        overridePendingTransition(0, 0);
        setContentView(R.layout.welcome);
        getWindow().setBackgroundDrawableResource(R.drawable.skin_bg_default);

        View rootView = findViewById(android.R.id.content);
        if (rootView instanceof ViewGroup) {
            ViewGroup innerRoot = (ViewGroup) rootView;
            if (innerRoot.getChildCount() > 0 && innerRoot.getChildAt(0) instanceof ViewGroup) {
                ViewGroup layoutRoot = (ViewGroup) innerRoot.getChildAt(0);
                for (int i = 0; i < layoutRoot.getChildCount(); i++) {
                    View child = layoutRoot.getChildAt(i);
                    child.setVisibility(View.GONE);
                }
            }
        }

        // bralalorApp is assigned here, before any use below, including resetSessionState.
        jsonMsg = getIntent().getStringExtra("json_msg");
        bralalorApp = getMyApp();

        // 处理支付宝回调
        Intent intent = getIntent();
        Uri uri = intent.getData();
        LogUtil.i("WelcomeActivity", "onCreate() - uri: " + (uri != null ? uri.toString() : "null"));

        if (uri != null) {
            String schemeSpecificPart = uri.getSchemeSpecificPart();
            LogUtil.i("WelcomeActivity", "onCreate() - schemeSpecificPart: " + (schemeSpecificPart != null ? schemeSpecificPart : "null"));

            // Everything after the first zfburl= becomes the callback URL, e.g. a?zfburl="abc"
            // yields abc once quotes are removed; the activity then finishes without touching
            // session state.
            if (schemeSpecificPart != null && schemeSpecificPart.contains("zfburl=")) {
                String callbackUrl = schemeSpecificPart.substring(schemeSpecificPart.indexOf("zfburl=") + 7);
                // 移除可能的引号
                callbackUrl = callbackUrl.replaceAll("\"", "");
                LogUtil.i("WelcomeActivity", "onCreate() - zfburl found, callbackUrl: " + callbackUrl);

                Intent zfbintent = new Intent(this, AliPayMoneyManageActivity.class);
                zfbintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                zfbintent.putExtra("zfbappurl", callbackUrl);
                LogUtil.i("WelcomeActivity", "onCreate() - starting AliPayMoneyManageActivity with callbackUrl");
                startActivity(zfbintent);
                finish();
                return;
            } else {
                LogUtil.i("WelcomeActivity", "onCreate() - uri exists but no zfburl parameter found");
            }
        } else {
            LogUtil.i("WelcomeActivity", "onCreate() - no uri in intent, continuing normal flow");
        }

        // Until share_pref_privacy_prompt is 1, the logged-out screen opens and neither the
        // session reset nor routing runs.
        if (bralalorApp.getIntValue("share_pref_privacy_prompt", 0) != 1) {
            final Intent intentLogin = new Intent(WelcomeActivity.this, MainActivityNotLogin.class);
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentLogin.putExtra("json_msg", jsonMsg);
            if (bralalorApp.isAccountDeleted) {
                intentLogin.putExtra("isShowAgreementAndPrivacy", true);
            }
            startActivity(intentLogin);
            finish();
        }else {
            resetSessionState();

            // A lookup failure for this app's own package becomes a RuntimeException, ending the
            // launch.
            final ApplicationInfo appInfo;
            try {
                appInfo = getPackageManager()
                        .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }

            // metaData is dereferenced directly, so the manifest must declare meta-data; the empty
            // default covers only a missing key.
            final String baiDuStatCollectId = appInfo.metaData.getString("BaiduMobAd_STAT_ID", "");
            LogUtil.e("BaiDuStatCollect  - BaiduMobAd_STAT_ID  " + baiDuStatCollectId);
            if (bralalorApp.getIntValue("share_pref_privacy_prompt", 0) == 1) {
                XunOaidUtils.getOaid(bralalorApp);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // A late binding reply still reaches prepareEntrance, but the destroyed flag stops it at
        // checkWatchListWithRetry, and clearing both handlers drops anything already posted.
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (bindPhoneHandler != null) {
            bindPhoneHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Marks the app as foreground before the super call; when share_pref_privacy_agree is 1 it
        // calls c.o with its exceptions swallowed, then posts a websocket-state check on the
        // connect channel.
        bralalorApp.isCurrentRunningForeground = true;
        super.onResume();
        if (bralalorApp.getIntValue("share_pref_privacy_agree", 0) == 1) {
            try {
                c.o(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.check.websocket.state"));
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
