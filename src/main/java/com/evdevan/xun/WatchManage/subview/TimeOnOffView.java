/*
 * A row view for one SilenceTime period: it shows a title, the time span and the weekdays, and
 * draws a switch from the period's onoff flag. setMyMoveTimeBean must be called before the row is
 * drawn or long-pressed, because refreshView and the long-press handler read timeBean. Taps and
 * long presses on the row go to the ItemClickListener2, and taps on the switch go to the
 * OnClickListener. A switch tap alone changes nothing; toggleOnOff is what flips the flag, editing
 * the SilenceTime in place.
 */
package com.evdevan.xun.WatchManage.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.utils.CommonUtil;

public class TimeOnOffView extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.tv_sub_title1)
    TextView mTvSubTitle1;
    @BindView(R.id.iv_on_off)
    ImageView mIvOnOff;

    private Context context;
    private SilenceTime timeBean;
    private OnClickListener clickListener;
    private ItemClickListener2 itemListener;

    public TimeOnOffView(Context context) {
        this(context,null);
        this.context = context;
    }


    public TimeOnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated with no parent, then added here with MATCH_PARENT width and
        // WRAP_CONTENT height, so its size comes from this call.
        View view = View.inflate(context, R.layout.time_on_off_view, null);
        // Binding happens inside the constructor, before any listener below can fire, so the
        // fields are ready when they run.
        ButterKnife.bind(this, view);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                	// The position is always 0, because each row stands for a single item.
                	itemListener.onItemClick(v, 0);
                }
            }
        });
        
        // The preset bed time and get up time entries cannot be long-pressed
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
            	// For the two ids that getTitleBySetting names bed time and get up time, the long
            	// press never reaches the listener. Returning true in every case keeps a normal
            	// click from following the long press.
            	if (!timeBean.timeStampId.equals("201509101229266151")&&
            			!timeBean.timeStampId.equals("201509101229266152")){
            		if (itemListener != null) {
            			itemListener.onItemLongClick(v, 0);
            		}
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
    
    private void refreshView(){
    	// Only the exact string "1" counts as on; any other value draws the off switch.
    	mIvOnOff.setBackgroundResource(timeBean.onoff.equals("1") ? R.drawable.switch_on : R.drawable.switch_off);
        mTvTitle.setText(getTitleBySetting());
    	mTvSubTitle.setText(getTimeZoneByHour());
    	mTvSubTitle1.setText(CommonUtil.getWeeksInfoByDays(context, timeBean.days));
    }
    
    private String getTimeZoneByHour(){
    	String strTime = "";
    	// Parts are joined as stored, with no padding: "8", "0", "9", "30" gives "8:0  -  9:30".
    	strTime = timeBean.starthour+":"+timeBean.startmin+"  -  "+timeBean.endhour+":"+timeBean.endmin;
    	return strTime;
    }
    
    private String getTitleBySetting(){
    	String strTitle = "";
    	if(timeBean.timeStampId.equals("201509101229266151")){
    		strTitle = context.getString(R.string.timeOnOff_bed_time);
    	}else if(timeBean.timeStampId.equals("201509101229266152")){
    		strTitle = context.getString(R.string.timeOnOff_get_up_time);
    	}else{
    		strTitle = context.getString(R.string.timeOnOff_period_setting);
    	}
    	return strTitle;
    }
    
    /**
     * Changes timeBean itself, the same object the caller passed in and getMyMoveTimeBean returns,
     * so the caller sees the new flag without copying it back. Only the icon is redrawn, not the
     * texts.
     */
    public void toggleOnOff(){
    	if(timeBean.onoff.equals("1")){
    		timeBean.onoff = "0";
    		mIvOnOff.setBackgroundResource(R.drawable.switch_off);
    	}else{
    		timeBean.onoff = "1";
    		mIvOnOff.setBackgroundResource(R.drawable.switch_on);
    	}
    }
    
    public SilenceTime getMyMoveTimeBean() {
    	return timeBean;
    }

    public OnClickListener getmOnClickListener() {
        return clickListener;
    }

    
    public void setAllTextColor(int color){
    	mTvTitle.setTextColor(color);
    	mTvSubTitle.setTextColor(color);
    	mTvSubTitle1.setTextColor(color);
    }


	public void setMyMoveTimeBean(SilenceTime timeBean) {
		this.timeBean = timeBean;
		refreshView();
	}
	
	public void setOnItemClickListener(ItemClickListener2 listener) {
		itemListener = listener;
	}
	
	/**
	 * Takes effect only while the period is on; an off period keeps the switch_off drawable.
	 */
	public void setOnOffIcon(int resID) {
		if(timeBean.onoff.equals("1"))
			mIvOnOff.setBackgroundResource(resID);
	}
    
    public void setmOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
