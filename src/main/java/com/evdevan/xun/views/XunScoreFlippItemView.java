package com.evdevan.xun.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.xun.R;

/**
 * One line of the score screen's exchange carousel: the user's avatar and who exchanged which goods.
 */
public class XunScoreFlippItemView extends LinearLayout {
    private final ImageView avatarView;
    private final TextView infoView;

    public XunScoreFlippItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = getResources().getDimensionPixelSize(R.dimen.xun_score_flipp_avatar);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        infoView = new TextView(context);
        addView(infoView);
    }

    public void setViewInfo(String avatar, String userName, String goodsName) {
        Glide.with(getContext()).load(avatar).into(avatarView);
        infoView.setText(getContext().getString(R.string.xun_score_exchange_info, userName, goodsName));
    }
}
