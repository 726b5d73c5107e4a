package com.evdevan.xun.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A settings row with an icon before its title (the "me" page's entries): the row of
 * MiCustomSettingView plus the icon. With android:orientation="vertical" in its layout it is a
 * grid cell instead: the icon over its title (two lines, so a row's cells are equally tall), both
 * centred, and no arrow.
 */
public class CustomSettingViewItem extends MiCustomSettingView {

    private final ImageView ivIcon;
    private String mRedHintInfo;
    private boolean redPointShown;

    public CustomSettingViewItem(Context context) {
        this(context, null);
    }

    public CustomSettingViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSettingViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivIcon = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = size / 2;
        ivIcon.setVisibility(GONE);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        if (a.getInt(0, HORIZONTAL) == VERTICAL) {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setPadding(size / 4, size / 3, size / 4, size / 3);
            params.rightMargin = 0;
            params.bottomMargin = size / 4;
            ViewGroup left = (ViewGroup) getChildAt(0);
            left.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView title = (TextView) left.getChildAt(0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            title.setLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            getTvState().setVisibility(GONE);
            setIvArrow(null);
        }
        a.recycle();
        addView(ivIcon, 0, params);
    }

    /** The icon drawable resource; 0 hides the icon. */
    public void setIvIcon(int resId) {
        if (resId == 0) {
            ivIcon.setVisibility(GONE);
        } else {
            ivIcon.setImageResource(resId);
            ivIcon.setVisibility(VISIBLE);
        }
    }

    public void setTvState(CharSequence state) {
        setState(state);
    }

    /** The text that tells what the row's red point means; read out while the red point shows. */
    public void setmRedHintInfo(String redHintInfo) {
        mRedHintInfo = redHintInfo;
        setContentDescription(redPointShown ? mRedHintInfo : null);
    }

    @Override
    public void setRedPointVisible(boolean visible) {
        super.setRedPointVisible(visible);
        redPointShown = visible;
        setContentDescription(visible ? mRedHintInfo : null);
    }
}
