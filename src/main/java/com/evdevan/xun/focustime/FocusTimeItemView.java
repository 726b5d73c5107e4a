package com.evdevan.xun.focustime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;

/**
 * Row of the focus time list: the period's name, its time range, its week days and an on/off
 * switch. A tap on the row goes to the item listener, a tap on the switch to the click listener
 * (which calls toggleOnOff itself).
 */
public class FocusTimeItemView extends LinearLayout {
    TextView mTvTitle;
    TextView mTvSubTitle;
    TextView mTvSubTitle1;
    ImageView mIvOnOff;

    private FocusTimeBean focusTimeBean;
    private ItemClickListener2 itemClickListener;
    private View.OnClickListener clickListener;

    public FocusTimeItemView(Context context) {
        this(context, null);
    }

    public FocusTimeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View contentView = View.inflate(context, R.layout.focus_time_list_item, null);
        ButterKnife.bind(this, contentView);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, 0);
                }
            }
        });
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v, 0);
                }
                return true;
            }
        });
        mIvOnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    private String formatDays(String days) {
        Context context = getContext();
        if (days == null) {
            return "";
        }
        if (days.equals("0111110")) {
            return context.getString(R.string.drop_work_day);
        } else if (days.equals("1111111")) {
            return context.getString(R.string.everyday);
        } else if (days.equals("1000001")) {
            return context.getString(R.string.odd_week);
        }
        int[] names = {R.string.sun, R.string.een, R.string.twn, R.string.three_day, R.string.fin, R.string.fif, R.string.six};
        StringBuilder dayString = new StringBuilder();
        for (int i = 0; i < names.length && i < days.length(); i++) {
            if (days.charAt(i) == '1') {
                dayString.append(context.getString(names[i])).append(' ');
            }
        }
        return dayString.toString().trim();
    }

    private void updateViews() {
        mTvTitle.setText(focusTimeBean.getName());
        mTvSubTitle.setText(focusTimeBean.starthour + ":" + focusTimeBean.startmin + " - " + focusTimeBean.endhour + ":" + focusTimeBean.endmin);
        mTvSubTitle1.setText(formatDays(focusTimeBean.days));
        mIvOnOff.setBackgroundResource("1".equals(focusTimeBean.onoff) ? R.drawable.on_selector : R.drawable.off_selector);
    }

    /** Flips the bound bean itself, so the view model's list sees the change. */
    public void toggleOnOff() {
        focusTimeBean.onoff = "1".equals(focusTimeBean.onoff) ? "0" : "1";
        updateViews();
    }

    public FocusTimeBean getFocusTimeBean() {
        return focusTimeBean;
    }

    public void setFocusTimeBean(FocusTimeBean focusTimeBean) {
        this.focusTimeBean = focusTimeBean;
        updateViews();
    }

    public void setOnItemClickListener(ItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setmOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
