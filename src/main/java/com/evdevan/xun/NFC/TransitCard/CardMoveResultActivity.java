/*
 * Shows the outcome of a card move in or out and decides where to go next. startResult packs the
 * result code, type, from and an optional interrupt text into the intent. onCreate picks the icon,
 * title, body and button text from the code and the type, and sends one E2E event each time it
 * runs. Code 0 is success, -1 offers a retry, -2 is an interruption, -3 and -4 have their own
 * texts, and any other code shows the generic failure text.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.ClickUtils;

public class CardMoveResultActivity extends NfcNormalActivity {
    private SeCard seCard;
    int cardType;
    int resultCode;

    public static void startResult(Context context, int issueResult, int type, String from, String interruptContent) {
        Intent intent = new Intent(context, CardMoveResultActivity.class);
        intent.putExtra("result_code", issueResult);
        intent.putExtra("type", type);
        //from 只是为了进入该界面接口按钮返回返回区分不同 ，没有其他作用
        intent.putExtra("from", from);

        intent.putExtra("interrupt_content", interruptContent);
        context.startActivity(intent);
    }

    /**
     * Both the back key and the back button end up here. After an interruption (-2) started from
     * CardMoveActivity, the screen just finishes. Any other interruption opens CardManagerActivity
     * with "nothing_to_do", and every other code opens it with "card_update".
     */
    private void finishWithResult() {
        if (resultCode == -2) {
            if ("CardMoveActivity".equals(getIntent().getStringExtra("from"))) {
                finish();
            } else {
                Intent intent = new Intent(this, CardManagerActivity.class);
                intent.putExtra("action", "nothing_to_do");
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, CardManagerActivity.class);
            intent.putExtra("action", "card_update");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_apply_result);
        seCard = getMyApp().curSelectTransCard;
        cardType = getIntent().getIntExtra("type", 0);
        // A missing result_code reads as 0, so the success screen is shown. A cardType other than
        // 2 shows the move-out texts.
        resultCode = getIntent().getIntExtra("result_code", 0);

        findViewById(R.id.action_bar_back_button).setOnClickListener(view -> finishWithResult());
        ImageView cardImage = findViewById(R.id.card_move_card_image);
        Glide.with(this).load(seCard.getCardFace()).into(cardImage);

        TextView returnPage = findViewById(R.id.card_move_apply_button);
        returnPage.setOnClickListener(rootView -> {
            // Taps that ClickUtils reports as too fast are dropped, so one press cannot start two
            // screens.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Code -1 starts a new TransitCardIssueActivity with the same type and no from extra,
            // then closes. Every other code, success included, leaves through finishWithResult.
            if (resultCode == -1) {
                Intent intent = new Intent(this, TransitCardIssueActivity.class);
                intent.putExtra("type", cardType);
                startActivity(intent);
                finish();
            } else {
                finishWithResult();
            }
        });

        ImageView imageView = findViewById(R.id.apply_result_image);
        TextView title, content, titleBar;
        title = findViewById(R.id.apply_result_title);
        content = findViewById(R.id.apply_result_content);
        titleBar = findViewById(R.id.action_bar_title);
        if (cardType == 2) {
            titleBar.setText(R.string.bus_key);
        } else {
            titleBar.setText(R.string.card_moving_out);
        }

        if (resultCode == 0) {
            imageView.setImageResource(R.drawable.success_icon);
            returnPage.setText(R.string.card_move_return);
            if (cardType == 2) {
                title.setText(R.string.move_in_progress);
                content.setText(R.string.move_in_progress_content);
                sendE2EAction(NfcNormalActivity.NFC_ACTION_MOVE_IN_SUCCESS, NfcNormalActivity.NFC_TYPE_TRANSIT, seCard.getId());
            } else {
                title.setText(R.string.move_out_progress);
                content.setText(R.string.move_out_progress_content);
                sendE2EAction(NfcNormalActivity.NFC_ACTION_MOVE_OUT_SUCCESS, NfcNormalActivity.NFC_TYPE_TRANSIT, seCard.getId());
            }
        } else {
            imageView.setImageResource(R.drawable.failure_icon);
            if (cardType == 2) {
                title.setText(R.string.move_in_failed);
                sendE2EAction(NfcNormalActivity.NFC_ACTION_MOVE_IN_FAILED, NfcNormalActivity.NFC_TYPE_TRANSIT, seCard.getId());
            } else {
                title.setText(R.string.move_out_failed);
                sendE2EAction(NfcNormalActivity.NFC_ACTION_MOVE_OUT_FAILED, NfcNormalActivity.NFC_TYPE_TRANSIT, seCard.getId());
            }
            // Codes -2, -3 and -4 show their cause with a finish label. Any other failure code,
            // including -1, shows the generic text with a retry label.
            if (resultCode == -2) {
                content.setText(R.string.move_in_failed_interrupt_content);
                returnPage.setText(R.string.card_issue_finish);
            } else if (resultCode == -3) {
                content.setText(R.string.card_exist_blacklist_content);
                returnPage.setText(R.string.card_issue_finish);
            } else if (resultCode == -4) {
                content.setText(R.string.card_exceed_limit_content);
                returnPage.setText(R.string.card_issue_finish);
            } else {
                content.setText(R.string.move_in_failed_content);
                returnPage.setText(R.string.move_return_retry);
            }
        }

        String interruptContent = getIntent().getStringExtra("interrupt_content");
        // 显示中断弹窗
        if (!TextUtils.isEmpty(interruptContent)) {
            showInterruptDialog(interruptContent);
        }

    }
}
