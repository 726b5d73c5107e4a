/*
 * Serves as a test screen for watch NFC card functions, with each button starting one action.
 * Cloud requests go out through the app's net service, and replies come back through doCallBack on
 * this class. ESE sync runs through Facade on an IO thread, and its result is handled on the main
 * thread. Card-ID reads run on a cached thread pool and report through showToast. The executor,
 * subscriptions and progress dialog are created in onCreate and released in onDestroy, so every
 * click handler relies on onCreate having finished.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import rx.subscriptions.CompositeSubscription;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DebugToast;
import com.welderex.wear.MainThreadSchedulers;
import com.welderex.wear.SettingsStore;
import rx.Observable;
import rx.Subscription;
import com.welderex.wear.ToastHelper;
import rx.schedulers.Schedulers;
import com.bralalor.client.mitsmsdk.ApduExecutorImpl;
import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.entity.CardInfoManager;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.NorlaTixService;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.terminal.response.ScResponse;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.NFC.DoorCard.DoorCardIssueActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONObject;

public class TransitCardMainActivity extends NormalActivity implements CloudCallback {

    /**
     * Replaced in onPostExecute by the list each finished scan task returns.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    private boolean busy = false;
    /**
     * Holds the syncEse subscription so onDestroy can unsubscribe it and stop results reaching a
     * destroyed activity.
     */
    CompositeSubscription subscriptions;
    /**
     * Cached pool that runs blocking card reads off the main thread; onDestroy calls shutdownNow,
     * which interrupts reads still running.
     */
    ExecutorService executor;
    private EditText ipInput;
    /**
     * Filled from the stored "curCplc" value at startup and from CPLC replies in doCallBack.
     */
    EditText cplcInput;
    private TextView resultView;
    private ProgressBar progressBar;
    private WifiScanTask scanTask;
    private ProgressDialog progressDialog;
    CardInfoManager cardInfoManager;

    /**
     * A null response gives the text "null" instead of throwing; otherwise the success flag,
     * result code and message are joined into one line.
     */
    private String describeResponse(BaseResponse response) {
        return response == null ? "null" : "success:" + response.isSuccess() + ", resultCode:" + response.mResultCode + ", msg:" + response.mMsg;
    }

    /**
     * Opens the card's terminal, sends two APDUs in a fixed order, and toasts the second response
     * as hex. Returns true only if both transmits finish without IOException or
     * InterruptedException. The terminal is closed in finally on every path. It blocks, so callers
     * run it through submitTask, and showToast lets it report from a worker thread.
     */
    private boolean readCardCode(CardInfo cardInfo) {
        boolean result = false;
        IScTerminal  mTerminal = cardInfo.getTerminal();
        try {
            mTerminal.open();
            String hexApduSelect = "00A4040008A00000015100000000";
            String hexApduGetCardId = "80CA00E0";
            byte[] apdu = Coder.hexStringToBytes(hexApduSelect);
            // The first response is not checked, so the second command is sent even if this one
            // was rejected.
            mTerminal.transmit(apdu);
            apdu = Coder.hexStringToBytes(hexApduGetCardId);
            ScResponse response = mTerminal.transmit(apdu);
            byte[] bytes = response.toBytes();
            // The whole response byte array is converted, not a parsed field.
            String cardId = Coder.bytesToHexString(bytes);
            showToast(new StringBuilder().append("issued card code : ").append(cardId).toString());
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
        } catch (InterruptedException e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            mTerminal.close();
        }
        return result;
    }

    /**
     * The returned Future is discarded, so an exception escaping the runnable is held in it and
     * never reported.
     */
    private void submitTask(Runnable runnable) {
        executor.submit(runnable);
    }

    /**
     * Sends a cloud message to the focused watch's eid. The payload carries sub_action 806 and the
     * current user's eid as "teid", and the reply is routed to doCallBack, which matches the same
     * sub_action. If the net service is null, nothing is sent and the user sees nothing.
     */
    private void requestCplc(){
        JSONObject plObj = new JSONObject();
        plObj.put("sub_action", 806);
        plObj.put("teid", getMyApp().getCurUser().getEid());
        String teid = getMyApp().getCurUser().getFocusWatch().getEid();
        final int sn = TimeUtil.generateMsgSN();

        if(getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendCloudMessage(teid,sn, plObj, 200000, false, this);
        }
    }

    /**
     * Runs Facade.syncEse with a CardInfo of type "DUMMY" on the IO scheduler and observes the
     * result on the main thread. The response is shown as a toast and in resultView.
     */
    private void syncEseCard() {
        Observable<BaseResponse> obs = Observable.fromCallable(new Callable<BaseResponse>() {
            @Override
            public BaseResponse call() throws Exception {
                Facade facade = Facade.getFacade(getApplicationContext());
                return facade.syncEse(CardInfoFactory.makeCardInfo("DUMMY", null));
            }
        }).subscribeOn(Schedulers.io()).observeOn(MainThreadSchedulers.mainThread());

        final Subscription obsr = obs.subscribe(new Facade.SimpleSubscriber<BaseResponse>("syncEse complete", "syncEse error occurred") {
            @Override
            public void onNext(final BaseResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(describeResponse(response));
                        resultView.setText(describeResponse(response));
                        // Cached Facade data is cleared only after a successful sync, so a failed
                        // sync leaves it in place.
                        if(response.isSuccess()){
                            Facade facade = Facade.getFacade(getApplicationContext());
                            facade.clearData();
                        }
                    }
                });

            }
        });

        subscriptions.add(obsr);
    }

    /**
     * Posts to the UI thread so worker threads, such as the card read, can call it directly.
     */
    public void showToast(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugToast.show(getApplicationContext(), message);
            }
        });
    }

    @Override
    public void doCallBack(JSONObject rlt, JSONObject param) {
        int cid = (int) param.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(param);
        switch (cid) {
            case 30012:
                if(rc == 1) {
                    JSONObject payLoad = (JSONObject) param.get("PL");
                    // A successful reply with no payload is ignored.
                    if (payLoad == null)
                        return;
                    int action = (int) payLoad.get("sub_action");
                    if(action == 806){
                        // The CPLC is only shown in the input; it is not written back to the
                        // stored "curCplc" value.
                        String cplc = (String) payLoad.get("CPLC");
                        cplcInput.setText(cplc);
                    }
                } else if(rc == -200){
                    ToastHelper.show(this, "TimeOut.");
                } else {
                    ToastHelper.show(this, "Connect failed.");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            LogUtil.e("TransitMainActivity onActivityResult.");
            LogUtil.e("onActivityResult : " + data.getStringExtra("pass_through"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_transit_main);
        executor = Executors.newCachedThreadPool();

        // Sets the static device model from the focused watch before any Facade call can run from
        // these handlers.
        BralalorApp.mDeviceModel = getMyApp().getCurUser().getFocusWatch().getDeviceType();
        subscriptions = new CompositeSubscription();
        cardInfoManager = CardInfoManager.getInstance(getApplicationContext());

        // 清除缓存，同步NFC卡列表。
        ((Button) findViewById(R.id.reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncEseCard();
            }
        });

        cplcInput = ((EditText)findViewById(R.id.et_cplc));
        String cplc = getMyApp().getStringValue("curCplc", "");
        cplcInput.setText(cplc);
        resultView = ((TextView)findViewById(R.id.tv_iservers_result));
        ipInput = (EditText)findViewById(R.id.input_ip);
        ipInput.setText("172.20.10.2");
        ((Button) findViewById(R.id.btn_set_ip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CPLC request goes out on every press, before and regardless of the IP check.
                // The IP is saved under "key_server_ip" only when isValidIp accepts it.
                requestCplc();

                DebugToast.setKeyboardVisible(getApplicationContext(),ipInput, false);
                String ip = ipInput.getText().toString();
                if(DebugToast.isValidIp(ip)){
                    SettingsStore.save(getApplicationContext(), "key_server_ip", ip);
                    showToast("ip is set");
                }else{
                    showToast("the format of IP is not correct");
                }
            }
        });

        // NFC卡管理。
        ((Button) findViewById(R.id.click2sync)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransitCardMainActivity.this,CardManagerActivity.class);
                // Adds a "pass_through" extra; this launch asks for no result, unlike the door
                // card launch.
                intent.putExtra("pass_through","11112222");
                startActivity(intent);
            }
        });

        // 门卡开卡。
        ((Button) findViewById(R.id.entry_transit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransitCardMainActivity.this,DoorCardIssueActivity.class);
                intent.putExtra("pass_through","11112222");
                startActivityForResult(intent, 0);
            }
        });

        // wifi 扫描
        ((Button) findViewById(R.id.btn_scan_wifi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling with true means the old task's onPostExecute does not run, so only
                // the newest scan writes resultView.
                if (scanTask != null) {
                    scanTask.cancel(true);
                    scanTask = null;
                }
                scanTask = new WifiScanTask();
                scanTask.execute();
                // The dialog is created at the end of onCreate, which has finished before any
                // click. It is dismissed in onPostExecute.
                progressDialog.show();
            }
        });

        progressBar = new ProgressBar(this);

        ((Button) findViewById(R.id.clear)).setOnClickListener(new View.OnClickListener() {
            // Clears Facade data, the stored access token and two derived keys. For example, a
            // stored curCplc of "ABC" deletes "ABCdefaultCard", and an IMEI of "123" deletes
            // "123NfcIssuedList". The key comes from the stored CPLC, not from the input field.
            @Override
            public void onClick(View v) {
                Facade facade = Facade.getFacade(getApplicationContext());
                facade.clearData();

                getMyApp().deletValue("accessToken");

                ToastHelper.show(getApplicationContext(), "TSM SDK已清除缓存。");

                String cplc = getMyApp().getStringValue("curCplc", "");
                getMyApp().deletValue(cplc + "defaultCard");

                String imeiNumber = getMyApp().getCurUser().getFocusWatch().getImei();
                getMyApp().deletValue(imeiNumber + "NfcIssuedList");
            }
        });

        ((Button) findViewById(R.id.button_get_cplc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCplc();
            }
        });

        ((Button) findViewById(R.id.button_read_card_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CardInfo of type "WHT" is built on the UI thread, then the blocking read runs
                // on the executor.
                final CardInfo cardInfo = CardInfoFactory.makeCardInfo("WHT", null);
                submitTask(new Runnable() {
                    @Override
                    public void run() {
                        readCardCode(cardInfo);
                    }
                });
            }
        });


        CheckBox se = (CheckBox) findViewById(R.id.cb_se);
        se.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking installs an ApduExecutorImpl in NorlaTixService's static setter, and
                // unchecking sets null. Registering the listener does not fire it, so the
                // checkbox's starting state installs nothing.
                if (isChecked) {
                    NorlaTixService.setApduExecutor(new ApduExecutorImpl(getApplicationContext()));
                } else {
                    NorlaTixService.setApduExecutor(null);
                }
            }
        });

        WebView webView = (WebView)findViewById(R.id.web_transit_add);
        webView.loadUrl("https://files.example/ad/Recharge_success.html");

        // Touches outside the spinner do not dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("开卡中");
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        executor.shutdownNow();
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies the task's own list in the background, waits one second, then lists SSIDs in
     * resultView and hides the progress indicators. Its scanResults field shadows the activity
     * field of the same name.
     */
    private class WifiScanTask extends AsyncTask<Void, Void, List<ScanResult>> {

        private List<ScanResult> scanResults = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<ScanResult> doInBackground(Void... params) {
            List<ScanResult> tmpList = new ArrayList<>();
            // Builds a separate list so the returned list is not the task's own field.
            if(scanResults != null) {
                for(ScanResult result : scanResults) {
                    tmpList.add(result);
                    new StringBuilder().append("doInBackground: wifi:").append(result);
                }
            }
            try {
                // The one-second pause ends early on interruption, which is swallowed, and the
                // copy is still returned.
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return tmpList;
        }

        @Override
        protected void onPostExecute(List<ScanResult> wifiList) {
            super.onPostExecute(wifiList);

            progressBar.setVisibility(View.GONE);
            // Inside this class the plain name scanResults resolves to the task's own field, so
            // the loop below reads that list, not wifiList.
            TransitCardMainActivity.this.scanResults = wifiList;
            String result = "";
            for (int i= 0 ; i < scanResults.size(); i++){
                // Each SSID ends with a newline; for example, "A" and "B" give "A\nB\n".
                result += scanResults.get(i).SSID + "\n";
                if(scanResults.get(i).SSID.equals("Demo_Cloud_5G")){
                }
            }
            resultView.setText(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
