/*
 * Binds the activity's views and click handlers under ButterKnife's Unbinder contract. The
 * constructor looks up each required view in the given root, fills the activity's five view
 * fields, and attaches DebouncingOnClickListener instances that forward clicks to the matching
 * activity methods. unbind reverses this by nulling those fields and removing every listener. It
 * may run only once per instance, because the target reference is cleared on the first call.
 */
package com.evdevan.xun.ScheduleCard.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class ScheduleWeekSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null target is how a second unbind is detected.
     */
    private ScheduleWeekSettingActivity target;
    /**
     * Clickable views are kept here only so unbind can remove their listeners. back and tv_right
     * have no activity field and are held only in this class.
     */
    private View viewTitle1;
    private View viewTitle2;
    private View viewBottom;
    private View viewBack;
    private View viewCommit;

    @UiThread
    public ScheduleWeekSettingActivity_ViewBinding(final ScheduleWeekSettingActivity scheduleWeekSettingActivity, View view) {
        this.target = scheduleWeekSettingActivity;
        // findRequiredViewAsType reports the quoted description when the id is missing or has the
        // wrong type, so a layout that lacks any of these views fails at bind time.
        scheduleWeekSettingActivity.mWeekSetLayout = Utils.findRequiredViewAsType(view, R.id.week_class_set_layout, "field 'mWeekSetLayout'", RecyclerView.class);
        scheduleWeekSettingActivity.mTimeSelectLayout = Utils.findRequiredViewAsType(view, R.id.rl_time_select, "field 'mTimeSelectLayout'", RelativeLayout.class);
        // For a view that both fills a field and takes a click, the view is found once, cast into
        // the field, and then given a listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_title_1, "field 'mTvTitle1' and method 'mTvTitle1Action'");
        scheduleWeekSettingActivity.mTvTitle1 = Utils.castView(findRequiredView, R.id.tv_title_1, "field 'mTvTitle1'", TextView.class);
        this.viewTitle1 = findRequiredView;
        // DebouncingOnClickListener drops a click that follows too closely after one it has just
        // handled. This is separate from the ClickUtils.isFastClick checks inside some of the
        // activity's handlers.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                scheduleWeekSettingActivity.mTvTitle1Action();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_title_2, "field 'mTvTitle2' and method 'mTvTitle2Action'");
        scheduleWeekSettingActivity.mTvTitle2 = Utils.castView(findRequiredView2, R.id.tv_title_2, "field 'mTvTitle2'", TextView.class);
        this.viewTitle2 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                scheduleWeekSettingActivity.mTvTitle2Action();
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tv_bottom, "field 'mTvBottom' and method 'mTvBottomAction'");
        scheduleWeekSettingActivity.mTvBottom = Utils.castView(findRequiredView3, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
        this.viewBottom = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                scheduleWeekSettingActivity.mTvBottomAction();
            }
        });
        // Only the click is needed for this view, so it is neither cast nor stored on the
        // activity.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.back, "method 'onBackAction'");
        this.viewBack = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                scheduleWeekSettingActivity.onBackAction();
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.tv_right, "method 'onCommitAction'");
        this.viewCommit = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                scheduleWeekSettingActivity.onCommitAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleWeekSettingActivity scheduleWeekSettingActivity = this.target;
        // A second call finds target null and reaches the IllegalStateException below.
        if (scheduleWeekSettingActivity != null) {
            this.target = null;
            scheduleWeekSettingActivity.mWeekSetLayout = null;
            scheduleWeekSettingActivity.mTimeSelectLayout = null;
            scheduleWeekSettingActivity.mTvTitle1 = null;
            scheduleWeekSettingActivity.mTvTitle2 = null;
            scheduleWeekSettingActivity.mTvBottom = null;
            // Removing the listeners stops the views from holding the anonymous classes that
            // capture the activity.
            this.viewTitle1.setOnClickListener(null);
            this.viewTitle1 = null;
            this.viewTitle2.setOnClickListener(null);
            this.viewTitle2 = null;
            this.viewBottom.setOnClickListener(null);
            this.viewBottom = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewCommit.setOnClickListener(null);
            this.viewCommit = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
