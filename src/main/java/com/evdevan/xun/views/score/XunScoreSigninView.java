/*
 * Shows a seven-day sign-in strip whose icons depend on how many days are signed and whether today
 * is signed. The constructor inflates the layout and looks up its seven icons once. setSigninNum
 * then chooses each icon's background from the same rule, applied to the day's index.
 */
package com.evdevan.xun.views.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdevan.xun.R;

public class XunScoreSigninView extends ConstraintLayout {

    /**
     * Day icons in order from day 1 to day 7.
     */
    private ImageView dayIcon1;
    private ImageView dayIcon2;
    private ImageView dayIcon3;
    private ImageView dayIcon4;
    private ImageView dayIcon5;
    private ImageView dayIcon6;
    private ImageView dayIcon7;

    public XunScoreSigninView(Context context){
        this(context, null);
    }

    public XunScoreSigninView(Context context, @Nullable AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public XunScoreSigninView(Context context, @Nullable AttributeSet attributeSet, int defAttrStyle){
        super(context, attributeSet, defAttrStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.xun_score_signin_view, null);
        dayIcon1 = view.findViewById(R.id.iv_icon_day_1);
        dayIcon2 = view.findViewById(R.id.iv_icon_day_2);
        dayIcon3 = view.findViewById(R.id.iv_icon_day_3);
        dayIcon4 = view.findViewById(R.id.iv_icon_day_4);
        dayIcon5 = view.findViewById(R.id.iv_icon_day_5);
        dayIcon6 = view.findViewById(R.id.iv_icon_day_6);
        dayIcon7 = view.findViewById(R.id.iv_icon_day_7);
        this.addView(view);
        // The cast holds because addView without params gives the child this ConstraintLayout's
        // default params; the width is then widened to the parent.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Day n is "yes" when n ≤ signInNum. The next day (n = signInNum+1) is "fail" if today is not
     * signed, and every other day is "no". For example, signInNum 2 with isTodaySign false gives
     * days 1–2 "yes", day 3 "fail" and days 4–7 "no".
     */
    public void setSigninNum(int signInNum, boolean isTodaySign){
        dayIcon1.setBackgroundResource(signInNum >= 1 ? R.mipmap.xun_score_sign_day_yes
                                                    : (signInNum == 0 && !isTodaySign) ? R.mipmap.xun_score_sign_day_fail
                                                                                        : R.mipmap.xun_score_sign_day_no);
        dayIcon2.setBackgroundResource(signInNum >= 2 ? R.mipmap.xun_score_sign_day_yes
                                                    : (signInNum == 1 && !isTodaySign) ? R.mipmap.xun_score_sign_day_fail
                                                                                        : R.mipmap.xun_score_sign_day_no);
        // Day 3 uses its own fail and no images.
        dayIcon3.setBackgroundResource(signInNum >= 3 ? R.mipmap.xun_score_sign_day_yes
                                                    : (signInNum == 2 && !isTodaySign) ? R.mipmap.xun_score_sign_day3_fail
                                                                                        : R.mipmap.xun_score_sign_day3_no);
        dayIcon4.setBackgroundResource(signInNum >= 4 ? R.mipmap.xun_score_sign_day_yes
                                                    : (signInNum == 3 && !isTodaySign) ? R.mipmap.xun_score_sign_day_fail
                                                                                        : R.mipmap.xun_score_sign_day_no);
        dayIcon5.setBackgroundResource(signInNum >= 5 ? R.mipmap.xun_score_sign_day_yes
                                                    : (signInNum == 4 && !isTodaySign) ? R.mipmap.xun_score_sign_day_fail
                                                                                        : R.mipmap.xun_score_sign_day_no);
        dayIcon6.setBackgroundResource(signInNum >= 6 ? R.mipmap.xun_score_sign_day_yes
                                                    : (signInNum == 5 && !isTodaySign) ? R.mipmap.xun_score_sign_day_fail
                                                                                        : R.mipmap.xun_score_sign_day_no);
        // Day 7 also has its own images. A signInNum above 7 shows all "yes", and a negative one
        // shows all "no".
        dayIcon7.setBackgroundResource(signInNum >= 7 ? R.mipmap.xun_score_sign_day_yes
                                                    : (signInNum == 6 && !isTodaySign) ? R.mipmap.xun_score_sign_day7_fail
                                                                                        : R.mipmap.xun_score_sign_day7_no);
    }
}
