/*
 * Shows the default transit card stored on a connected watch's secure element, and lets the user
 * recharge it or make it the default. onCreate reads the stored default id, binds the views and
 * calls sendLinkMsg. Once the device is linked, deviceLinked may first log in and run a one-time
 * "SYNC". It then calls syncDefaultCardFromCloud, which reconciles the cloud's default with local
 * storage before refreshCards reloads the list and updateCardInfo fills in the balance.
 * defaultCardId, selectedCard and the progress dialog pd are shared by the background tasks and
 * the UI-thread callbacks. Background tasks never touch views directly but post to runOnUiThread.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.beizi.ad.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welderex.wear.NfcTrackingHelper;
import com.welderex.wear.ToastHelper;
import com.welderex.wear.DebugToast;
import com.welderex.wear.CloudCallback;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.SeCardStatus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import com.miui.tsmclient.sesdk.NotSupportedException;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Screen for one selected transit card. Device-link callbacks from NfcNormalActivity drive
 * loading, and the activity-result codes 40 and 101 trigger a reload.
 */
public class DefaultCardDetailActivity extends NfcNormalActivity{
    FrameLayout overlayFrame;
    RelativeLayout errorLayout;
    RelativeLayout  emptyLayout;
    RelativeLayout  faqLayout;
    RelativeLayout  guideLayout;
    LinearLayout cardContentLayout;
    TextView titleText;
    ImageButton  backButton;
    ImageButton listButton;
    /**
     * Id of the default card for the current secure element, or "" when none is known. Empty shows
     * the "set default" hint and makes back navigation and balance loads toast a reminder. It is
     * written by onCreate, cloud sync, onActivityResult and the set-default button.
     */
    private String defaultCardId = "";
    /**
     * True from onResume until onStop. deviceDisconnected uses it to choose between showing the
     * error overlay and finishing. It starts true so that a disconnect before the first onResume
     * shows the overlay.
     */
    private boolean isFront = true;
    ImageView cardFaceImage;
    TextView cardNumberText;
    TextView  balanceText;
    RelativeLayout rechargeLayout;
    RelativeLayout openCardRechargeLayout;
    Button  setDefaultButton;
    RelativeLayout  defaultHintLayout;
    Button  cardListButton;
    Button  refreshButton;
    /**
     * Card shown on screen and acted on by the recharge and set-default buttons. It is null until
     * loadCardList finds at least one issued card.
     */
    private SeCard selectedCard;

