/*
 * Shows the user's issued transit and door cards as two sections of overlapping card views, each
 * with a title and an add button, and sends taps to issue, detail, settings and web help screens.
 * Loading runs on a background thread: loadIssuedCards queries the service, builds a typed entry
 * list and hands it to the UI thread, then loadUncompletedOrders looks for a pending order and may
 * post a dialog to resume it. CardListAdapter turns the shared cardItems list into freshly
 * inflated views each time instead of recycling them. onCreate, onNewIntent and onRetry start
 * these loads, and onCreate first resets cached card lists and checks for a stored login token.
 */
package com.evdevan.xun.NFC;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.SeCardComparator;
import com.welderex.wear.ToastUtil3;
import com.bralalor.client.mitsmsdk.ApduExecutorImpl;
import com.kwad.sdk.R;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.NorlaTixService;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.UncompletedOrderList;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NFC.DoorCard.DoorCardInfoActivity;
import com.evdevan.xun.NFC.DoorCard.DoorCardIssueMainActivity;
import com.evdevan.xun.NFC.TransitCard.CardDetailActivity;
import com.evdevan.xun.NFC.TransitCard.CardReturnReasonActivity;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.NFC.TransitCard.TransCardListActivity;
import com.evdevan.xun.NFC.TransitCard.TransitCardIssueActivity;
import com.evdevan.xun.activitys.WebViewActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses members it does not declare, such as pd, myApp, getMyApp, runOnBackground, logIn and the
 * onRetry hook, so they come from NfcNormalActivity.
 */
public class CardManagerActivity extends NfcNormalActivity {
    CardListAdapter adapter;
    /**
     * Both counts come from the last successful load and are written on the background thread. The
     * add buttons check them against their own limits, and onCardAdded checks their sum.
     */
    int transitCardCount = 0;
    int doorCardCount = 0;

    ImageButton settingsButton;

    /**
     * Kept so onNewIntent can close a pending-order dialog before it handles the new action.
     */
    BottomSelectorDialog<Object> orderDialog;

    /**
     * The supported transit card whose aid matches the first uncompleted order. It is set on the
     * background thread before the dialog is posted, and both the dialog text and its button
     * handler read it.
     */
    private SeCard currentCard;

    /**
     * Runs on a background thread. Either query failing aborts the whole rebuild, so the previous
     * list stays on screen and the order check is skipped.
     */
    private void loadIssuedCards() {

        List<SeCard> transitCardList = null;
        List<SeCard> doorCardList = null;
        try {
            transitCardList = getMyApp().norlaTixService.getIssuedCardList(CardCategory.TRANSIT);
            doorCardList = getMyApp().norlaTixService.getIssuedCardList(CardCategory.DOOR);
        } catch (Exception e) {
            if (e instanceof AuthApiException) {
                LogUtil.i("CardManagerActivity", "getIssuedCards: AuthApiException " + ((AuthApiException) e).mErrorMsg);
            } else {
                LogUtil.i("CardManagerActivity", "getIssuedCards: Exception " + e);
            }
            runOnUiThread(this::showErrorMessage);
            return;
        }

        // This local list is built off the UI thread and copied into the adapter's list on the UI
        // thread before the rebuild. The order built here is: title 1, transit cards 5, button 3,
        // title 0, door cards 4, button 2.
        ArrayList<CardEntry> cardItems = new ArrayList<>();
        cardItems.add(new CardEntry(1, null));
        //交通卡模块
        if (transitCardList == null || transitCardList.isEmpty()) {
            transitCardCount = 0;
            cardItems.add(new CardEntry(5, null));
        } else {
            // Cards are sorted before counting, so the comparator decides their order on screen
            // and in uploadCardList.
            transitCardList.sort(new SeCardComparator());
            transitCardCount = transitCardList.size();
            for (SeCard card : transitCardList) {
                cardItems.add(new CardEntry(5, card));
            }
        }
        // Receives the sorted list, or the null or empty list unchanged when there are no transit
        // cards.
        uploadCardList(transitCardList);



        cardItems.add(new CardEntry(3, null));
        cardItems.add(new CardEntry(0, null));
        //门禁卡模块
        if (doorCardList == null || doorCardList.isEmpty()) {
            doorCardCount = 0;
            cardItems.add(new CardEntry(4, null));
            cardItems.add(new CardEntry(2, null));
            // With no door cards there is nothing to wait for, so the list is applied at once; a
            // null callback is passed here.
            updateIssuedDoorCardsInCloud(cardItems, null);
            runOnUiThread(() -> applyCardItems(cardItems));
        } else {
            doorCardCount = doorCardList.size();
            for (SeCard card : doorCardList) {
                cardItems.add(new CardEntry(4, card));
            }
            cardItems.add(new CardEntry(2, null));
            // With door cards present, the UI update waits until the cloud step calls back, so the
            // list is shown only after that step ends.
            updateIssuedDoorCardsInCloud(cardItems, () -> runOnUiThread(() -> applyCardItems(cardItems)));
        }

        // Runs straight away on the same background thread, so when door cards exist the order
        // check can finish before the new list is applied.
        loadUncompletedOrders();
    }

