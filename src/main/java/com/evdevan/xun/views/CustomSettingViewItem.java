package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * A settings row with an icon before its title (the "me" page's entries): the row of
 * MiCustomSettingView plus the icon.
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