    /**
     * Runs on a background thread via refreshCards. It fetches issued transit cards, caches them
     * on the app, picks selectedCard, switches the layouts, stores the ids locally and uploads the
     * list. On AuthApiException cards stays null, so the empty layout is shown and an empty id
     * array is saved.
     */
    private void loadCardList() {
        List<SeCard> cards = null ;
        List<String> ids = new LinkedList<>();
        SeCard matchedCard = null;
        try {
            cards = norlaTixService.getIssuedCardList(CardCategory.TRANSIT);
            getMyApp().issuedTransCardList = cards;
        }catch (AuthApiException e)
        {
            HandleAuexceptionInThead(e);
        }
        if (cards != null && cards.size() != 0) {
            for (SeCard card : cards) {
                // selectedCard is the card whose id matches the stored default, or, below, the
                // first card when no default is stored or none matches. The matched card is also
                // published on the app object.
                if (card.getId().equals(defaultCardId)) {

                    matchedCard = card;
                    selectedCard = card;
                    getMyApp().curSelectTransCard = selectedCard;
                }
                // Ids are gathered in SDK order, and isCardListChanged later compares the saved
                // list with the cloud list position by position, so order matters.
                ids.add(card.getId());
            }
            // With no stored default, or one that matches no issued card, the first issued card
            // is shown. An empty defaultCardId stays empty, which keeps the hint visible and the
            // back-navigation toast active.
            if (matchedCard == null || defaultCardId == null || defaultCardId.equals(""))//本地没有记录默认卡
            {
                selectedCard = cards.get(0);
            }

            // This method runs off the main thread, so every view change is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    cardContentLayout.setVisibility(View.VISIBLE);

                    if (defaultCardId == null || defaultCardId.equals("") )//卡列表没有默认卡，提示将其设置为默认卡
                    {
                        defaultHintLayout.setVisibility(View.VISIBLE);
                    }else{
                        defaultHintLayout.setVisibility(View.GONE);
                    }
                    RequestManager request = Glide.with(getApplicationContext());
                    // Glide is bound to the application context, and the placeholder stays until
                    // the card face image arrives.
                    request.load(selectedCard.getCardFace()).placeholder(2131233156).into(cardFaceImage);

                }
            });


            // The non-empty path leaves the progress dialog open here; updateCardInfo dismisses it
            // once the balance is loaded.
            updateCardInfo();
        } else {//当前手表SDK列表为空,就不需要更新默认卡了，
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyLayout.setVisibility(View.VISIBLE);
                    cardContentLayout.setVisibility(View.GONE);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });
        }
        // Runs on both branches, so an empty or failed fetch overwrites the saved list with [].
        // The back-navigation reminder then stops appearing.
        JSONArray idArray = new JSONArray();
        for(String id: ids){
            idArray.add(id);
        }
        saveIssuedListToLocal(idArray);
        // cards is passed on as fetched, which includes null after an auth failure.
        uploadCardList(cards);
    }
    /**
     * Shows the progress dialog and then loads the card list on a background thread. The dialog is
     * dismissed either in loadCardList's empty branch or at the end of updateCardInfo.
     */
    private void refreshCards() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd.setMessage(getString(2131758026));
                pd.show();
            }
        });

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                loadCardList();

            }
        });
    }

    /**
     * Fetches the cloud record and decides defaultCardId before reloading cards. On rc 1, a
     * non-empty cloud default_card wins only when isCardListChanged reports a difference;
     * otherwise the locally stored default is kept. An empty payload or empty cloud default leaves
     * defaultCardId unchanged. Any other rc clears it. Example: local default "A" with list [A,B]
     * against cloud "A" with [B,A] counts as changed, so "A" is stored again from the cloud.
     */
    private void syncDefaultCardFromCloud() {
        getIssuedCardsListFromCloud(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject curProfile, JSONObject rlt) {
                int rc = CloudBridgeUtil.getCloudMsgRC(rlt);
                if (rc == 1) { // 成功
                    JSONObject payload = (JSONObject) rlt.get("PL");
                    LogUtil.e("getInfoFromCloud : " + payload.toJSONString());
                    String curCplc = getMyApp().getStringValue("curCplc","");
                    // The default is stored per secure element under the key curCplc +
                    // "defaultCard", so each watch keeps its own default.
                    String defCardId = getMyApp().getStringValue(curCplc+"defaultCard","");
                    JSONArray localCardList = getIssuedListFormLocal();

                    if (!payload.isEmpty()) {
                        String cardListBase64 = (String) payload.get("card_list_default");
                        // card_list_default holds Base64 (no line wrapping) of a JSON object with
                        // default_card and card_list. The bytes are turned into a String with the
                        // platform default charset.
                        byte[] decodeBytes = Base64.decode(cardListBase64, Base64.NO_WRAP);
                        String jsonString = new String(decodeBytes);
                        JSONObject cardInfo = (JSONObject) JSONValue.parse(jsonString);
                        String defaultCard = (String) cardInfo.get("default_card");
                        JSONArray localInfo = (JSONArray) cardInfo.get("card_list");
                        if (defaultCard != null && !defaultCard.equals("")) {  //云端默认卡数据有效
                            // The stored default defCardId is compared here, not the field, so the
                            // field's current value does not affect the decision.
                            if (isCardListChanged(defCardId, defaultCard, localCardList, localInfo)) {
                                LogUtil.e("local is different from cloud.");
                                defaultCardId = defaultCard;//更新本地默认卡
                                getMyApp().setValue(curCplc+"defaultCard", defaultCardId);//本地保存
                            }else{
                                defaultCardId = defCardId;//加载本地数据，以本地为准
                            }
                        }
                    }
                    // The reload happens whether or not the payload carried data.
                    refreshCards();

                }else { //清除之前ESE的数据，重新获取
                    LogUtil.e("get cloud info failed,clear sdk and update from card.");
                    defaultCardId = ""; //置空
                    refreshCards();
                }
            }
        });
    }

    /**
     * Binds every view and click handler once, from onCreate, before the link flow can call back
     * into deviceLinked or deviceDisconnected. It also sets the progress message used while
     * linking.
     */
    private void initViews(){
        emptyLayout = findViewById(R.id.empty_tip_layout);
        cardListButton = findViewById(R.id.card_list_btn);
        // Both list buttons open the same list screen with request code 40. On return,
        // onActivityResult re-reads the default from storage and reloads.
        cardListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(DefaultCardDetailActivity.this, TransCardListActivity.class);
                startActivityForResult(intent,40);
            }
        });
        cardContentLayout = findViewById(R.id.default_card_content);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(getString(2131758092));
        listButton = findViewById(R.id.ib_right_btn);
        listButton.setBackgroundResource(2131232969);
        listButton.setVisibility(View.VISIBLE);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(DefaultCardDetailActivity.this, TransCardListActivity.class);
                startActivityForResult(intent,40);
            }
        });
        backButton = findViewById(R.id.ib_left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed: the reminder toast shows only when no default is set but
                // the saved issued list is non-empty.
                JSONArray ids = getIssuedListFormLocal();
                if (defaultCardId.equals("") && ids != null && ids.size() != 0)
                {
                    ToastHelper.show(getApplicationContext(),getString(2131758055));
                }
                finish();
            }
        });
        cardFaceImage = findViewById(R.id.card_face);
        cardNumberText = findViewById(R.id.card_number);
        balanceText  = findViewById(R.id.balance_tv);
        rechargeLayout = findViewById(R.id.recharge_layout);
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-active card cannot be recharged. The balance is blanked and its status
                // message shown, and getStatusMessage gives "" for statuses it does not list.
                if (selectedCard.getContent().getStatus() != SeCardStatus.ACTIVE){ //卡无效
                    balanceText.setText("--.--");
                    Toast.makeText(getApplicationContext(),getStatusMessage(selectedCard.getContent().getStatus()),Toast.LENGTH_LONG).show();
                    return;
                }

                // The app object is given the same card whose id is sent as chooseCard.
                getMyApp().curSelectTransCard = selectedCard;
                Intent payIntent = new Intent(DefaultCardDetailActivity.this, RechargeOrderActivity.class);
                payIntent.putExtra("chooseCard",selectedCard.getId());
                startActivity(payIntent);
            }
        });
        openCardRechargeLayout = findViewById(R.id.open_card_recharge_layout);
        openCardRechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCard.getContent().getStatus() != SeCardStatus.ACTIVE){ //卡无效
                    balanceText.setText("--.--");
                    Toast.makeText(getApplicationContext(),getStatusMessage(selectedCard.getContent().getStatus()),Toast.LENGTH_LONG).show();
                    return;
                }

                getMyApp().curSelectTransCard = selectedCard;
                Intent intent = new Intent(DefaultCardDetailActivity.this, OpenCardRechargeActivity.class);
                intent.putExtra("chooseCard",selectedCard.getId());
                intent.putExtra("recharge_mode",0);
                // Request code 101 makes onActivityResult show the dialog and reload the balance
                // after this screen returns.
                startActivityForResult(intent,101);
            }
        });
        defaultHintLayout = findViewById(R.id.default_hint_layout);
        setDefaultButton = findViewById(R.id.set_default_btn);
        // When the watch config's switch_nfc_doorcard flag is on, the set-default button is
        // hidden.
        if(getMyApp().getCurWatchConfigData().getSwitch_nfc_doorcard()){
            setDefaultButton.setVisibility(View.GONE);
        }else{
            setDefaultButton.setVisibility(View.VISIBLE);
        }
        setDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown on the UI thread, and activation runs in the background;
                // both outcomes dismiss the dialog afterwards.
                pd.show();
                runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // A tracking session is started here, tagged "1" or "0" for the activation
                        // result, and uploaded with the card name at the end when a net service
                        // exists.
                        NfcTrackingHelper.start();
                        NfcTrackingHelper.put("nfc_set_default", "set default");
                        if (selectedCard.activate()){
                            NfcTrackingHelper.put("nfc_set_default_result", "1");
                            String cardId = selectedCard.getId(); //选择的卡ID
                            String curCplc = getMyApp().getStringValue("curCplc","");
                            // With no curCplc the choice is not saved locally, but defaultCardId
                            // still changes, so the screen treats the card as default for this
                            // session.
                            if (!curCplc.equals("")) {
                                getMyApp().setValue(curCplc+"defaultCard", selectedCard.getId()); //本地保存
                            }
                            defaultCardId = cardId;
                            JSONArray localCardList = getIssuedListFormLocal();
                            List<String> localList = new LinkedList<>();
                            // The saved issued ids are copied into a list of Strings for the
                            // upload.
                            for(int i =0;i<localCardList.size();i++){
                                localList.add((String)localCardList.get(i));
                            }
                            uploadIssuedCardIds(localList,cardId,2,selectedCard.getId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // INVISIBLE rather than GONE keeps the button's space, so the
                                    // layout does not shift.
                                    setDefaultButton.setVisibility(View.INVISIBLE);
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    ToastHelper.show(getApplicationContext(),getString(2131758074));
                                }
                            });

                        }else {
                            NfcTrackingHelper.put("nfc_set_default_result", "0");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    ToastHelper.show(getApplicationContext(),getString(2131758073));
                                }
                            });
                        }

                        if (getMyApp().getNetService() != null){
                            getMyApp().getNetService().uploadNfcReport(NfcTrackingHelper.getReport(), selectedCard.getName());
                        }
                    }
                });
            }
        });
        faqLayout = findViewById(R.id.faq_layout);
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Both help rows open a fixed web page through an ACTION_VIEW intent, handled by
                // whatever app takes it.
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("https://app.watchvendor.example/nfc/faq.html");
                intent.setData(uri);
                startActivity(intent);
            }
        });
        guideLayout = findViewById(R.id.guide_layout);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("https://app.watchvendor.example/nfc/guide.html");
                intent.setData(uri);
                startActivity(intent);
            }
        });
        faqLayout.setVisibility(View.VISIBLE);
        guideLayout.setVisibility(View.VISIBLE);
        errorLayout = findViewById(R.id.nfc_reset_layout);
        overlayFrame = findViewById(R.id.overlay_frame);
        refreshButton = findViewById(R.id.card_list_refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-sends the link message, the same call onCreate uses to start the flow.
                sendLinkMsg();
            }
        });
        // Message for the initial link phase; refreshCards replaces it while loading.
        pd.setMessage(getString(2131758951));
    }

    /**
     * Shown from deviceLinked when no access token is stored. The left button closes the screen.
     * The right button logs in, then runs "SYNC" in the background; success records nfc_sync=1 and
     * syncs from the cloud, and failure toasts and finishes.
     */
    private void showSyncConfirmDialog(){
        new MiCustomDialog.Builder(this).setTitle(getString(2131758086))
                .setTvContent(getString(2131758085)).setTouchOutsideCancel(false).setClickListener(new MiCustomDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                DefaultCardDetailActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                logIn(new NfcNormalActivity.LoginCallback() {
                    @Override
                    public void onFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.show(getApplicationContext(),getString(2131757550));
                            }
                        });
                        // Login failure finishes right away, while the toast is posted to the UI
                        // thread.
                        finish();
                    }

                    @Override
                    public void onSuccess() {

                        runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                BaseResponse response = getMyApp().norlaTixService.invoke("SYNC",null);
                                LogUtil.e("nfc transitCard sync result : "+response.isSuccess());
                                if (response.isSuccess()){
                                    // Storing 1 lets later calls to deviceLinked skip the SYNC
                                    // step and go straight to the cloud sync.
                                    getMyApp().setValue("nfc_sync",1);
                                    syncDefaultCardFromCloud();
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.show(getApplicationContext(),getString(2131758141));
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onItemClick(@NonNull Object o) {

            }
        }).create().show();
    }
    /**
     * The balance is in hundredths and is shown with exactly two decimals: 1234 gives "12.34", -50
     * gives "-0.50" and 0 gives "0.00".
     */
    private String formatBalance(int balance){
        DecimalFormat format=new DecimalFormat("0.00");
        return format.format(balance *1.0/100);
    }
    /**
     * Maps a card status to its message. INVALID, LOCKED and NEGATIVE share one message, and
     * ACTIVE or any unlisted status yields "".
     */
    private String getStatusMessage(SeCardStatus status){
        String message ="";
        if (status == SeCardStatus.DATA_ILLEGAL || status == SeCardStatus.START_DATE_INVALID){ //无效卡
            message = getString(2131758075);
        }else if (status == SeCardStatus.END_DATE_INVALID){ //过期卡
            message = getString(2131758076);
        }else if (status == SeCardStatus.IN_BLACKLIST){ //黑名单卡
            message =  getString(2131758077);
        }else if (status == SeCardStatus.INVALID || status == SeCardStatus.LOCKED){ //无效卡
            message =  getString(2131758078);
        }else if (status == SeCardStatus.NEGATIVE){ //负数卡
            message =  getString(2131758078);
        }
        return message;
    }

    /**
     * Refreshes selectedCard's content in the background, then shows its balance and number. When
     * no issued card is selected, nothing runs and the progress dialog is left as it is.
     */
    private void updateCardInfo() {

            if (selectedCard != null && selectedCard.isIssued()) {
                runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Content is refreshed before the UI thread reads status, balance and
                            // card number from getContent.
                            selectedCard.updateContent();
                        } catch (NotSupportedException e) {
                            HandleIOexceptionInUpdateContent(e);
                        }

                        // The update continues even after a NotSupportedException, so the UI shows whatever
                        // content the card still holds.
                        if (DebugToast.isEnabled(selectedCard)) {
                            DebugToast.handle(selectedCard);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (selectedCard.getContent().getStatus() != SeCardStatus.ACTIVE){ //卡无效
                                    ToastHelper.show(getApplicationContext(),getStatusMessage(selectedCard.getContent().getStatus()));
                                    balanceText.setText("--.--");
                                }else{
                                    // The two-decimal balance string is inserted into a format
                                    // string resource.
                                    balanceText.setText(getString(2131760832,formatBalance(selectedCard.getContent().balance)));
                                }
                                if (DebugToast.isEnabled(selectedCard)) {
                                    cardNumberText.setText(getString(2131758056)+ DebugToast.formatCardNumber(selectedCard.getContent().cardNumber));
                                } else {
                                    cardNumberText.setText(getString(2131758056)+selectedCard.getContent().cardNumber);
                                }
                                // A missing default toasts a reminder on every balance load.
                                if(defaultCardId.equals("")){
                                    ToastHelper.show(getApplicationContext(),getString(2131758055));
                                }
                                if(pd!=null && pd.isShowing()){
                                    pd.dismiss();
                                }
                            }
                        });
                    }
                });
            }

    }
    /**
     * Returns true when the defaults differ, when the saved id list is null, when the sizes
     * differ, or when any position differs. The comparison is order-sensitive, so [A,B] against
     * [A,B] is false but against [B,A] is true. The parameter defaultCardId shadows the field.
     */
    private boolean isCardListChanged(String defaultCardId, String defaultCard, JSONArray localIds, JSONArray localInfo) {
        if (!defaultCardId.equals(defaultCard))//默认卡不同
        {
            return true;
        }
        if (localIds != null) {
            int local = localIds.size();
            int del = localInfo.size();
            if (local != del) {
                return true;
            }
            for (int i = 0; i < del; i++) {
                String ids = (String) localIds.get(i);
                String id = (String) localInfo.get(i);
                if (!ids.equals(id)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Chooses one of two toasts depending on errorInfo, then dismisses any progress dialog. If
     * visible, the screen stays open behind the error overlay with the list button hidden; if not
     * visible, it finishes.
     */
    @Override
    public void deviceDisconnected(String errorInfo) {
        super.deviceDisconnected(errorInfo);
        if (errorInfo.equals(String.valueOf(-101))) {
            ToastHelper.show(getApplicationContext(),getString(2131757986));

        } else {
            ToastHelper.show(getApplicationContext(),getApplicationContext().getString(2131758057));
        }
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (isFront){
            listButton.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            overlayFrame.setVisibility(View.VISIBLE);
            overlayFrame.setClickable(false);
        }else {
            finish();
        }
    }

    @Override
    public void deviceLinked() {
        listButton.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        overlayFrame.setVisibility(View.GONE);
        String token = getMyApp().getStringValue("accessToken",null);
        if (token == null){ //未登录
            showSyncConfirmDialog();
        }else{
            int flag = getMyApp().getIntValue("nfc_sync",0);
            if (flag == 0){
                runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("xxxx nfc sync.");
                        BaseResponse response = getMyApp().norlaTixService.invoke("SYNC",null);
                        if  (response.isSuccess()){
                            getMyApp().setValue("nfc_sync",1);
                            syncDefaultCardFromCloud();
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.show(DefaultCardDetailActivity.this,getString(2131758141));
                                    if(pd !=null && pd.isShowing()){
                                        pd.dismiss();
                                    }
                                }
                            });
                            finish();
                        }
                    }
                });
            }else{
                syncDefaultCardFromCloud();
            }
        }
    }

    @Override
    public void protocoVerError(String message) {
        ToastHelper.show(getApplicationContext(),message);
        finish();
    }

    /**
     * Results are ignored while the device is not linked, so no load is started without a
     * connection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isLinked){
            return;
        }
        if (requestCode == 40){
            String curCplc = getMyApp().getStringValue("curCplc","");
            // The list screen may have changed the default, so it is re-read from storage before
            // reloading.
            this.defaultCardId = getMyApp().getStringValue(curCplc+"defaultCard","");
            refreshCards();
        }else if (requestCode == 101){
            pd.show();
            updateCardInfo();
        }
    }

    @Override
    public void onBackPressed() {
        JSONArray ids = getIssuedListFormLocal();
        if (defaultCardId.equals("") && ids != null && ids.size() != 0){
            ToastHelper.show(getApplicationContext(),getString(2131758055));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492986);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));
        // The app's top-activity reference is set to this screen.
        BralalorApp.mTopActivity = this;
        String curCplc = getMyApp().getStringValue("curCplc","");
        // The stored default must be loaded before the cloud sync compares against it and before
        // the list is first shown.
        defaultCardId = getMyApp().getStringValue(curCplc+"defaultCard","");
        // Views are bound before the NFC flow starts, because deviceDisconnected and deviceLinked use them.
        initViews();
        sendLinkMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStop to track whether the activity is visible for deviceDisconnected.
        isFront = true;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // While stopped, a disconnect finishes the screen instead of showing the error overlay.
        isFront = false;

    }
}