    /**
     * Runs on a background thread. Queries the supported transit cards, asks the service for their
     * uncompleted orders and dismisses the loading dialog whatever the outcome. An auth failure
     * shows an error and skips the order query.
     */
    private void loadUncompletedOrders() {
        List<SeCard> supportAllCardList;
        try {
            supportAllCardList = getMyApp().norlaTixService.getSupportedCardList(CardCategory.TRANSIT);
        } catch (AuthApiException e) {
            LogUtil.i("CardManagerActivity", "getUnCompletedOrder: " + e.getMessage());
            runOnUiThread(this::showAuthErrorMessage);
            return;
        }

        BaseResponse getAuthResp = getMyApp().norlaTixService.getUncompletedOrderList(supportAllCardList);
        runOnUiThread(this::dismissLoading);

        // Both the success flag and result code 0 are required, and the first data element is then
        // assumed to be an UncompletedOrderList.
        if (getAuthResp.isSuccess() && getAuthResp.mResultCode == 0) {
            List<UncompletedOrderList.UncompletedOrder> orderList = ((UncompletedOrderList) getAuthResp.mDatas[0]).getList();
            LogUtil.i("CardManagerActivity", "getUnCompletedOrder : size = " + orderList.size());
            // Only the first uncompleted order is handled
            if (!orderList.isEmpty()) {
                UncompletedOrderList.UncompletedOrder order = orderList.get(0);
                LogUtil.i("CardManagerActivity", "getUnCompletedOrder: " + order.getType());
                // The order is tied to a card by aid. If no supported card matches, no dialog
                // appears and currentCard keeps its old value.
                for (SeCard card : supportAllCardList) {
                    if (order.getAid().equals(card.getAid())) {
                        currentCard = card;
                        runOnUiThread(() -> handleUncompletedOrder(order));
                        return;
                    }
                }
            }
        } else {
            LogUtil.i("CardManagerActivity", "getUnCompletedOrder: " + getAuthResp.mResultCode + " " + getAuthResp.mMsg);
        }
    }

    private void showErrorMessage() {
        pd.showError(getString(2131888769));
    }

    /**
     * Must run on the UI thread. The field list is cleared and refilled in place because the
     * adapter holds the same list object, and a new list would not be seen by it.
     */
    private void applyCardItems(List<CardEntry> items) {
        this.cardItems.clear();
        this.cardItems.addAll(items);
        adapter.rebuildCardViews();
    }

    private void dismissLoading() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void handleUncompletedOrder(UncompletedOrderList.UncompletedOrder order) {
        showUncompletedOrderDialog(order);
    }

