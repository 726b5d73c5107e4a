/*
 * Frame that CardStackLayout puts inside itself as its scroll child; on each measure it reads the
 * owning layout's adapter, then measures like a plain FrameLayout.
 */
package com.evdevan.xun.NFC.cardstack;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
class CardStackContainer extends FrameLayout {
    private final CardStackLayout cardStackLayout;

    public CardStackContainer(CardStackLayout stackLayout) {
        super(stackLayout.getContext());
        this.cardStackLayout = stackLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cardStackLayout.getAdapter();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
