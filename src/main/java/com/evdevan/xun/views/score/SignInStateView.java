/*
 * Shows one day cell of a sign-in row. It switches the background, the coin icon, the mask and
 * which of three value labels is visible according to the state string of a XunScoreSignBeans. The
 * constructor inflates and binds the cell layout, and setmSignStateBean stores a bean and redraws
 * the cell. A tap on the fail label passes the stored bean to the OnSignClickListener.
 */
package com.evdevan.xun.views.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.XunScoreSignBeans;

public class SignInStateView extends FrameLayout {
    @BindView(R.id.layout_all)
    public ConstraintLayout mLayoutAll;
    @BindView(R.id.iv_coin_icon)
    public ImageView mIvCoinIcon;
    @BindView(R.id.iv_icon_mask)
    public ImageView mIvIconMask;
    @BindView(R.id.tv_sign_success_value)
    public TextView mTvSignSuccessValue;
    @BindView(R.id.tv_sign_fail_value)
    public TextView mTvSignFailValue;
    @BindView(R.id.tv_sign_no_value)
    public TextView mTvSignNoValue;

    private OnSignClickListener clickListener;
    /**
     * The last bean given; the click handler reads it at tap time, so it always reports the
     * current bean.
     */
    private XunScoreSignBeans signBean;

    public SignInStateView(Context context){
        this(context, null);
    }
    public SignInStateView(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }
    public SignInStateView(Context context, AttributeSet attributeSet, int defAttrStyle){
        super(context, attributeSet, defAttrStyle);
        initViews(context);
    }

    public OnSignClickListener getmOnClickListener() {
        return clickListener;
    }

    public void setmOnClickListener(OnSignClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setmSignStateBean(XunScoreSignBeans signBeanIn){
        signBean = signBeanIn;
        refreshState();
    }

    private void refreshState(){
        // A null bean leaves the views as they were.
        if(signBean == null){
            return;
        }
        // A state string matching no case changes nothing, while a null state throws
        // NullPointerException, because a switch on a null String does that.
        switch(signBean.getmSignState()){
            case "sign_success":
                mLayoutAll.setBackgroundResource(R.mipmap.score_sign_in_cell_success_bg);
                mIvCoinIcon.setBackgroundResource(R.mipmap.score_sign_in_coin_icon);
                mIvIconMask.setVisibility(View.GONE);
                mTvSignSuccessValue.setVisibility(View.VISIBLE);
                mTvSignFailValue.setVisibility(View.GONE);
                mTvSignNoValue.setVisibility(View.GONE);
                // For example, 20 coins shows "+20".
                mTvSignSuccessValue.setText("+" + String.valueOf(signBean.getmCoin()));
                break;
            case "sign_fail":
                mLayoutAll.setBackgroundResource(R.mipmap.score_sign_in_cell_fail_bg);
                // The fail and no states use the icon for the coin value, while success uses the
                // generic icon.
                mIvCoinIcon.setBackgroundResource(coinIconResource(signBean.getmCoin()));
                mIvIconMask.setVisibility(View.VISIBLE);
                mTvSignSuccessValue.setVisibility(View.GONE);
                mTvSignFailValue.setVisibility(View.VISIBLE);
                mTvSignNoValue.setVisibility(View.GONE);
                break;
            case "sign_no":
                mLayoutAll.setBackgroundResource(R.mipmap.score_sign_in_cell_fail_bg);
                mIvCoinIcon.setBackgroundResource(coinIconResource(signBean.getmCoin()));
                mIvIconMask.setVisibility(View.GONE);
                mTvSignSuccessValue.setVisibility(View.GONE);
                mTvSignFailValue.setVisibility(View.GONE);
                mTvSignNoValue.setVisibility(View.VISIBLE);
                mTvSignNoValue.setText(signBean.getWeek());
                break;
        }
    }

    /**
     * Maps 5, 20, 40 and 60 to their icons; any other value falls back to the 5 icon.
     */
    private int coinIconResource(int coin){
        switch (coin){
            case 5:
                return R.mipmap.score_sign_in_coin_icon_5;
            case 20:
                return R.mipmap.score_sign_in_coin_icon_20;
            case 40:
                return R.mipmap.score_sign_in_coin_icon_40;
            case 60:
                return R.mipmap.score_sign_in_coin_icon_60;
            default:
                return R.mipmap.score_sign_in_coin_icon_5;
        }
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.score_sign_in_state_cell, null);
        addView(view);
        // Binding runs against the inflated view before the listener below touches
        // mTvSignFailValue.
        ButterKnife.bind(this, view);
        // Only the fail label reacts to taps in this cell.
        mTvSignFailValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    clickListener.onSignClick(view, signBean);
                }
            }
        });
    }

    public interface OnSignClickListener{
        void onSignClick(View v, XunScoreSignBeans signBean);
    }
}
