/*
 * Shows one transit card's face, number and balance, and offers recharge, return and transfer-out
 * actions. The card is read from the app-wide curSelectTransCard. onCreate wires the views and
 * calls refreshCard, which runs updateCardContent in the background. That method calls the SDK's
 * updateContent and then posts either an error or refreshCardInfo back with runOnUiThread. onRetry
 * and an onNewIntent carrying action "card_recharge" repeat the same refresh. Recharge and return
 * first require a network connection and online mode. They then write the card back to
 * curSelectTransCard before starting the next screen.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welderex.wear.AuthState;
import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.SeCardStatus;
import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.text.DecimalFormat;

public class CardDetailActivity extends NfcNormalActivity {
    private SeCard mSeCard;
    View cardInfoLayout;
    View.OnClickListener returnClickListener=rootView->onReturnClick(rootView);
    ImageView cardFaceView;
    TextView cardNumberText, balanceText, rechargeButton,transferOutButton;
    RelativeLayout rechargeLayout;
    ImageButton backButton;

    /**
     * Package-level accessor that lets ReturnDialogListener read the card of the activity that
     * created it.
     */
    static SeCard getSeCard(CardDetailActivity activity) {
        return activity.mSeCard;
    }

    /**
     * The balance is in hundredths of the unit: 1234 becomes "12.34", 5 becomes "0.05" and -250
     * becomes "-2.50".
     */
    private String formatBalance(int balance) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(balance / 100.0);
    }

    /**
     * Checks run in order. No network shows no_net, offline mode shows set_phone_offline, and
     * either case returns before any dialog opens.
     */
    private void onReturnClick(View rootView) {

        if (!ToolUtils.isNetworkAvailable(myApp)) {
            ToastUtil3.showToast(this, getString(R.string.no_net));
            return;
        }
        if (!ToolUtils.isOnLine(myApp)){
            ToastUtil3.showToast(this, getString(R.string.set_phone_offline));
            return;
        }
        // The two card ids LNT_MOT_GUANGZHOU and SPTC_MOT get a single-button notice with no click
        // listener. Every other card gets a confirm dialog whose right button is handled by
        // ReturnDialogListener.
        if ("LNT_MOT_GUANGZHOU".equals(mSeCard.getId()) ||"SPTC_MOT".equals(mSeCard.getId())) {
            String content;
            if ("LNT_MOT_GUANGZHOU".equals(mSeCard.getId())) {
                content=getString(R.string.return_guangzhou_card);
            }else{
                content=getString(R.string.return_shanghai_card);
            }
            MiCustomDialog dialog = new MiCustomDialog.Builder(this).setTitle(getString(R.string.notify)).setTvContent(content).setRightText(getString(R.string.got_it)).setOnlyBotton(true).setTouchOutsideCancel(false).create();
            dialog.show();

        }  else {
            MiCustomDialog dialog = new MiCustomDialog.Builder(this).setTitle(getString(R.string.notify)).setTvContent(getString(R.string.card_return_warning)).setRightText(getString(R.string.card_manger_return)).setLeftText(getString(R.string.cancel)).setClickListener(new ReturnDialogListener(this)).setTouchOutsideCancel(false).create();
            dialog.show();
        }
    }

    /**
     * Shown when updateContent throws. showUpdateFailure shows the same text for a response that
     * is not successful.
     */
    private void showUpdateError() {
        String content = getString(R.string.refresh_card_error);

        pd.showFailure(content);
    }

    private void showUpdateFailure() {
        String content = getString(R.string.refresh_card_error);
        pd.showFailure(content);
    }

    private void refreshCardInfo() {
        // Runs on the UI thread, and only after a successful update.
        cardInfoLayout.setVisibility(View.VISIBLE);

        //支持过卡，并且手表支持 才增加回切
        if (mSeCard.isSupportTransferOut()&&myApp.getCurWatchConfigData().isNfc_transfer()){
            transferOutButton.setVisibility(View.VISIBLE);
        }else{
            transferOutButton.setVisibility(View.GONE);
        }

        // Dismissed before the content check, so the loading state also ends when the card has no
        // content.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (mSeCard.getContent() == null) {
            LogUtil.i("CardDetailActivity", "updateDefaultCard: mSeCard.getContent() == null");
            return;
        }
        // For any status other than ACTIVE, the balance shows "--.--" with a status toast.
        // Statuses that statusMessage does not list give an empty toast text.
        if (mSeCard.getContent().getStatus() != SeCardStatus.ACTIVE) {
            ToastUtil3.showToast(getApplicationContext(), statusMessage(mSeCard.getContent().getStatus()));
            balanceText.setText("--.--");
        } else {
            balanceText.setText(getString(R.string.card_balance_amount, formatBalance(mSeCard.getContent().balance)));
        }

        if (AuthState.needsCardNumberFormat(mSeCard)) {
            cardNumberText.setText(AuthState.formatCardNumber(mSeCard.getContent().cardNumber));
        } else {
            cardNumberText.setText(mSeCard.getContent().cardNumber);
        }
    }

    /**
     * Kept off the main thread by refreshCard. Every branch hands its UI work back with
     * runOnUiThread, because views may be touched only on the UI thread.
     */
    private void updateCardContent() {
        BaseResponse response;
        try {
            response = mSeCard.updateContent();
        } catch (Exception e) {
            LogUtil.i("CardDetailActivity", "updateDefaultCard: exception " + e.getMessage());

            runOnUiThread(() -> showUpdateError());
            return;
        }
        if (!response.isSuccess()) {
            runOnUiThread(() -> showUpdateFailure());
            return;
        }
        // AuthState's adjustment runs before the UI refresh, so refreshCardInfo reads the adjusted
        // content.
        if (AuthState.needsCardNumberFormat(mSeCard)) {
            AuthState.fixContent(mSeCard);
        }
        runOnUiThread(() -> refreshCardInfo());
    }

    private String statusMessage(SeCardStatus status) {
        String msg = "";
        // Maps DATA_ILLEGAL and both date states to one text, INVALID and LOCKED to another, and
        // IN_BLACKLIST and NEGATIVE to their own texts. Any other status, ACTIVE included, returns
        // "".
        if (status == SeCardStatus.DATA_ILLEGAL || status == SeCardStatus.END_DATE_INVALID || status == SeCardStatus.START_DATE_INVALID) {
            msg = this.getString(R.string.card_status_invalid);
        } else if (status == SeCardStatus.IN_BLACKLIST) {
            msg = this.getString(R.string.card_status_on_blacklist);
        } else if (status == SeCardStatus.INVALID || status == SeCardStatus.LOCKED) {
            msg = this.getString(R.string.card_status_invalid_expired);
        } else if (status == SeCardStatus.NEGATIVE) {
            msg = this.getString(R.string.card_network_negative);
        }
        return msg;
    }

    private void refreshCard() {
        // With no selected card, no loading state is shown and no update starts.
        if (mSeCard == null) return;
        pd.show();
        pd.setLoadingText(getString(R.string.refresh_card_ing));

        runOnBackground(() -> updateCardContent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_card_management);

        // onCreate dereferences this card directly, so curSelectTransCard must be set before this
        // screen starts.
        mSeCard = getMyApp().curSelectTransCard;
        cardFaceView = findViewById(R.id.card_icon);
        cardInfoLayout = findViewById(R.id.card_info_layout);
        Glide.with(this).load(mSeCard.getCardFace()).into(cardFaceView);
        cardNumberText = findViewById(R.id.card_number_tv);
        balanceText = findViewById(R.id.balance_amount);
        rechargeButton = findViewById(R.id.recharge_btn);
        rechargeButton.setOnClickListener(rootView -> {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(this, getString(R.string.no_net));
                return;
            }
            if (!ToolUtils.isOnLine(myApp)){
                ToastUtil3.showToast(this, getString(R.string.set_phone_offline));
                return;
            }
            // Only an ACTIVE card with content opens OpenCardRechargeActivity in recharge_mode 0.
            // A card without content is reported with the NEGATIVE message.
            if (mSeCard.getContent() != null && mSeCard.getContent().getStatus() == SeCardStatus.ACTIVE) {
                getMyApp().curSelectTransCard = mSeCard;
                Intent mintent = new Intent(this, OpenCardRechargeActivity.class);
                mintent.putExtra("recharge_mode", 0);
                startActivity(mintent);
            } else{
                balanceText.setText("--.--");
                Toast.makeText(getApplicationContext(),
                        statusMessage(mSeCard.getContent() == null ? SeCardStatus.NEGATIVE : mSeCard.getContent().getStatus()), Toast.LENGTH_LONG).show();
            }

        });
        rechargeLayout = findViewById(R.id.recharge_layout);
        rechargeLayout.setOnClickListener(rootView -> {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(this, getString(R.string.no_net));
                return;
            }
            if (!ToolUtils.isOnLine(myApp)){
                ToastUtil3.showToast(this, getString(R.string.set_phone_offline));
                return;
            }
            // Same checks as the recharge button, but a valid card opens RechargeOrderActivity
            // with its id as "chooseCard".
            if (mSeCard.getContent() == null || mSeCard.getContent().getStatus() != SeCardStatus.ACTIVE) {
                balanceText.setText("--.--");
                Toast.makeText(getApplicationContext(),
                        statusMessage(mSeCard.getContent() == null ? SeCardStatus.NEGATIVE : mSeCard.getContent().getStatus()), Toast.LENGTH_LONG).show();

            } else {
                getMyApp().curSelectTransCard = mSeCard;
                Intent mIntent = new Intent(this, RechargeOrderActivity.class);
                mIntent.putExtra("chooseCard", mSeCard.getId());
                startActivity(mIntent);
            }

        });
        backButton = findViewById(R.id.action_bar_back_button);
        backButton.setOnClickListener(rootView -> finish());
        TextView cardName = findViewById(R.id.action_bar_title);
        cardName.setText(mSeCard.getName());
        findViewById(R.id.card_no_layout).setOnClickListener(rootView -> {
            // Nothing is copied until content with a card number has loaded. The clip label is the
            // package name.
            if (mSeCard.getContent() == null || mSeCard.getContent().cardNumber == null) return;
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getPackageName(), mSeCard.getContent().cardNumber);
            clipboard.setPrimaryClip(clip);
            ToastUtil3.showToast(getApplicationContext(), getString(R.string.account_copy_ok));
        });

        RelativeLayout returnLayout = findViewById(R.id.return_layout);

        // 1.手表支持回退
        if (myApp.getCurWatchConfigData().isNfc_return()){
            if (mSeCard.isSupportReturnCard()) {
                // 支持退卡
                returnLayout.setOnClickListener(returnClickListener);
            } else {
                if ("LNT_MOT_GUANGZHOU".equals(mSeCard.getId())||"SPTC_MOT".equals(mSeCard.getId())) {
                    returnLayout.setOnClickListener(returnClickListener);
                } else {
                    returnLayout.setVisibility(View.GONE);
                }
            }
        }else{
            // 手表不支持
            returnLayout.setVisibility(View.GONE);
        }

        // Assigned before refreshCard, because the posted refreshCardInfo sets this button's
        // visibility.
        transferOutButton=findViewById(R.id.transfer_out);
        transferOutButton.setOnClickListener(rootView -> {
            Intent intent = new Intent(this, CardMoveActivity.class);
            // Type 3 opens CardMoveActivity in move-out mode.
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        refreshCard();
    }


    @Override
    public void onRetry() {
        refreshCard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = "nothing_to_do";
        if (intent != null) {
            // A missing extra leaves action null, which is only logged.
            action = intent.getStringExtra("action");
        }
        LogUtil.i("CardDetailActivity", "onNewIntent: " + action);
        if ("card_recharge".equals(action)) {
            refreshCard();
        }
    }
}