    private void showAuthErrorMessage() {
        if (pd != null) {
            pd.showError(getString(2131888769));
        }
    }

    /**
     * Not a RecyclerView adapter. It borrows ViewHolder only to hold views, and places every row
     * directly into a LinearLayout.
     */
    public class CardListAdapter {
        Context context;
        ArrayList<CardEntry> items;
        LayoutInflater inflater;

        private final LinearLayout container;
        /**
         * Pixel distance by which a card overlaps the card above it; initViews passes 172 dp
         * converted with dip2px.
         */
        private final int overlapPx;


        public CardListAdapter(Context context, ArrayList<CardEntry> items, LinearLayout container, int overlapPx) {
            this.context = context;
            this.items = items;
            this.container = container;
            this.overlapPx = overlapPx;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Reads the activity's cardItems, not items; both are the same list when the adapter is
         * built in initViews. Types 4 (door) and 5 (transit) are card rows.
         */
        private boolean isCardType(int pos) {
            return (cardItems.get(pos).cardType == 4 || cardItems.get(pos).cardType == 5);
        }

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public int getItemViewType(int position) {
            return items.get(position).cardType;
        }

        /**
         * Removes every child and inflates a new view for each entry, so a rebuild costs one
         * inflation per row. Binding runs before stacking, and each view is added in list order so
         * later cards draw over earlier ones.
         */
        public void rebuildCardViews() {
            container.removeAllViews();
            for (int i = 0; i < getItemCount(); i++) {
                final int type = getItemViewType(i);
                // The container is passed as parent so the inflated view gets LinearLayout params,
                // which applyCardStacking then casts to MarginLayoutParams.
                RecyclerView.ViewHolder viewHolder = createViewHolder(container, type);
                bindViewHolder(viewHolder, i);
                View view = viewHolder.itemView;
                applyCardStacking(i, view);
                container.addView(view);
            }
        }
        /**
         * Branches on the entry's type. Titles and buttons get fixed text and handlers, card rows
         * get a face image and click handler, or a placeholder when seCard is null.
         */
        public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            CardEntry item = items.get(pos);
            if (item.cardType == 1) {
                TitleViewHolder t = (TitleViewHolder) holder;
                t.titleText.setText(2131889434);
            } else if (item.cardType == 0) {
                TitleViewHolder t = (TitleViewHolder) holder;
                t.titleText.setText(2131889421);
            } else if (item.cardType == 2) {
                ButtonViewHolder b = (ButtonViewHolder) holder;
                b.buttonText.setText(2131886179);
                b.itemView.setOnClickListener(this::onAddDoorCardClick);
            } else if (item.cardType == 3) {
                ButtonViewHolder b = (ButtonViewHolder) holder;
                b.buttonText.setText(2131889419);
                b.itemView.setOnClickListener(this::onAddTransitCardClick);
            } else if (item.cardType == 4) {
                CardViewHolder d = (CardViewHolder) holder;
                CardView view = (CardView) d.itemView;

                // Reads the previous entry, so a card row must never be at position 0; the lists
                // built here always start with a title. The first card in a run gets no elevation
                // and each later card gets 10 dp.
                CardEntry prevItem = items.get(pos - 1);
                if (prevItem.cardType != item.cardType) {
                    view.setCardElevation(0);
                }else {
                    view.setCardElevation(dip2px(10));
                }

                if (item.seCard != null) {
                    d.placeholderIcon.setVisibility(View.GONE);
                    d.cardNameView.setVisibility(View.VISIBLE);
                    d.cardNameView.setText(item.name);
                    // This one card id has its face loaded with Glide from the card itself. Every
                    // other door card uses a local image chosen from the entry's cardface value.
                    if (item.seCard.getId().equals("66666-00211")) {
                        Glide.with(getApplicationContext())
                                .load(item.seCard.getCardFace())
                                .placeholder(2131231956)
                                .into(d.cardFaceView);
                    } else {
                        setCardFaceImage(d.cardFaceView,item.cardface);
                    }
                    d.itemView.setOnClickListener(v -> onDoorCardClick(item, v));
                } else {
                    d.cardNameView.setVisibility(View.GONE);
                    d.placeholderIcon.setImageResource(2131232666);
                    d.placeholderIcon.setVisibility(View.VISIBLE);

                    Glide.with(getApplicationContext())
                            .load(2131232665)
                            .into(d.cardFaceView);
                }
            }else if (item.cardType == 6) {
                HelpViewHolder h = (HelpViewHolder) holder;
                h.faqLayout.setOnClickListener(this::onHelpFaqClick);
                h.guideLayout.setOnClickListener(this::onHelpGuideClick);
            } else if (item.cardType == 5) {
                CardViewHolder t = (CardViewHolder) holder;
                // Transit rows never show a name, only the face image.
                t.cardNameView.setVisibility(View.GONE);
                CardView view = (CardView) t.itemView;

                CardEntry prevItem = items.get(pos - 1);
                if (prevItem.cardType != item.cardType) {
                    view.setCardElevation(0);
                }else {
                    view.setCardElevation(dip2px(10));
                }

                if (item.seCard != null) {
                    t.placeholderIcon.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(item.seCard.getCardFace()).placeholder(2131233905).
                            into(t.cardFaceView);
                    t.itemView.setOnClickListener(v -> onTransitCardClick(item, v));
                } else {
                    t.placeholderIcon.setImageResource(2131232672);
                    t.placeholderIcon.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext())
                            .load(2131232665)
                            .into(t.cardFaceView);
                }
            } else if (item.cardType == -1){
                SpacerViewHolder s = (SpacerViewHolder) holder;
                s.itemView.setClickable(false);
            }
        }

