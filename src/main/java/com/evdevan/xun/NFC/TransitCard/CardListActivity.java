/*
 * Lists the cards reported by the Facade and lets the user refresh, issue or buy each one.
 * onCreate builds a RecyclerView backed by MyAdapter and asks the Facade for the card list; the
 * listener fills the adapter and swaps in single cards as updates arrive. An issue click either
 * issues at once when the card already has an issue order, or creates an order for the first
 * active fee and then issues it if the fee is zero or hands it to facade.pay. onActivityResult
 * parses the payment result and issues the card when parsing returns 0. The selectedCard field
 * carries the chosen card from the click through to issueCard and onActivityResult.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DebugToast;
import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.pay.OrderInfo;
import com.miui.tsmclient.util.LogUtils;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.List;

public class CardListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    /**
     * Card from the most recent issue click. issueCard reads it on a pool thread, and
     * onActivityResult passes it to parsePayResult, so it must be set before either runs.
     */
    private CardInfo selectedCard;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(2131301027);
        // Fixed size tells RecyclerView that adapter changes never change its own size, so item
        // updates need no relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);

        adapter = new MyAdapter();

        recyclerView.setAdapter(adapter);
    }

    private void loadCardList() {
        // Only the list and single-card callbacks change the adapter; network or server failures
        // are just logged, which leaves the list empty on the first load.
        Facade.getFacade(getApplicationContext()).getCardList(new Facade.CardListListener() {
            @Override
            public void onNetworkUnavailable() {
                LogUtils.e("getCardList onNetworkUnavailable");
            }

            @Override
            public void onServerUnavailable() {
                LogUtils.e("getCardList onServerUnavailable");
            }

            @Override
            public void onUpdateCardListCompleted() {
                LogUtils.i("getCardList onUpdateCardListCompleted");
            }

            @Override
            public void onCardListUpdated(List<CardInfo> infos) {
                // The adapter keeps the Facade's list object itself, so later writes from
                // updateCard2 go into that same list.
                adapter.setCards(infos);
            }

            @Override
            public void onCardUpdated(CardInfo cardInfo) {
                LogUtils.i("getCardList onCardUpdated:" + cardInfo.mCardType);
                // The update replaces the row of the card that equals cardInfo. A card with no
                // equal entry is not added.
                adapter.updateCard2(cardInfo);
            }
        }, true);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<CardInfo> cards;

        public void setCards(List<CardInfo> cards) {
            this.cards = cards;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setCards has run, so nothing is bound before the first list arrives.
            return cards == null ? 0 : cards.size();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            LogUtils.i("onCreateViewHolder:" + ", position:" + position);
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(
                    2131493418, viewGroup, false);

            return new MyViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final CardInfo cardInfo = cards.get(position);

            holder.nameText.setText(cardInfo.mCardName);
            holder.typeText.setText(cardInfo.mCardType);
            holder.numberText.setText(cardInfo.mCardNo);
            // The balance is shown as the raw value of mCardBalance, without currency formatting.
            holder.balanceText.setText(String.valueOf(cardInfo.mCardBalance));
            holder.statusText.setText(cardInfo.mStatus == null ? "" : cardInfo.mStatus.toString());

            // Issue is enabled only for cards that are not yet issued, and the other button only
            // for issued ones, so exactly one of the two is active on each row.
            holder.rootView.findViewById(2131298148).setEnabled(!cardInfo.mHasIssue);
            holder.rootView.findViewById(2131297549).setEnabled(cardInfo.mHasIssue);

            // Refresh click: updateCard runs on the pool. If the response is a success or reports
            // the card as not existing, the UI thread shows the response and redraws the row. Any
            // other response is ignored, and exceptions are only logged.
            holder.rootView.findViewById(2131303508).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The card is read again by the holder's current position, because
                                // the position bound earlier may be stale. For a detached holder
                                // the position is -1, get throws, and the catch below logs it.
                                final CardInfo cardInfo2 = cards.get(holder.getAdapterPosition());

                                final BaseResponse response = Facade.getFacade(getApplicationContext()).updateCard(
                                        cardInfo2);
                                if (response.isSuccess() || response.isNotExist()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DebugToast.show(getApplicationContext(), formatResponse(response));

                                            // Redraws the row whose card equals cardInfo2, so the
                                            // row shows that card's fields after the update.
                                            updateCard2(cardInfo2);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtils.e("updateCard", e);
                            }
                        }
                    });
                }
            });

            holder.rootView.findViewById(2131298148).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before any asynchronous step so that issueCard, and later
                    // onActivityResult, act on this card.
                    CardInfo cardInfo = cards.get(holder.getAdapterPosition());
                    selectedCard = cardInfo;

                    // Only PayableCardInfo cards go further; clicking any other card just updates
                    // selectedCard.
                    if (cardInfo instanceof PayableCardInfo) {
                        PayableCardInfo payableCardInfo = (PayableCardInfo) cardInfo;

                        // A card that already has an issue order skips both the order and the
                        // payment.
                        if (payableCardInfo.hasIssueOrder()) {
                            issueCard();

                            return;
                        }

                        List<FeeInfo> feeList = payableCardInfo.getActiveFeeInfoList();

                        final Facade facade = Facade.getFacade(getApplicationContext());

                        // Only the first active fee is used, so the list must not be empty or
                        // get(0) throws.
                        final FeeInfo feeInfo = feeList.get(0);
                        final PayableCardInfo payableCardInfo1 = payableCardInfo;

                        facade.createOrder(feeInfo, cardInfo, null, new Facade.CreateOrderListener() {

                            @Override
                            public void onCreateOrderFailed(int resultCode, String message) {
                                DebugToast.show(getApplicationContext(), "onCreateOrderFailed:" + message);
                            }

                            @Override
                            public void onCreateOrderSuccess(OrderInfo orderInfo) {
                                // Set again when the order returns, because a different card may
                                // have been clicked while the order was being created.
                                selectedCard = payableCardInfo1;

                                // A fee of 0 needs no payment and goes straight to issueCard. Any
                                // other fee goes to facade.pay with this activity, and the outcome
                                // is read in onActivityResult.
                                if (feeInfo.mPayFee == 0) {
                                    issueCard();
                                } else {
                                    facade.pay(CardListActivity.this, payableCardInfo1, orderInfo);
                                }
                            }
                        });
                    }
                }
            });

            holder.rootView.findViewById(2131297549).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("set default card:" + cards.get(holder.getAdapterPosition()).mCardType
                            + ", position:" + holder.getAdapterPosition());

                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }

        public void updateCard2(CardInfo cardInfo) {
            // indexOf matches by CardInfo.equals, so the new object takes the old one's place and
            // position; with no match nothing changes.
            int index = cards.indexOf(cardInfo);
            if (index >= 0) {
                cards.set(index, cardInfo);
                notifyItemChanged(index);
            }
        }

        /**
         * Builds debug text such as "success:true, resultCode:0", or "null" when there is no
         * response.
         */
        private String formatResponse(BaseResponse response) {
            return response == null ? "null" : "success:" + response.isSuccess() + ", resultCode:" +
                    response.mResultCode;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView nameText, typeText, numberText, balanceText, statusText;

            /**
             * The five text views are looked up once per holder, so binding does not search the
             * view tree each time.
             */
            public MyViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;

                nameText = (TextView) rootView.findViewById(2131297020);
                typeText = (TextView) rootView.findViewById(2131297023);
                numberText = (TextView) rootView.findViewById(2131297021);
                balanceText = (TextView) rootView.findViewById(2131297019);
                statusText = (TextView) rootView.findViewById(2131297022);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initRecyclerView looks up the list, and the adapter must
        // exist before loadCardList, whose callbacks write into it.
        setContentView(2131493417);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131100422));
        initRecyclerView();
        loadCardList();
    }

    private void issueCard() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // issue runs synchronously on the pool thread with whatever card is selected when
                // the task starts; only the success flag is shown, on the UI thread.
                final BaseResponse response = Facade.getFacade(getApplicationContext()).issue(selectedCard, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugToast.show(getApplicationContext(), "issue result success:" + response.isSuccess());
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no extras, no payment result is parsed and no card is issued.
        Bundle bundle = data != null ? data.getExtras() : null;
        if (bundle != null) {
            int payRes = Facade.getFacade(this).parsePayResult(selectedCard, bundle);

            // Only a result of 0 leads to issueCard; any other value ends the flow without a
            // message.
            if (payRes == 0) {
                issueCard();
            }
        }
    }
}
