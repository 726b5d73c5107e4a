package com.welderex.wear;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.xun.NFC.TransitCard.FetchCardsActivity;
import com.evdevan.xun.NFC.cardstack.CardStackLayout;
import com.miui.tsmclient.entity.CardInfo;

import java.util.List;

/**
 * The transit cards of a card stack: one card face per card (its art, name and balance), each a
 * card gap below the one before; a tap on a card selects it.
 */
public class CardStackAdapter {
    private final Context context;
    private final List<CardInfo> cards;
    private final FetchCardsActivity.OnCardSelectedListener listener;
    private CardStackLayout stackLayout;

    public CardStackAdapter(Context context, List<CardInfo> cards, FetchCardsActivity.OnCardSelectedListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    public int getCount() {
        return cards.size();
    }

    public CardInfo getItem(int position) {
        return cards.get(position);
    }

    /** Shows the cards in stackLayout's frame. */
    public void setStackLayout(CardStackLayout stackLayout) {
        this.stackLayout = stackLayout;
        refreshViews();
    }

    /** Lays the card faces out again from the current list. */
    public void refreshViews() {
        if (stackLayout == null) {
            return;
        }
        FrameLayout frame = stackLayout.getFrame();
        frame.removeAllViews();
        int gap = (int) stackLayout.getCardGap();
        for (int i = 0; i < cards.size(); i++) {
            final CardInfo card = cards.get(i);
            FrameLayout face = new FrameLayout(context);
            ImageView art = new ImageView(context);
            art.setScaleType(ImageView.ScaleType.FIT_XY);
            if (card.mCardArt != null) {
                Glide.with(context).load(card.mCardArt).into(art);
            }
            face.addView(art, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView text = new TextView(context);
            text.setText(card.getCardName() + "  " + String.format(java.util.Locale.ROOT, "%.2f", card.mCardBalance / 100.0));
            face.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            face.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCardSelected(card);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = i * gap;
            face.setMinimumHeight(gap * 4);
            frame.addView(face, params);
        }
    }
}
