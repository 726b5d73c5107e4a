/*
 * Shows one silence-time entry as a row: the title holds the start and end time, one subtitle the
 * weekdays built from days, the other a name, and a switch icon reflects the onoff flag.
 * setMyMoveTimeBean must be called before any refresh, toggle, icon change or long press, because
 * those read the bean without checking it for null. Taps and long presses on the row go to an
 * ItemClickListener2, always with position 0. Taps on the switch icon go to a separate
 * OnClickListener, and toggleOnOff flips the flag and the icon but leaves reporting the change to
 * the caller.
 */
package com.evdevan.xun.personcenter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.utils.CommonUtil;

public class RefuseDisturbV3View extends LinearLayout {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.tv_sub_title1)
    TextView mTvSubTitle1;
    @BindView(R.id.ivOnOff)
    ImageView mIvOnOff;
    private Context context ;
    private OnClickListener mOnClickListener;
    private SilenceTime myMoveTimeBean;
    private ItemClickListener2 itemClickListener;

    public RefuseDisturbV3View(Context context) {
        this(context, null);
        // The two-argument constructor has already inflated and bound the layout, so this line
        // only sets the context field again.
        this.context = context;
    }

    public RefuseDisturbV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and then added to this LinearLayout with
        // match-parent width and wrap-content height, so the row fills the width of its container.
        View mRootView = View.inflate(context, R.layout.item_moving_time_v3, null);
        // Binding against the inflated root fills the four view fields, and it must run before the
        // switch listener below touches mIvOnOff.
        ButterKnife.bind(this,mRootView);
        this.addView(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is always 0 because this view holds a single entry.
                    itemClickListener.onItemClick(view, 0);
                }
            }
        });
        mRootView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // the three built-in time slots cannot be long-pressed
                if(!(myMoveTimeBean.timeStampId.equals("201509101229266151")||myMoveTimeBean.timeStampId.equals("201509101229266152")||myMoveTimeBean.timeStampId.equals("201509101229266153"))){
                    if (itemClickListener != null)
                        itemClickListener.onItemLongClick(view, 0);
                }
                // Returning true consumes the long press even when it is ignored for a built-in
                // slot, so no ordinary click follows it.
                return true;
            }
        });

        mIvOnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null){
                    mOnClickListener.onClick(view);
                }

            }
        });
    }

    private void refreshView() {
        // An onoff value of "1" selects the open icon, and any other value shows the closed one.
        mIvOnOff.setBackgroundResource(myMoveTimeBean.onoff.equals("1") ? R.drawable.icon_switch_open_v2 : R.drawable.icon_switch_close_v2);
        mTvSubTitle1.setText(getTitleBySetting());
        mTvTitle.setText(getTimeZoneByHour());
        mTvSubTitle.setText(CommonUtil.getWeeksInfoByDays(context, myMoveTimeBean.days));
    }

    private String getTimeZoneByHour() {
        // Hours and minutes are joined as stored, with no zero padding; for example starthour 7,
        // startmin 5, endhour 22 and endmin 30 give "7:5  -  22:30".
        return myMoveTimeBean.starthour + ":" + myMoveTimeBean.startmin + "  -  " + myMoveTimeBean.endhour + ":" + myMoveTimeBean.endmin;
    }

    /**
     * Flips onoff in the bean this view holds and repaints only the switch; any value other than
     * "1" becomes "1".
     */
    public void toggleOnOff() {
        if (myMoveTimeBean.onoff.equals("1")) {
            myMoveTimeBean.onoff ="0";
            mIvOnOff.setBackgroundResource(R.drawable.icon_switch_close_v2);
        } else {
            myMoveTimeBean.onoff ="1";
            mIvOnOff.setBackgroundResource(R.drawable.icon_switch_open_v2);
        }
    }
    private String getTitleBySetting() {
        String name ="";
        // A non-empty custom name wins; otherwise each of the three built-in IDs maps to its own
        // string resource, and any other ID gives an empty title.
        if (myMoveTimeBean.name != null&&!"".equals(myMoveTimeBean.name)) {
            name = myMoveTimeBean.name;
        } else {
            if(myMoveTimeBean.timeStampId.equals("201509101229266151")){
                name = context.getString(R.string.time_title_on_bed);
            }else if (myMoveTimeBean.timeStampId.equals("201509101229266152")) {
                name = context.getString(R.string.time_title_on_class);
            } else if (myMoveTimeBean.timeStampId.equals("201509101229266153")) {
                name = context.getString(R.string.time_title_class_silence);
            }
        }
        return name;
    }

    public SilenceTime getMyMoveTimeBean() {
        return myMoveTimeBean;
    }

    public OnClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setAllTextColor(int allTextColor) {
        mTvTitle.setTextColor(allTextColor);
    }

    public void setMyMoveTimeBean(SilenceTime siltime) {
        myMoveTimeBean = siltime;
        refreshView();
    }

    public void setOnItemClickListener(ItemClickListener2 itemClick) {
        itemClickListener = itemClick;
    }

    /**
     * Lets the caller supply its own open and closed drawables, chosen by the same onoff rule as
     * refreshView; a later refreshView or toggleOnOff puts the default icons back.
     */
    public void setOnOffIcon(int openDrawable, int closeDrawable) {
        if (myMoveTimeBean.onoff.equals("1")) {
            mIvOnOff.setBackgroundResource(openDrawable);
        } else {
            mIvOnOff.setBackgroundResource(closeDrawable);
        }
    }

    public void setmOnClickListener(OnClickListener OnClickListener){
        this.mOnClickListener = OnClickListener;
    }
}