        /**
         * Maps the cardface key to a drawable. Null and unknown keys fall back to the same image
         * as "cardface_1", so for example "cardface_9" shows the first face.
         */
        private void setCardFaceImage(ImageView imageView, String cardface) {
            int imageResId;

            if (cardface == null) {
                imageResId = 2131231956;
            } else {
                switch (cardface) {
                    case "cardface_1":
                        imageResId = 2131231956;
                        break;
                    case "cardface_2":
                        imageResId = 2131231958;
                        break;
                    case "cardface_3":
                        imageResId = 2131231960;
                        break;
                    case "cardface_4":
                        imageResId = 2131231962;
                        break;
                    default:
                        imageResId = 2131231956;
                        break;
                }
            }

            imageView.setImageResource(imageResId);
        }


        /**
         * Types 0 and 1 share the title layout, 2 and 3 the button layout, 4 and 5 the card
         * layout. The lists built in this class use only types 0 to 5.
         */
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                case 0:
                    return new TitleViewHolder(inflater.inflate(2131559794, parent, false));
                case 2:
                case 3:
                    return new ButtonViewHolder(inflater.inflate(2131559791, parent, false));
                case 4:
                case 5:
                    return new CardViewHolder(inflater.inflate(2131559792, parent, false));
                case 6:
                    return new HelpViewHolder(inflater.inflate(2131559793, parent, false));
                case -1:
                    return new SpacerViewHolder(inflater.inflate(2131559795, parent, false));
            }
            // Any other type falls back to the help layout instead of failing.
            return new HelpViewHolder(inflater.inflate(2131559793, parent, false));
        }

        private void onHelpFaqClick(View view) {
            Intent intent = new Intent(CardManagerActivity.this, WebViewActivity.class);
            intent.putExtra("key.webview.url", "https://app.vendor.example/nfchelp?t=faq");
            intent.putExtra("key.webview.title", getString(2131889409));
            startActivity(intent);
        }

        private void onHelpGuideClick(View view) {
            Intent intent = new Intent(CardManagerActivity.this, WebViewActivity.class);
            intent.putExtra("key.webview.url", "https://app.vendor.example/nfchelp?t=guide");
            intent.putExtra("key.webview.title", getString(2131889431));
            startActivity(intent);
        }


        private void onAddDoorCardClick(View view) {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(CardManagerActivity.this, getString(2131889962));
                return;
            }
            // Five issued door cards is the cap, so with doorCardCount at 5 a toast shows and no
            // issue screen opens. The count is only as fresh as the last load.
            if (doorCardCount >= 5) {
                ToastUtil3.showToast(context, getString(2131887521));
                return;
            }
            Intent intent = new Intent(CardManagerActivity.this, DoorCardIssueMainActivity.class);
            startActivity(intent);
        }

        private void onAddTransitCardClick(View view) {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(CardManagerActivity.this, getString(2131889962));
                return;
            }
            // Transit issuing stops at six cards: with six loaded, the toast shows instead of the
            // card list screen.
            if (transitCardCount >= 6) {
                ToastUtil3.showToast(context, getString(2131891227));
                return;
            }
            Intent intent = new Intent(CardManagerActivity.this, TransCardListActivity.class);
            startActivity(intent);
        }

        private void onDoorCardClick(CardEntry card, View view) {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(CardManagerActivity.this, getString(2131889962));
                return;
            }
            // The selected card goes to the next screen through the shared app object. Only the
            // face key and name travel as intent extras.
            getMyApp().curSelectDoorCard = card.seCard;
            Intent intent = new Intent(CardManagerActivity.this, DoorCardInfoActivity.class);
            intent.putExtra("card_face", card.cardface);
            intent.putExtra("card_name", card.name);
            startActivity(intent);
        }

        private void onTransitCardClick(CardEntry card, View view) {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.showToast(CardManagerActivity.this, getString(2131889962));
                return;
            }
            // Sets the app-wide selected transit card before starting the detail screen, and also
            // passes its id as the "chooseCard" extra.
            getMyApp().curSelectTransCard = card.seCard;
            Intent intent = new Intent(CardManagerActivity.this, CardDetailActivity.class);
            intent.putExtra("chooseCard", card.seCard.getId());
            startActivity(intent);
        }

        /**
         * Pulls a card up by overlapPx and raises its Z to its position. Example: title at 0 and
         * transit cards at 1, 2 and 3 leave card 1 in place, while cards 2 and 3 overlap upward
         * with Z 2 and 3.
         */
        private void applyCardStacking(int position, View view) {
            if (!shouldStackCard(position)) return;

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = -overlapPx;
            lp.bottomMargin = 0;
            view.setLayoutParams(lp);
            view.setTranslationZ(position);
        }

        /**
         * Stacks only when this row and the one before it are both card rows. The first card after
         * a title or button keeps its normal margin.
         */
        public boolean shouldStackCard(int pos) {
            int prev = pos - 1;
            return prev >= 0 && isCardType(prev) && isCardType(pos);
        }

    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(butterknife.R.id.title);
        }
    }

    static class ButtonViewHolder extends RecyclerView.ViewHolder {
        TextView buttonText;
        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            buttonText = itemView.findViewById(2131367968);
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView placeholderIcon;
        ImageView cardFaceView;
        TextView cardNameView;
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            placeholderIcon = itemView.findViewById(2131362521);
            cardFaceView = itemView.findViewById(2131362520);
            cardNameView = itemView.findViewById(2131362556);
        }
    }

    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class HelpViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout faqLayout;
        RelativeLayout guideLayout;
        public HelpViewHolder(@NonNull View itemView) {
            super(itemView);
            faqLayout = itemView.findViewById(2131366872);
            guideLayout = itemView.findViewById(2131366629);
        }
    }

    TextView titleView;
    ImageButton backButton;

    /**
     * Seeds the same section layout as loadIssuedCards, with empty card slots, so the screen has
     * content before the first load ends.
     */
    private void initData() {

        cardItems.add(new CardEntry(1, null));
        cardItems.add(new CardEntry(5, null));
        cardItems.add(new CardEntry(3, null));
        cardItems.add(new CardEntry(0, null));
        cardItems.add(new CardEntry(4, null));
        cardItems.add(new CardEntry(2, null));

    }

    private void initViews() {
        titleView = findViewById(2131369413);
        titleView.setText(getString(2131889417));
        backButton = findViewById(2131364595);
        backButton.setOnClickListener(this::onBackClick);

        LinearLayout container = findViewById(2131363835);
        // Overlap is 172 dp in pixels; at density 2.75 that is 473 px.
        adapter = new CardListAdapter(this, cardItems, container, dip2px(172));
        adapter.rebuildCardViews();

        settingsButton = findViewById(2131364603);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setBackgroundResource(2131232667);
        settingsButton.setOnClickListener(this::onSettingsClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSettingsClick(View view) {
        Intent intent = new Intent(this, CardSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Rounds instead of truncating, so 10 dp at density 1.5 gives 15 px and 1 dp at 2.75 gives 3
     * px, not 2.
     */
    private int dip2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    /**
     * Runs on a background thread. The list reload finishes first, and then the deletion message
     * is sent with the aid from the intent, which may be null.
     */
    private void onCardDeleted(String deleteAid) {
        loadIssuedCards();

        sendE2EMsgDeleteDoorCard(deleteAid);
    }

    private void showCardLimitDialog() {
        new MiCustomDialog.Builder(this)
                .setTitle(getString(2131890097))
                .setTvContent(getString(2131889281))
                .setRightText(getString(2131887518))
                .setOnlyBotton(true)
                .setTouchOutsideCancel(false)
                .create().show();
    }

    /**
     * Reloads first so the counts are current. With one transit and one door card the sum is 2, so
     * the limit dialog is posted to the UI thread.
     */
    private void onCardAdded() {
        loadIssuedCards();
        if (transitCardCount + doorCardCount >= 2) {
            runOnUiThread(this::showCardLimitDialog);
        }
    }

    private void reloadIssuedCards() {
        loadIssuedCards();
    }

    /**
     * The nfc trans mode setting picks the executor: mode 0 clears it, any other value installs an
     * ApduExecutorImpl bound to this activity. The cached supported and issued lists are then
     * emptied and dropped so the next queries start afresh.
     */
    private void resetTransitCardCache() {
        int mode = myApp.getCurWatchConfigData().getValue_nfc_commond_trans_mode();
        if (mode == 0) {
            NorlaTixService.setApduExecutor(null);
        }else {
            NorlaTixService.setApduExecutor(new ApduExecutorImpl(this));
        }
        LogUtil.i("CardManagerActivity","NFC Trans mode : "+mode);
        List<SeCard> supportTransCardList = myApp.supportTransCardList;
        if (supportTransCardList != null) {
            supportTransCardList.clear();
            myApp.supportTransCardList = null;
        }

        List<SeCard> issuedTransCardList = myApp.issuedTransCardList;
        if (issuedTransCardList !=null){
            issuedTransCardList.clear();
            myApp.issuedTransCardList = null;
        }
    }

    Dialog permissionDialog;
    /**
     * Acts only when neither coarse nor fine location is granted, and only when no rationale is
     * due. The explanation dialog is shown alongside the system prompt, and request code 200 lets
     * onRequestPermissionsResult close it.
     */
    private void requestPermissions() {
        if (!PermissionUtils.hasPermissions(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) && !PermissionUtils.hasPermissions(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            String reason_name =  this.getString(2131889973);//这个权限申请的标
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this, this.getString(2131886580, this.getString(2131890014),reason_name)+this.getString(2131889985,this.getString(2131889889)) );
                ActivityCompat.requestPermissions(this, PermissionUtils.locationPermissions2, 200);
            }
        }
    }

    private void showXiaoMiLonInDlg() {
        new MiCustomDialog.Builder(this)
                .setTitle(getString(2131889468))
                .setTvContent(getString(2131889484))
                .setTouchOutsideCancel(false)
                .setRightText(getString(2131887261))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                        CardManagerActivity.this.finish();
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {

                    }

                    @Override
                    public void onRightClick() {
                        // Cancelling the dialog closes the screen. A failed login also closes it
                        // unless it is already finishing or destroyed. A successful login starts
                        // the load on the UI thread.
                        logIn(new LoginCallback() {
                            @Override
                            public void onFailed() {
                                if (!CardManagerActivity.this.isFinishing() && !CardManagerActivity.this.isDestroyed()) {
                                    CardManagerActivity.this.finish();
                                }
                            }
                            @Override
                            public void onSuccess() {
                                runOnUiThread(CardManagerActivity.this::showLoadingAndReload);
                            }
                        });
                    }
                })
                .create().show();
    }

    /**
     * Always resets the cached lists first. With no stored access token it asks the user to log
     * in; otherwise it loads at once.
     */
    public void checkLoginAndLoad() {
        resetTransitCardCache();
        if(getMyApp().getStringValue("accessToken",null) == null){
            showXiaoMiLonInDlg();
        }else{
            showLoadingAndReload();
        }
    }

    /**
     * Shows the loading dialog on the calling thread, so this must be called on the UI thread; the
     * load itself runs in the background.
     */
    private void showLoadingAndReload() {
        pd.setMessage(getString(2131888778));
        pd.show();
        runOnBackground(this::reloadIssuedCards);
    }

    // Get an unfinished order of issue, or null if none exists.
    protected OrderData.Order getUnfinishedIssueOrder(SeCard seCard) {
        OrderData.OrderList list;
        try {
            list = seCard.getOrderData().getPendingOrderList();
            LogUtil.e("CardManagerActivity", "getUnfinishIssueOrder: list size = "  +  list.getList().size());
            for (OrderData.Order order : list.getList()) {
                // Only orders with an issue token count. The first such order is refreshed with
                // update() before it is returned. An auth failure goes to
                // HandleAuexceptionInThead, and null is returned.
                if (order.getIssueToken() != null) {
                    order.update();
                    return order;
                }
            }
        }
        catch (AuthApiException e) {
            HandleAuexceptionInThead(e);
        }

        return null;
    }

    /**
     * The list behind the screen. The adapter keeps this same object, which is changed only
     * through initData and applyCardItems on the UI thread.
     */
    ArrayList<CardEntry> cardItems = new ArrayList<>();

    /**
     * The order matters: initData seeds placeholders, initViews builds the adapter over them, and
     * the login check then starts the first load. The app-wide top activity and device model are
     * set before any of this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558520);
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));

        BralalorApp.mTopActivity = this;
        BralalorApp.mDeviceModel = getMyApp().getCurUser().getFocusWatch().getDeviceType();

        initData();
        initViews();

        checkLoginAndLoad();
        requestPermissions();
    }

    /**
     * Any open pending-order dialog is closed first. The "action" extra then picks the path:
     * delete, update and add reload the cards, and anything else, including a null intent, only
     * checks orders again. The loading dialog is shown only if it is not already showing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = (intent != null) ? intent.getStringExtra("action") : "nothing_to_do";
        LogUtil.i("CardManagerActivity", "onNewIntent: "  +  action);
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
        if ("card_delete".equals(action)) {
            ToastUtil3.showToast(this, getString(2131889425));
            if (pd != null && !pd.isShowing()) {
                pd.setMessage(getString(2131888778));
                pd.show();
            }
            final String deleteAid = intent.getStringExtra("delete_aid");
            runOnBackground(() -> onCardDeleted(deleteAid));
        }
        else if ("card_update".equals(action)) {
            if (pd != null && !pd.isShowing()) {
                pd.setMessage(getString(2131888778));
                pd.show();
            }
            runOnBackground(this::loadIssuedCards);
        }
        else if ("card_added".equals(action)) {
            if (pd != null && !pd.isShowing()) {
                pd.setMessage(getString(2131888778));
                pd.show();
            }
            runOnBackground(this::onCardAdded);
        }
        else {
            if (pd != null && !pd.isShowing()) {
                pd.setMessage(getString(2131888778));
                pd.show();
            }
            runOnBackground(this::loadUncompletedOrders);
        }
    }

    public interface Callback2{
        void onCallback();
    }

    /**
     * Chooses the message and button text by order type: 1, 2 and 3 each have their own pair, and
     * any other type uses a fourth. Two specific card ids get their own type-3 text.
     */
    private void showUncompletedOrderDialog(UncompletedOrderList.UncompletedOrder order) {
        String msg, ret;
        if (order.getType() == 1) {
            msg = getString(2131889529);
            ret = getString(2131887332);
        } else if (order.getType() == 3) {
            if("LNT_MOT_GUANGZHOU".equals(currentCard.getId())){
                msg = getString(2131887015);
                ret = getString(2131887518);
            }else if("SPTC_MOT".equals(currentCard.getId())){
                msg = getString(2131887016);
                ret = getString(2131887518);
            }else {
                msg = getString(2131889531);
                ret = getString(2131887335);
            }
        } else if (order.getType() == 2) {
            msg = getString(2131889527);
            ret = getString(2131887333);
        } else {
            msg = getString(2131889528);
            ret = getString(2131887334);
        }

        orderDialog = new MiCustomDialog.Builder(this)
                .setTitle(getString(2131890097))
                .setTvContent(msg)
                .setRightText(ret)
                .setOnlyBotton(true)
                .setTouchOutsideCancel(false)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    // Fast repeat taps are dropped. The matched card is stored app-wide before
                    // every branch so the screens it opens can find it.
                    @Override
                    public void onRightClick() {
                        if (ClickUtils.isFastClick()) return;

                        getMyApp().curSelectTransCard = currentCard;
                        if (order.getType() == 1) {
                            // Issuing resumes off the UI thread because looking up the pending
                            // issue order calls the service.
                            runOnBackground(this::startIssueFlow);
                        } else if (order.getType() == 3) {
                            // For these two card ids a type-3 order only closes this screen; other
                            // cards go to the return-reason screen.
                            if("LNT_MOT_GUANGZHOU".equals(currentCard.getId()) || "SPTC_MOT".equals(currentCard.getId())){
                                finish();
                            }else{
                                Intent intent = new Intent(CardManagerActivity.this, CardReturnReasonActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(CardManagerActivity.this, TransitCardIssueActivity.class);
                            // Type 2 passes 2, and every other type that reaches here passes 3. An
                            // order of type 5, for example, opens the issue screen in mode 3 with
                            // its token.
                            if (order.getType() == 2) {
                                intent.putExtra("type", 2);
                            } else {
                                intent.putExtra("type", 3);
                            }
                            intent.putExtra("order_token", order.getToken());
                            startActivity(intent);
                        }
                    }

                    // The found order, which may be null, is placed in a static field on
                    // TransitCardIssueActivity before that screen starts.
                    private void startIssueFlow() {
                        TransitCardIssueActivity.currentOrder = getUnfinishedIssueOrder(currentCard);
                        Intent intent = new Intent(CardManagerActivity.this, TransitCardIssueActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }).create();
        orderDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request made by requestPermissions uses code 200, and its explanation
        // dialog is closed whatever the result.
        if (200 == requestCode){
            ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
        }
    }

    /**
     * Reloads the card list with the loading dialog shown. Like the other load paths, it finishes
     * by checking for uncompleted orders.
     */
    @Override
    public void onRetry() {
        pd.setMessage(getString(2131888778));
        pd.show();
        runOnBackground(this::loadIssuedCards);
    }
}
