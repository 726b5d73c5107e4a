/*
 * Lists transit cards in sections and sends each tap to the matching screen. queryCards runs on a
 * background thread, 200 ms after the first window-focus change or whenever a device links. It
 * asks the card service for issued and supported cards, and for cloud cards too when the watch
 * configuration allows transfer. It then builds a flat list of header items (type 0) and card
 * items (type 1) for the adapter. The adapter picks each card row's background from its
 * neighbours' types, and pauses Glide image loading while the list scrolls. Service errors show a
 * toast and close the progress dialog.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welderex.wear.CardComparator;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.NotSupportedException;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.TransitCardDetail;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransCardListActivity extends NfcNormalActivity {

    /**
     * Static accessor that lets the anonymous scroll listener reach the private adapter.
     */
    private static CardListAdapter getAdapter(TransCardListActivity activity) {
        return activity.adapter;
    }

    private void loadCards() {
        runOnBackground(this::queryCards);
    }

    /**
     * An empty list leaves the adapter's current cards in place, and the dialog is closed in
     * either case.
     */
    private void onCardsLoaded(List cardItems) {
        if (!cardItems.isEmpty()) {
            adapter.setCards(cardItems);
        }
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void onCardsAuthError(AuthApiException e) {
        ToastUtil3.showToast(getApplicationContext(), e.mErrorMsg);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void onCardsNotSupported() {
        ToastUtil3.showToast(getApplicationContext(), getString(2131889465));
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Stores issuedCards on the activity because the click handler later checks cloud cards
     * against it. The supported list is also stored on the app object.
     */
    private void queryCards() {
        try {
            issuedCards = getMyApp().norlaTixService.getIssuedCardList(CardCategory.TRANSIT);
            List supportedTransitCards = getMyApp().supportTransCardList = getMyApp().norlaTixService.getSupportedCardList(CardCategory.TRANSIT);

            List cloudCards;
            // Without transfer support the cloud list stays empty, so no cloud section is added.
            if (this.myApp.getCurWatchConfigData().isNfc_transfer()) {
                cloudCards = getMyApp().norlaTixService.getSupportedCardList(CardCategory.CLOUD_TRANSIT);
            } else {
                cloudCards = new ArrayList();
            }

            List notIssuedCards = new ArrayList();
            List issuedTransitCards = new ArrayList();
            List remainingCards = new ArrayList();

            Iterator iterator = supportedTransitCards.iterator();
            while (iterator.hasNext()) {
                SeCard transitCard = (SeCard) iterator.next();
                // Issued cards are kept apart, and each unissued card is compared with the cloud
                // list by AID.
                if (transitCard.isIssued()) {
                    issuedTransitCards.add(transitCard);
                } else {
                    // Cards that are also offered as cloud cards are listed only once, in the cloud section
                    boolean isDuplicate = false;
                    for (Object cloudCard : cloudCards) {
                        if (((SeCard) cloudCard).getAid().equals(transitCard.getAid())) {
                            isDuplicate = true;
                            break;
                        }
                    }
                    if (!isDuplicate) {
                        TransitCardDetail cardDetail = new TransitCardDetail(transitCard);
                        // Group 1 cards get their own section. Every other unissued card is
                        // appended after the issued cards.
                        if (cardDetail.getCardGroup() == 1) {
                            notIssuedCards.add(transitCard);
                        } else {
                            remainingCards.add(transitCard);
                        }
                    }
                }
            }

            // Only these two lists are sorted. The cloud list and the group 1 list keep the order
            // the service returned them in.
            issuedTransitCards.sort(new CardComparator());
            remainingCards.sort(new CardComparator());

            // For example, 2 cloud cards, 1 group 1 card, 1 issued card and 1 other card produce
            // [header, cloud, cloud, header, group1, header, issued, other], which is 8 items.
            List cardItems = new ArrayList();

            if (!cloudCards.isEmpty()) {
                cardItems.add(new CardItem(null, getString(2131887216), 0));
                iterator = cloudCards.iterator();
                while (iterator.hasNext()) {
                    // Cloud items carry the tag "cloud", which the adapter uses to swap the text
                    // lines, the status text and the tap action.
                    cardItems.add(new CardItem((SeCard) iterator.next(), "cloud", 1));
                }
            }

            if (!notIssuedCards.isEmpty()) {
                cardItems.add(new CardItem(null, getString(2131890168), 0));
                iterator = notIssuedCards.iterator();
                while (iterator.hasNext()) {
                    SeCard transitCard = (SeCard) iterator.next();
                    TransitCardDetail detail = new TransitCardDetail(transitCard);
                    cardItems.add(new CardItem(transitCard, detail.getLabel(), 1));
                }
            }

            // This header is always added, even with no issued cards, and the remaining unissued
            // cards follow it without a header of their own.
            cardItems.add(new CardItem(null, getString(2131891040), 0));
            iterator = issuedTransitCards.iterator();
            while (iterator.hasNext()) {
                SeCard transitCard = (SeCard) iterator.next();
                TransitCardDetail detail = new TransitCardDetail(transitCard);
                cardItems.add(new CardItem(transitCard, detail.getLabel(), 1));
            }

            iterator = remainingCards.iterator();
            while (iterator.hasNext()) {
                SeCard transitCard = (SeCard) iterator.next();
                TransitCardDetail detail = new TransitCardDetail(transitCard);
                cardItems.add(new CardItem(transitCard, detail.getLabel(), 1));
            }

            runOnUiThread(() -> onCardsLoaded(cardItems));

        } catch (AuthApiException e) {
            runOnUiThread(() -> onCardsAuthError(e));
        } catch (NotSupportedException e) {
            runOnUiThread(this::onCardsNotSupported);
        }
    }

    private void refreshCards() {
        // Shows the dialog only if it is not already showing, then starts a fresh query.
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
        loadCards();
    }

    private void initViews() {
        recyclerView = findViewById(2131362620);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CardListAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than 0 (idle) means the list is moving, so Glide requests are
                // paused until it settles.
                TransCardListActivity.getAdapter(TransCardListActivity.this).setGlidePaused(newState != 0);
            }
        });
        recyclerView.setItemViewCacheSize(25);

        titleView = findViewById(2131369413);
        titleView.setText(2131889524);

        backButton = findViewById(2131364595);
        backButton.setOnClickListener(view -> finish());

        helpButton = findViewById(2131364603);
        helpButton.setVisibility(View.INVISIBLE);
        helpButton.setOnClickListener(view -> {
        });
    }

    @Override
    public void deviceLinked() {
        loadCards();
    }

    class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private List<CardItem> cards;

        CardListAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setCards(List<CardItem> list) {
            this.cards = list;
            notifyDataSetChanged();
        }

        void setGlidePaused(boolean paused) {
            // Returns early when the activity is gone or destroyed, so Glide is not called for it.
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            if (!paused) {
                Glide.with(activity).resumeRequests();
            } else {
                Glide.with(activity).pauseRequests();
            }
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
        public int getItemCount() {
            return cards == null ? 0 : cards.size();
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
        public int getItemViewType(int position) {
            // The item's type is passed to onCreateViewHolder as the view type, so 0 inflates a
            // header and 1 inflates a card row.
            return cards.get(position).type;
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.titleView.setText(cards.get(position).tag);
                return;
            }

            // The background depends on whether the neighbours are headers (type 0) or cards (type 1)
            int upPosition = position - 1;
            int downPosition = position + 1;
            if (cards.get(upPosition).type == 0 && (downPosition < cards.size() && cards.get(downPosition).type == 0 || downPosition >= cards.size())) {
                holder.itemView.setBackgroundResource(2131234608);
            } else if (cards.get(upPosition).type == 0 && downPosition < cards.size() && cards.get(downPosition).type == 1) {
                holder.itemView.setBackgroundResource(2131234631);
            } else if (cards.get(upPosition).type == 1 && (downPosition >= cards.size() || cards.get(downPosition).type == 0)) {
                holder.itemView.setBackgroundResource(2131234624);
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }
            final CardItem cardItem = cards.get(position);
            final SeCard seCard = cardItem.card;
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            String cardDescription = seCard.getOnlineProperties().getDescription();
            // Descriptions longer than 16 characters are cut, so a 20-character text becomes its
            // first 16 characters followed by "...".
            if (cardDescription.length() > 16) {
                cardDescription = cardDescription.substring(0, 16) + "...";
            }

            // Cloud rows show the description on the name line and the card name below it, the
            // reverse of the other rows.
            if ("cloud".equals(cardItem.tag)) {
                cardViewHolder.nameView.setText(cardDescription);
                cardViewHolder.descriptionView.setText(seCard.getName());
            } else {
                cardViewHolder.nameView.setText(seCard.getName());
                cardViewHolder.descriptionView.setText(cardDescription);
            }

            // cardFaceUrl starts as an empty string, and in that case the card face is loaded with
            // corners rounded by 20 pixels.
            if (cardViewHolder.cardFaceUrl.isEmpty()) {
                Glide.with(activity).load(seCard.getCardFace()).transform(new RoundedCorners(20)).into(cardViewHolder.cardFaceView);
            }

            // The tag view appears only when the tag equals this exact literal, and it is hidden
            // in every other case.
            if (!TextUtils.isEmpty(cardItem.tag) && "0元开卡".equals(cardItem.tag)) {
                cardViewHolder.tagView.setVisibility(View.VISIBLE);
                cardViewHolder.tagView.setText(cardItem.tag);
            } else {
                cardViewHolder.tagView.setVisibility(View.GONE);
            }

            // Unissued cards show a status line whose text differs between cloud cards and the
            // others.
            if (seCard.isIssued()) {
                cardViewHolder.statusView.setVisibility(View.GONE);
            } else {
                cardViewHolder.statusView.setVisibility(View.VISIBLE);
                if ("cloud".equals(cardItem.tag)) {
                    cardViewHolder.statusView.setText(TransCardListActivity.this.getString(2131889435));
                } else {
                    cardViewHolder.statusView.setText(TransCardListActivity.this.getString(2131889445));
                }
            }
        }

        @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View inflate = LayoutInflater.from(this.activity).inflate(2131559952, parent, false);
                return new HeaderViewHolder(inflate);
            }

            View inflate2 = LayoutInflater.from(this.activity).inflate(2131559951, parent, false);
            return new CardViewHolder(inflate2);
        }

        class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            String cardFaceUrl = "";
            ImageView cardFaceView;
            TextView nameView;
            TextView descriptionView;
            TextView statusView;
            TextView tagView;

            public CardViewHolder(View itemView) {
                super(itemView);
                cardFaceView = itemView.findViewById(2131362520);
                nameView = itemView.findViewById(2131362556);
                descriptionView = itemView.findViewById(2131362523);
                statusView = itemView.findViewById(2131363834);
                tagView = itemView.findViewById(2131362491);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION is returned while the adapter is changing, and the tap is ignored
                // then.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                CardItem cardItem = cards.get(position);
                SeCard seCard = cardItem.card;
                // Set before any screen starts, because the screens that follow take the card from
                // the app object.
                getMyApp().curSelectTransCard = seCard;

                if (seCard.isIssued()) {
                    TransCardListActivity.this.startActivity(new Intent(TransCardListActivity.this, CardDetailActivity.class));
                } else if ("cloud".equals(cardItem.tag)) {
                    // issuedCards was filled by the same query that produced these rows. A cloud
                    // card whose id matches an issued card shows a toast, and if no card matches,
                    // the move screen opens with type 2.
                    Iterator it = TransCardListActivity.this.issuedCards.iterator();

                    while (true) {
                        SeCard card;
                        do {
                            if (!it.hasNext()) {
                                Intent intent = new Intent(TransCardListActivity.this, CardMoveActivity.class);
                                intent.putExtra("type", 2);
                                TransCardListActivity.this.startActivity(intent);
                                return;
                            }

                            card = (SeCard) it.next();
                        } while (!seCard.getId().equals(card.getId()));

                        ToastUtil3.showToast(TransCardListActivity.this, TransCardListActivity.this.getString(2131886395));
                        return;
                    }
                } else {
                    // Any other unissued card opens the open-and-recharge screen in mode 1.
                    Intent intent = new Intent(TransCardListActivity.this, OpenCardRechargeActivity.class);
                    intent.putExtra("recharge_mode", 1);
                    TransCardListActivity.this.startActivity(intent);
                }
            }
        }

        static class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(2131362540);
            }
        }
    }

    /**
     * For headers the card is null and the tag holds the section title. For cards the tag is
     * "cloud" or the card's label, and the type is 0 for a header or 1 for a card.
     */
    private static class CardItem {
        SeCard card;
        String tag;
        int type;

        CardItem(SeCard seCard, String str, int i) {
            this.card = seCard;
            this.tag = str;
            this.type = i;
        }
    }

    RecyclerView recyclerView;
    private CardListAdapter adapter;
    ImageButton backButton;
    TextView titleView;
    ImageButton helpButton;
    List<SeCard> issuedCards;
    /**
     * Ensures that only the first focus change after creation schedules the initial load.
     */
    private boolean focusHandled = false;

    @Override
    public void protocoVerError(String str) {
        ToastUtil3.showToast(getApplicationContext(), str);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Closes the screen after showing the message and dismissing the dialog.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558854);
        StatusBarUtil.changeStatusBarColor(this, getColor(2131099886));
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        // The focused argument is not checked, so the first change in either direction schedules
        // refreshCards on this thread after 200 ms.
        if (!focusHandled) {
            new Handler().postDelayed(this::refreshCards, 200L);
            focusHandled = true;
        }
    }
}
