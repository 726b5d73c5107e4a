/*
 * Issues a door card on a background thread and shows its progress or failure, handing off to
 * DoorCardIssueResultActivity on success. onCreate picks card_id from the type extra and starts
 * doIssueDoorCard. That method checks battery and data, fetches the supported door card list and
 * calls issue(), posting every UI change back with runOnUiThread. isIssuing and failedCode are
 * shared by the worker, the retry button, back handling and onResume. A bad data file ends the
 * screen with RESULT_OK and encrypted data with RESULT_CANCELED.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.NorlaTixService;
import com.miui.tsmclient.sesdk.MifareClassicOperation;
import com.miui.tsmclient.sesdk.MifareClassicTag;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class DoorCardAppIssueActivity extends NfcNormalActivity {
    private static final String TAG = "DoorCardAppIssueActivity";

    /**
     * Compared against SeCard.getId() in the supported list; the type extra decides which of the
     * three becomes card_id.
     */
    public static final String MIHOME_DOOR_CARD_ID = "66666-00211";
    public static final String BLANK_CARD_ID = "00000-00001";
    public static final String SIMULATE_CARD_ID = "99998-00001";

    /**
     * Negative codes stored in failedCode. doIssueFailed picks its message from them, and back and
     * retry handling pick the activity result from them. FAILED_CODE_NO_NETWORK is set only by
     * protocoVerError.
     */
    private static final int FAILED_CODE_NO_NETWORK = -1;
    private static final int FAILED_CODE_LOW_BATTERY = -2;
    private static final int FAILED_CODE_OTHER = -3;
    private static final int FAILED_CODE_DATA_EXCEPTION = -4;
    private static final int FAILED_CODE_REPEAT = -5;
    private static final int FAILED_CODE_DATA_ENCRYPTION = -6;


    NorlaTixService norlaTixService;

    /**
     * 0 while an attempt runs, 1 after success, -1 after failure. onBackPressed refuses to leave
     * while it is 0, and onResume forwards to the result screen when it is 1.
     */
    int isIssuing = 0;
    /**
     * Set by the worker once a supported card with card_id is found, and not cleared between
     * retries.
     */
    SeCard mCard = null;
    BralalorApp mApp;
    int type;

    Animation rotateAnim;
    ImageView loading, ivBack;
    View ly_content;
    TextView tvTips,tvContent,door_card_range_tv,door_card_issue_retry;
    String card_id;
    /**
     * Cleared in onPause. On success while hidden, the worker only sets isIssuing to 1, and
     * onResume performs the navigation instead.
     */
    boolean isVisible = true;
    private int failedCode;

    /**
     * Rounds dp to pixels. At density 2.75, 125dp gives 125*2.75+0.5 = 344.25, which is cast to
     * 344.
     */
    private int dip2px(float dipValue){
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void doIssueDoorCard(){
        // Moves the content block to 125dp from the top while issuing; doIssueFailed sets it to
        // 102dp.
        ConstraintLayout.LayoutParams  params  = (ConstraintLayout.LayoutParams) ly_content.getLayoutParams();
        params.topMargin = dip2px(125);

        // Resets the state and hides the back arrow so that system back shows a toast instead of
        // leaving mid-issue.
        isIssuing = 0;
        ivBack.setVisibility(View.GONE);
        runOnBackground(() -> {

            int battery = mApp.getCurUser().getFocusWatch().getBattery();
            // A battery at or below 5 fails the attempt only when the watch config enables the NFC
            // low-battery check.
            if (battery <= 5 && myApp.getCurWatchConfigData().isNfc_low_battery()) {
                LogUtil.e(TAG, " doIssueDoorCard : battery is low, battery = " + battery);
                runOnUiThread(() -> {
                    doIssueFailed(FAILED_CODE_LOW_BATTERY);
                });
                return;
            }

            String data_path = getIntent().getStringExtra("data_path");
            // Type 3 needs a data file. An empty path and the marker value ENCRYPTION each end the
            // attempt with their own code before any service call.
            if(type == 3){
                if(TextUtils.isEmpty(data_path)){
                    runOnUiThread(() -> {
                        doIssueFailed(FAILED_CODE_DATA_EXCEPTION);
                    });
                    return;
                }else if("ENCRYPTION".equals(data_path)){
                    runOnUiThread(() -> {
                        doIssueFailed(FAILED_CODE_DATA_ENCRYPTION);
                    });
                    return;
                }
            }
            List<SeCard> supportCardList = null ;
            boolean loginSuccess = false;
            boolean issueSuccess = false;
            try {
                // An AuthApiException leaves loginSuccess false, so the attempt ends with
                // FAILED_CODE_OTHER.
                supportCardList = getMyApp().norlaTixService.getSupportedCardList(CardCategory.DOOR);
                LogUtil.e(TAG, " doIssueDoorCard : supportDoorCardList size = " + supportCardList.size());
                loginSuccess = true;
            } catch (AuthApiException e) {
                LogUtil.e(TAG, " doIssueDoorCard : AuthApiException = " + e.getMessage());
            }
            // Default outcome for everything below; only the duplicate-card message changes it, to
            // FAILED_CODE_REPEAT.
            failedCode = FAILED_CODE_OTHER;
            if (loginSuccess) {
                // Takes the first card whose id equals card_id. If none matches, nothing is issued
                // and the attempt fails with the default code.
                for (SeCard card : supportCardList) {
                    if (card.getId().equals(card_id)) {
                        mCard = card;
                        LogUtil.e(TAG, " doIssueDoorCard : find MI Door Card");
                        break;
                    }
                }
                if (mCard == null) {
                    LogUtil.e(TAG, " doIssueDoorCard : mCard = null");
                } else {
                    LogUtil.e(TAG, " doIssueDoorCard : issue");
                    BaseResponse response = null;
                    int intType ;
                    if(type == 3){
                        intType = NFC_TYPE_DOOR_SIMULATE;
                        try {
                            // Tag data must be set before issue(). If the file cannot be read or
                            // parsed, the attempt ends as a data failure without issuing.
                            setMifareClassic(mCard);
                        } catch (IOException | JsonParseException e) {
                            LogUtil.i(TAG, "doIssueDoorCard: IOException "+e.getMessage());
                            runOnUiThread(() -> {
                                doIssueFailed(FAILED_CODE_DATA_EXCEPTION);
                            });
                            return;
                        }
                    }else{
                        intType = NFC_TYPE_DOOR;
                    }
                    sendE2EAction(NFC_ACTION_ISSUE_START, intType, mCard.getAid());
                    try {
                        // Any exception from issue() is logged and then handled like a null
                        // response, that is, as a failure.
                        response = mCard.issue(null);
                    } catch (Exception e) {
                        LogUtil.i(TAG, "doIssueDoorCard: Exception "+e.getMessage());
                    }
                    if (response == null || !response.isSuccess()) {
                        String msg = response == null ? "" : response.mMsg;
                        // -123 only marks the missing-response case in the log line.
                        int errorCode = response == null ? -123 : response.mResultCode;
                        // A card already present on the phone is detected by comparing the message
                        // with a fixed literal. Any other message keeps FAILED_CODE_OTHER.
                        if("该卡在本手机上已存在".equals(msg)){
                            failedCode = FAILED_CODE_REPEAT;
                        }
                        LogUtil.e(TAG, " issue doorcard failed. "+msg + " errorCode = "+errorCode);
                    } else {
                        LogUtil.e(TAG, " issue doorcard success.");
                        sendE2EAction(NFC_ACTION_ISSUE_SUCCESS, intType, mCard.getAid());
                        issueSuccess = true;
                        // Navigation runs on the UI thread. If the screen is paused, isIssuing = 1
                        // lets onResume do the same navigation later.
                        runOnUiThread(() -> {
                            isIssuing = 1;
                            if (isVisible) {
                                getMyApp().curSelectDoorCard = mCard;
                                Intent intent = new Intent(this, DoorCardIssueResultActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("cardAid", mCard.getAid());
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                }
            }

            // Reports failedCode for every path that gets here without success, including login
            // failure and no matching card. The early returns above report their own codes and
            // never reach this.
            if (!issueSuccess) {
                runOnUiThread(() -> {
                    doIssueFailed(failedCode);
                });
            }
        });
    }

    /**
     * Switches the screen to its failed state and shows the retry button. Low battery, data
     * exception and encryption failures set their own messages and send no failure event. Every
     * other code sends NFC_ACTION_ISSUE_FAILED with the card aid, or with an empty string when no
     * card was found.
     */
    private void doIssueFailed(int errorCode){
        ConstraintLayout.LayoutParams  params  = (ConstraintLayout.LayoutParams) ly_content.getLayoutParams();
        params.topMargin = dip2px(102);

        failedCode = errorCode;
        isIssuing = -1;
        ivBack.setVisibility(View.VISIBLE);
        loading.setImageResource(R.drawable.ic_face_error);
        rotateAnim.cancel();
        tvTips.setText(getString(R.string.issued_fail));
        door_card_range_tv.setVisibility(View.GONE);
        if(errorCode == FAILED_CODE_LOW_BATTERY){
            tvContent.setText(getString(R.string.low_battery));
        }else if(errorCode == FAILED_CODE_DATA_EXCEPTION){
            // For a bad data file the range link is shown. Retry then acts as the way out, because
            // doRetryIssue finishes with RESULT_OK for this code.
            door_card_range_tv.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.door_range_title));
            tvContent.setText(getString(R.string.door_range_tip));
        }else if(errorCode == FAILED_CODE_DATA_ENCRYPTION){
            tvContent.setText(getString(R.string.simulate_issue_failed_tips_2));
            // Relabelled OK because doRetryIssue finishes with RESULT_CANCELED for this code
            // instead of retrying.
            door_card_issue_retry.setText(getString(R.string.ok));
        }else{
            int intType;
            if(type == 3){
                intType = NFC_TYPE_DOOR_SIMULATE;
            }else{
                intType = NFC_TYPE_DOOR;
            }
            sendE2EAction(NFC_ACTION_ISSUE_FAILED, intType, mCard == null? "": mCard.getAid());
            if(errorCode == FAILED_CODE_REPEAT){
                tvContent.setText("该卡在本手机上已存在");
            }else{
                tvContent.setText(getString(R.string.issued_tips_1));
            }
        }
        door_card_issue_retry.setVisibility(View.VISIBLE);

    }

    /**
     * Network and battery are checked again first; if either fails, only the message changes and
     * the retry button stays. Data and encryption failures close the screen with their result
     * codes. Any other code restores the loading UI and reruns doIssueDoorCard.
     */
    private void doRetryIssue() {
        // 1 网络是否异常
        if (!ToolUtils.isNetworkAvailable(myApp)) {
            tvContent.setText(getString(R.string.issued_tips_1));
            return;
        }
        // 2 电量是否过低
        if (mApp.getCurUser().getFocusWatch().getBattery() <= 5 && myApp.getCurWatchConfigData().isNfc_low_battery()) {
            tvContent.setText(getString(R.string.low_battery));
            return;
        }
        if(failedCode == FAILED_CODE_DATA_EXCEPTION){
            setResult(RESULT_OK);
            finish();
        }else if(failedCode == FAILED_CODE_DATA_ENCRYPTION){
            setResult(RESULT_CANCELED);
            finish();
        }else {
            door_card_issue_retry.setVisibility(View.GONE);
            loading.setImageResource(R.drawable.ic_face_ing);
            loading.startAnimation(rotateAnim);
            tvTips.setText(getString(R.string.issuing));
            tvContent.setText(getString(R.string.issuing_tips));
            doIssueDoorCard();
        }

    }

    /**
     * Reads the whole file named by the data_path extra as text, parses it with Gson into a
     * MifareClassicTag and sets it on a MifareClassicOperation for the given card. A missing or
     * unreadable file throws IOException, and malformed JSON throws JsonParseException; the caller
     * turns both into FAILED_CODE_DATA_EXCEPTION.
     */
    private void setMifareClassic(SeCard mCard) throws IOException {

        String data_path = getIntent().getStringExtra("data_path");

        // 创建 MifareClassicOperation 实例
        MifareClassicOperation operation = new MifareClassicOperation(mCard);

        // 读取文件内容
        StringBuilder fileContent = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(data_path)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                fileContent.append(new String(buffer, 0, bytesRead));
            }
        }

        // 卡片数据含密钥，日志只记长度
        LogUtil.i(TAG," setMifareClassic  "+fileContent.length());
        // 解析 MifareClassicTag 数据
        MifareClassicTag mifareClassicTag = new Gson().fromJson(fileContent.toString(), MifareClassicTag.class);


        // 将 MifareClassicTag 数据应用到卡片中
        operation.setTag(mifareClassicTag);
    }

    /**
     * A protocol version mismatch is reported as FAILED_CODE_NO_NETWORK, which gets the generic
     * message and the failure event.
     */
    @Override
    public void protocoVerError(String version) {
        LogUtil.e(TAG,  " protocoVerError : "+version);
        doIssueFailed(FAILED_CODE_NO_NETWORK);
    }

    @Override
    public void onBackPressed() {
        // While issuing, back only shows a toast. Afterwards it sets the same activity result as
        // the back arrow before leaving.
        if(isIssuing == 0){
            ToastUtil3.showToast(DoorCardAppIssueActivity.this, getString(R.string.is_union_transit_card2));
        }else {
            if(failedCode == FAILED_CODE_DATA_EXCEPTION){
                setResult(RESULT_OK);
            }else if(failedCode == FAILED_CODE_DATA_ENCRYPTION){
                setResult(RESULT_CANCELED);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorcard_issue_activity);
        StatusBarUtil.changeStatusBarColor(this, getColor(com.kwad.sdk.R.color.white));
        mApp = (BralalorApp) getApplication();

        norlaTixService = mApp.norlaTixService;

        // The default type is 1. Any value other than 1 or 2 selects the simulated card id, but
        // only exactly 3 takes the data-file path in doIssueDoorCard.
        type = getIntent().getIntExtra("type", 1);
        ImageView title_ico = findViewById(R.id.iv_title_ico);
        TextView title_txt = findViewById(R.id.tv_title);
        if (type == 1) {
            title_ico.setImageResource(R.drawable.card_public_mihomekey);
            title_txt.setText(R.string.door_mi);
            card_id = MIHOME_DOOR_CARD_ID;
        }else if(type == 2){
            title_ico.setImageResource(R.drawable.nfc_bus_card);
            title_txt.setText(R.string.door_bus);
            card_id = BLANK_CARD_ID;
        }else {
            title_ico.setImageResource(R.drawable.card_simulateiden);
            title_txt.setText(R.string.simulate_identity_card);
            card_id = SIMULATE_CARD_ID;
        }

        loading = findViewById(R.id.iv_loading);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        loading.startAnimation(rotateAnim);
        ly_content = findViewById(R.id.ly_content);

        tvTips = findViewById(R.id.issued_title);
        tvContent = findViewById(R.id.issued_msg);

        door_card_range_tv = findViewById(R.id.door_card_range_tv);
        door_card_range_tv.setOnClickListener(view ->{
            startActivity(new Intent(this,SimulateRangeActivity.class));
        });
        door_card_issue_retry = findViewById(R.id.door_card_issue_retry);
        door_card_issue_retry.setOnClickListener(view -> doRetryIssue());
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> {
            if(failedCode == FAILED_CODE_DATA_EXCEPTION){
                setResult(RESULT_OK);
            }else if(failedCode == FAILED_CODE_DATA_ENCRYPTION){
                setResult(RESULT_CANCELED);
            }
            DoorCardAppIssueActivity.this.finish();
        });

        // The first attempt starts at once. The views and card_id must be set before this call
        // because the worker and doIssueFailed use them.
        doIssueDoorCard();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Picks up a success that happened while paused. mCard is non-null here, because isIssuing
        // becomes 1 only after issue() succeeded on a found card.
        if (isIssuing == 1) {
            LogUtil.i(TAG, " onResume : issue success, start DoorCardIssueResultActivity");

            getMyApp().curSelectDoorCard = mCard;
            Intent intent = new Intent(this, DoorCardIssueResultActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("cardAid", mCard.getAid());
            startActivity(intent);
            finish();
        }
        // Set after the check, so a success that arrives later is navigated by the worker itself.
        isVisible = true;
    }
}
