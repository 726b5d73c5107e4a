package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.R;

/**
 * How the card stack looks: the first show animates the cards in, no parallax, and the gaps (in
 * dp) and parallax scale of the app's resources.
 */
public class CardStackConfig {

    public static boolean isShowInitAnimation() {
        return true;
    }

    public static boolean isParallaxEnabled() {
        return false;
    }

    public static int getParallaxScale(Context context) {
        return context.getResources().getInteger(R.integer.parallaxScale);
    }

    public static int getCardGap(Context context) {
        return toDp(context, context.getResources().getDimension(R.dimen.cardGap));
    }

    public static int getCardGapBottom(Context context) {
        return toDp(context, context.getResources().getDimension(R.dimen.cardGapBottom));
    }

    private static int toDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
