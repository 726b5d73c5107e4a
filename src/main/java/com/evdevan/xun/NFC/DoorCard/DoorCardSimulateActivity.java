/*
 * Runs the door-card simulation flow with the focused watch. Confirming a tip dialog starts a
 * 60-second timeout and sends status 0 through sendWatchCommand. Watch reports arrive as command
 * replies and as "connect" bus events, and both go to handleStatus. Error reports and timeouts
 * open DoorCardAppIssueActivity with an empty path, while sub_action 812 supplies a key that
 * getCardData turns into a downloaded file whose path is passed on. The main-looper handler holds
 * the pending timeout, and an OK result from the issue screen starts a new round.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.ToastUtil3;
import com.heytap.msp.mobad.api.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DoorCardSimulateActivity extends NfcNormalActivity {
    /**
     * Hidden until the user accepts the tip dialog, then made visible for the rest of the session.
     */
    TextView simulate_tip_tv;
    private static final String TAG = "DoorCardSimulateActivity";
    /**
     * Status codes carried in sub_action 810 payloads: 0 and 2 are flow steps and negative values
     * are failure or cancel outcomes.
     */
    private static final int STATUS_READ_SEND = 0;
    private static final int STATUS_READ_CONFIRM = 1;
    private static final int STATUS_READ_START = 2;
    private static final int STATUS_READ_CANCEL = -1;
    private static final int STATUS_READ_CARD_NOT_SUPPORT = -2;
    private static final int STATUS_READ_CARD_LOST = -3;
    private static final int STATUS_READ_ENCRYPTION = -4;
    private static final int STATUS_READ_UPLOAD_FAIL = -5;
    private static final int STATUS_READ_WATCH_NOT_SUPPORT = -6;
    private static final int STATUS_READ_TIME_OUT = -7;
    private static final int STATUS_READ_UNKNOWN = -8;
    private static final int STATUS_READ_HIGH_TEMPERATURE = -9;
    /**
     * Message codes for the handler only, unrelated to the status values above.
     */
    private static final int WHAT_TIME_OUT = 1;
    private static final int WHAT_HIGH_TEMPERATURE = 2;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    private static final String GET_DOWNLOAD_URL_URL = "https://app.example/fileserveross/nfc/download";

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can start activities or
     * finish directly.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TIME_OUT) {
                // Timeout fired: the watch is told to cancel and the user still gets the issue
                // screen, with no card data.
                sendE2EStatus(STATUS_READ_CANCEL);
                startIssue("");
            } else if (msg.what == WHAT_HIGH_TEMPERATURE) {
                ToastUtil3.showToast(DoorCardSimulateActivity.this, getString(R.string.nfc_door_card_simulate_temperature));
                finish();
            }
        }
    };

    private void handleStatus(JSONObject message) {
        // Messages without a payload are ignored; the casts below require the numeric fields to be
        // Integer, otherwise a ClassCastException is thrown.
        if (!message.containsKey("PL")) {
            return;
        }
        JSONObject payload = (JSONObject) message.get("PL");
        int subAction = (int) payload.get("sub_action");
        // 810: simulate status report
        if (subAction == 810) {
            int status = (int) payload.get("status");
            LogUtil.i(TAG, "handleStatus: " + status);
            switch (status) {
                case STATUS_READ_START:
                    handler.removeMessages(WHAT_TIME_OUT);
                    // The watch reports its own wait in seconds, replacing the earlier timeout;
                    // for example, time 30 schedules the timeout 30000 ms later.
                    int time = (int) payload.get("time");
                    handler.sendEmptyMessageDelayed(WHAT_TIME_OUT, time * 1000);
                    pd.setMessage(getString(com.evdevan.xun.R.string.progress_process_wait));
                    pd.show();
                    break;
                // All these failures cancel the timeout and open the issue screen with an empty
                // data path.
                case STATUS_READ_CARD_NOT_SUPPORT:
                case STATUS_READ_UPLOAD_FAIL:
                case STATUS_READ_WATCH_NOT_SUPPORT:
                case STATUS_READ_TIME_OUT:
                case STATUS_READ_UNKNOWN:
                case STATUS_READ_CARD_LOST:
                    handler.removeMessages(WHAT_TIME_OUT);
                    startIssue("");
                    break;
                case STATUS_READ_ENCRYPTION:
                    // Passes a marker string in place of a file path so the issue screen can tell
                    // this case apart.
                    startIssue("ENCRYPTION");
                    break;
                case STATUS_READ_CANCEL:
                    // Cancelled from the watch: close without opening the issue screen.
                    finish();
                    break;
                case STATUS_READ_HIGH_TEMPERATURE:
                    handler.removeMessages(WHAT_TIME_OUT);
                    // Deferred to the handler, which shows the temperature toast and finishes.
                    handler.sendEmptyMessage(WHAT_HIGH_TEMPERATURE);
                default:
                    break;
            }
        } else if (subAction == 812) {
            // 812: card data is ready for download under the given key
            handler.removeMessages(WHAT_TIME_OUT);
            String key = (String) payload.get("key");
            // The key is exchanged for a download URL on a background thread; see getCardData.
            getCardData(key);
        }
    }

    /**
     * Each call uses a fresh message serial and a 30000 ms wait; the reply goes back through
     * handleStatus, so a reply carrying 810 or 812 advances the flow like a bus event.
     */
    private void sendE2EStatus(int status) {
        JSONObject data = new JSONObject();
        data.put("sub_action", 810);
        data.put("status", status);
        String imei = getMyApp().getCurUser().getFocusWatch().getEid();
        int sn = TimeUtil.generateMsgSN();
        getMyApp().getNetService().sendWatchCommand(imei, sn, data, 30000, false,
                new CloudCallback() {
                    @Override
                    public void doCallBack(JSONObject objCmd, JSONObject objReply) {
                        handleStatus(objReply);
                    }
                });
    }

    private void showIssueTipsDialog() {
        String text = getString(R.string.nfc_door_card_simulate_continue);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //点击事件的响应
                startActivity(new Intent(DoorCardSimulateActivity.this, SimulateRangeActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(com.evdevan.xun.R.color.ai_list_item_title_nor));
                ds.setUnderlineText(false);
            }
        };
        String start = getString(R.string.nfc_door_card_simulate_dialog_message);
        // The span covers exactly the appended text: if start has 10 characters and text has 4,
        // the clickable range is 10 to 14.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(start + text);
        spannableStringBuilder.setSpan(clickableSpan,
                spannableStringBuilder.length() - text.length(),
                spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.nfc_door_card_simulate_dialog_title))
                .setTvContent(spannableStringBuilder)
                .setRightText(getString(com.evdevan.xun.R.string.ai_dafault_gotit))
                .setOnlyBotton(true)
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        // Accepting starts a 60-second timeout before asking the watch to begin
                        // reading.
                        simulate_tip_tv.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(WHAT_TIME_OUT, 1000 * 60);
                        sendE2EStatus(STATUS_READ_SEND);
                    }
                })
                .create()
                .show();

    }

    /**
     * The result is handled by the launcher registered in onCreate; data_path is empty,
     * "ENCRYPTION" or an absolute file path.
     */
    private void startIssue(String dataPath) {
        pd.dismiss();
        Intent intent = new Intent(this, DoorCardAppIssueActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("data_path", dataPath);
        mActivityResultLauncher.launch(intent);
    }

    /**
     * Two requests. First, an AES-encrypted key, Base64-encoded and followed by the token, is
     * posted to the endpoint, and the reply is decrypted to read data.url. Second, that URL is
     * fetched and streamed to a local file. Each handled failure switches to the UI thread and
     * opens the issue screen with an empty path.
     */
    public void getCardData(String key) {
        runOnBackground(() -> {
            try {
                JSONObject json = new JSONObject();
                json.put("key", key);
                // Flag 2 is Base64.NO_WRAP, so the token is appended to a single unbroken line.
                HttpWorks.HttpWorksResponse httpWorksResponse = HttpWorks.httpPost(GET_DOWNLOAD_URL_URL,
                        Base64.encodeToString(AESUtil.encryptAESCBC(json.toJSONString(), myApp.getAES_KEY(), myApp.getAES_KEY()), 2)
                                + myApp.getToken());
                if (!httpWorksResponse.isSuccess()) {
                    LogUtil.e(TAG, " GET_DOWNLOAD_URL_URL fail " + httpWorksResponse.errorMessage);
                    runOnUiThread(() -> startIssue(""));
                    return;
                }

                // The reply is decrypted with the network service key, not the key used to encrypt
                // the request.
                byte[] rb = AESUtil.decryptAESCBC(Base64.decode(httpWorksResponse.data, 2), myApp.getNetService().getNetKey(), myApp.getNetService().getNetKey());
                String result = new String(rb);
                LogUtil.e(TAG, " getVoiceMsgDownloadUrl onNext result : " + result);
                JSONObject resultJson = (JSONObject) JSONValue.parse(result);
                JSONObject data = (JSONObject) resultJson.get("data");
                String downloadUrl = (String) data.get("url");

                Request request = new Request.Builder()
                        .url(downloadUrl)
                        .build();
                // An IOException is only logged; the null response is then handled as a failed
                // download below.
                Response response = null;
                try {
                    response = new OkHttpClient().newCall(request)
                            .execute();
                } catch (IOException e) {
                    LogUtil.e(TAG, "execute: " + e.getMessage());
                }
                if (response == null || !response.isSuccessful()) {
                    LogUtil.e(TAG, " download card data fail ");
                    if (response != null) {
                        response.close();
                    }
                    runOnUiThread(() -> startIssue(""));
                    return;
                }

                // A fixed name in the app's external files directory, so each download overwrites
                // the previous one.
                File file = new File(myApp.getExternalFilesDir(null), "door_card_simulate_data.dat");
                // Both streams close automatically; the body is copied in 4096-byte chunks.
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {

                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    LogUtil.i(TAG, "onResponse: write fail " + e.getMessage());
                    runOnUiThread(() -> startIssue(""));
                    return;
                }
                // On success this activity finishes right after launching the issue screen, unlike
                // the failure paths.
                runOnUiThread(() -> {
                    startIssue(file.getAbsolutePath());
                    finish();
                });
            } catch (Throwable t) {
                // The lambda cannot throw checked exceptions, so any other Throwable escapes
                // unchecked; sneakyThrow always throws, and the outer throw only satisfies the
                // compiler.
                throw sneakyThrow(t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by the system back action also tells the watch to cancel.
        sendE2EStatus(STATUS_READ_CANCEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulate);
        StatusBarUtil.changeStatusBarColor(this, getColor(com.kwad.sdk.R.color.white));
        simulate_tip_tv = findViewById(R.id.simulate_tip_tv);
        findViewById(R.id.simulate_picture_detail_back).setOnClickListener(v -> {
            sendE2EStatus(STATUS_READ_CANCEL);
            finish();
        });
        showIssueTipsDialog();

        // The observer is bound to this activity's lifecycle; only simulate-status events are
        // parsed, and their json_msg has the same shape as a command reply.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, e -> {
            if (e.getEventName().equals("com.evdevan.xun.action.nfc.simulate.status")) {
                JSONObject json = (JSONObject) JSONValue.parse(e.getStringExtra("json_msg"));
                handleStatus(json);
            }
        });
        // OK from the issue screen restarts a round with a new 60-second timeout and status 0; a
        // cancel result closes this screen.
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                handler.sendEmptyMessageDelayed(WHAT_TIME_OUT, 1000 * 60);
                sendE2EStatus(STATUS_READ_SEND);
            } else if (result.getResultCode() == RESULT_CANCELED) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout so it cannot message the watch or launch the issue screen
        // after destruction.
        handler.removeMessages(WHAT_TIME_OUT);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
