/*
 * Performs the card return on a worker thread while showing a progress screen, then opens
 * CardResultActivity with the outcome. onCreate starts the return at once, and doReturnCard calls
 * the card's returnCard. A failure or exception goes straight to finishWithResult, while a success
 * first refreshes the issued transit cards and passes a callback that reports success. The result
 * can arrive while the screen is paused, so finishWithResult stores it in pendingResult,
 * resultCode and resultMsg, and onResume delivers it when it could not be delivered at once.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.NFC.DoorCard.CardResultActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class CardReturnActivity extends NfcNormalActivity {
    SeCard card;
    TextView statusText;
    private String interruptContent;
    /**
     * Starts as true so that a result arriving before the first onPause is delivered at once. It
     * is cleared in onPause and set again at the end of onResume.
     */
    boolean resumed = true;
    /**
     * Volatile because finishWithResult sets it on the worker thread while onResume reads it on
     * the UI thread.
     */
    volatile boolean pendingResult = false;
    int resultCode;
    String resultMsg;

    private void startReturn() {
        sendE2EAction(NFC_ACTION_RETURN_START, NFC_TYPE_TRANSIT, card.getId());
        runOnBackground(() -> doReturnCard());
    }

    /**
     * Reports success for code 0 and failure for any other code, then opens the result screen at
     * once if the activity is resumed. When it is paused, onResume later delivers the stored code,
     * message and interrupt content instead.
     */
    private void finishWithResult(int errCode, String errMsg) {
        sendE2EAction(errCode == 0 ? NFC_ACTION_RETURN_SUCCESS : NFC_ACTION_RETURN_FAILED, NFC_TYPE_TRANSIT, card.getId());
        resultCode = errCode;
        resultMsg = errMsg;
        pendingResult = true;
        if (resumed) {
            getMyApp().curSelectTransCard = card;
            Intent intent = new Intent(CardReturnActivity.this, CardResultActivity.class);
            intent.putExtra("card_name", card.getName());
            intent.putExtra("result_code", errCode);
            intent.putExtra("result_msg", errMsg);
            intent.putExtra("interrupt_content", interruptContent);
            startActivity(intent);
            finish();
        } else {
        }
    }

    private void onIssuedCardsUpdated(JSONObject response, JSONObject wearResponse) {
        finishWithResult(0, null);
    }

    private void doReturnCard() {
        BaseResponse result;
        try {
            // Any exception from returnCard becomes result code -1 with no message.
            result = card.returnCard(null);
        } catch (Exception e) {
            LogUtil.i("CardReturnActivity", "returnCard: Exception " + e.getMessage());
            finishWithResult(-1, null);
            return;
        }

        LogUtil.i("CardReturnActivity", "returnCard: " + result.mResultCode + " " + result.mMsg);
        if (result.isSuccess() && result.mResultCode == 0) {
            List<SeCard> seCardList = null;
            // A failure to read the issued cards is only logged, and the refresh then runs with an
            // empty list of IDs.
            try {
                seCardList = getMyApp().norlaTixService.getIssuedCardList(CardCategory.TRANSIT);
            } catch (AuthApiException e) {
                LogUtil.e("CardReturnActivity", "initAuthView: AuthApiException " + e.getMessage());
            }
            List<String> seCardIdList = new ArrayList<>();
            if (seCardList != null) {
                for (int i = 0; i < seCardList.size(); i++) {
                    seCardIdList.add(seCardList.get(i).getId());
                }
            }
            // Success is reported only through onIssuedCardsUpdated, which this refresh receives
            // as its callback.
            getIssuedTransitCardsAndUpdate(seCardIdList, this::onIssuedCardsUpdated);
        } else {
            finishWithResult(result.mResultCode, result.mMsg);
        }

    }

    @Override
    public void onBackPressed() {
        ToastUtil3.showToast(CardReturnActivity.this, getString(R.string.can_not_back_running));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_return);
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));
        card = getMyApp().curSelectTransCard;

        ImageView cardImage = (ImageView) findViewById(R.id.iv_card_image);
        Glide.with(this).load(card.getCardFace()).into(cardImage);
        ((TextView) findViewById(R.id.card_name)).setText(card.getName());
        ((ImageView) findViewById(R.id.iv_loading)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.begin_animation));

        statusText = (TextView) findViewById(R.id.tv_status);
        statusText.setText(R.string.in_return_process);

        ((TextView) findViewById(R.id.btn_cancel_return)).setText(getString(R.string.btn_cancel_return_process));
        startReturn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delivers a result that arrived while the activity was paused. The flag is cleared first
        // so the result is delivered only once.
        if (pendingResult) {
            pendingResult = false;
            getMyApp().curSelectTransCard = card;
            Intent intent = new Intent(CardReturnActivity.this, CardResultActivity.class);
            intent.putExtra("card_name", card.getName());
            intent.putExtra("result_code", resultCode);
            intent.putExtra("result_msg", resultMsg);
            intent.putExtra("interrupt_content", interruptContent);
            startActivity(intent);
            finish();
        }
        resumed = true;
    }

    @Override
    protected void showInterruptDialog(String content) {
        interruptContent = content;
        finishWithResult(-1, null);
    }
}
