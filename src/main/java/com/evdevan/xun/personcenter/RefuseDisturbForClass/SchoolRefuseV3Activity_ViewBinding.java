/*
 * Connects SchoolRefuseV3Activity to its layout in the ButterKnife manner. The constructor finds
 * each required view by id, stores it in the activity's fields, and attaches debouncing click
 * listeners that call the activity's handlers. Views that take clicks are also kept here so unbind
 * can detach their listeners and drop both sides' references. Construction must happen before the
 * fields are used, and unbind works once: a second call throws IllegalStateException.
 */
package com.evdevan.xun.personcenter.RefuseDisturbForClass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwad.sdk.R;

public class SchoolRefuseV3Activity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; unbind sets it to null, which is how a repeated call is detected.
     */
    private SchoolRefuseV3Activity target;
    /**
     * Clickable views are kept only so that unbind can clear their listeners.
     */
    private View viewClassOnOff;
    private View viewContactOnOff;
    private View viewHolidayOnOff;
    private View viewScheduleOnOff;
    private View viewGotoSchedule;
    private View viewAddTime;
    private View viewBack;
    private View viewSave;

    /**
     * findRequiredView throws if the id is missing from the given view; each description string
     * names the field or method for that error message.
     */
    @UiThread
    public SchoolRefuseV3Activity_ViewBinding(SchoolRefuseV3Activity target, View view) {
        this.target = target;

        View viewClassOnOff = Utils.findRequiredView(view, R.id.refuse_class_onoff, "field 'mIvClassOnOff' and method 'onRefuseClassOnOff'");
        // castView checks the type; for the master switch, one view is both the field and the
        // click target.
        target.mIvClassOnOff = Utils.castView(viewClassOnOff, R.id.refuse_class_onoff, "field 'mIvClassOnOff'", ImageView.class);
        this.viewClassOnOff = viewClassOnOff;
        // DebouncingOnClickListener drops rapid repeat clicks, so a handler such as
        // onRefuseClassOnOff is not run twice by one double tap.
        viewClassOnOff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRefuseClassOnOff();
            }
        });


        // Views without a click handler need only findRequiredViewAsType and are not stored in
        // this binding.
        target.mHandMoveListLayout = Utils.findRequiredViewAsType(view, R.id.hand_move_list_layout, "field 'mHandMoveListLayout'", LinearLayout.class);
        target.mIsScheduleOpenView = Utils.findRequiredViewAsType(view, R.id.is_schedule_open, "field 'mIsScheduleOpenView'", CardView.class);


        target.mRefuseHoliay = Utils.findRequiredViewAsType(view, R.id.refuse_holiday, "field 'mRefuseHoliay'", TextView.class);
        target.mRefuseContact = Utils.findRequiredViewAsType(view, R.id.refuse_contact, "field 'mRefuseContact'", TextView.class);
        target.mRefuseScheduleTitle = Utils.findRequiredViewAsType(view, R.id.refuse_schedule_title, "field 'mRefuseScheduleTitle'", TextView.class);
        target.mRefuseEditSchedule = Utils.findRequiredViewAsType(view, R.id.refuse_edit_schedule, "field 'mRefuseEditSchedule'", TextView.class);

        // Same pattern for the contact switch: one view serves as both field and click target.
        View viewContactOnOff = Utils.findRequiredView(view, R.id.refuse_contact_onoff, "field 'mRefuseContactOnoff' and method 'onRefuseContactOnOff'");
        target.mRefuseContactOnoff = Utils.castView(viewContactOnOff, R.id.refuse_contact_onoff, "field 'mRefuseContactOnoff'", ImageView.class);
        this.viewContactOnOff = viewContactOnOff;
        viewContactOnOff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRefuseContactOnOff();
            }
        });


        // Holiday switch, wired the same way as the contact switch.
        View viewHolidayOnOff = Utils.findRequiredView(view, R.id.refuse_holiday_onoff, "field 'mRefuseHolidayOnoff' and method 'onRefuseHolidayOnOff'");
        target.mRefuseHolidayOnoff = Utils.castView(viewHolidayOnOff, R.id.refuse_holiday_onoff, "field 'mRefuseHolidayOnoff'", ImageView.class);
        this.viewHolidayOnOff = viewHolidayOnOff;
        viewHolidayOnOff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRefuseHolidayOnOff();
            }
        });


        // Schedule switch, wired the same way; its handler may refuse the toggle with a toast.
        View viewScheduleOnOff = Utils.findRequiredView(view, R.id.refuse_schedule_onoff, "field 'mRefuseScheduleOnoff' and method 'onRefuseScheduleOnOff'");
        target.mRefuseScheduleOnoff = Utils.castView(viewScheduleOnOff, R.id.refuse_schedule_onoff, "field 'mRefuseScheduleOnoff'", ImageView.class);
        this.viewScheduleOnOff = viewScheduleOnOff;
        viewScheduleOnOff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRefuseScheduleOnOff();
            }
        });


        // Bound only for its click; the activity has no field for this view.
        View viewGotoSchedule = Utils.findRequiredView(view, 2131369888, "method 'gotoSchedule'");
        this.viewGotoSchedule = viewGotoSchedule;
        viewGotoSchedule.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoSchedule();
            }
        });

        // The add button is bound only for its click; it sits last in mHandMoveListLayout.
        View viewAddTime = Utils.findRequiredView(view, R.id.refuse_school_activity_hand_move_time_add, "method 'onAddHandMoveTime'");
        this.viewAddTime = viewAddTime;
        viewAddTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddHandMoveTime();
            }
        });

        // Back goes through onBackClick, which may show the discard dialog.
        View viewBack = Utils.findRequiredView(view, R.id.back_layout, "method 'onBackClick'");
        this.viewBack = viewBack;
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });

        // The save button triggers onSaveClick, which may send the settings to the cloud.
        View viewSave = Utils.findRequiredView(view, R.id.save_btn, "method 'onSaveClick'");
        this.viewSave = viewSave;
        viewSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSaveClick();
            }
        });
    }

    /**
     * Nulls the activity's view fields, then clears and forgets every stored click view, so
     * neither side keeps references to the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        SchoolRefuseV3Activity activity = this.target;
        if (activity != null) {
            // Clearing target first marks the binding as used, so a second call reaches the
            // exception.
            this.target = null;

            activity.mIvClassOnOff = null;
            activity.mHandMoveListLayout = null;
            activity.mIsScheduleOpenView = null;


            activity.mRefuseHoliay = null;
            activity.mRefuseContact= null;
            activity.mRefuseScheduleTitle = null;
            activity.mRefuseEditSchedule = null;
            activity.mRefuseContactOnoff = null;


            activity.mRefuseHolidayOnoff = null;
            activity.mRefuseScheduleOnoff = null;
            // Listeners are detached before the references are dropped, so the views no longer
            // call into the activity.
            this.viewClassOnOff.setOnClickListener((View.OnClickListener) null);
            this.viewClassOnOff = null;
            this.viewContactOnOff.setOnClickListener((View.OnClickListener) null);
            this.viewContactOnOff = null;
            this.viewHolidayOnOff.setOnClickListener((View.OnClickListener) null);
            this.viewHolidayOnOff = null;
            this.viewScheduleOnOff.setOnClickListener((View.OnClickListener) null);
            this.viewScheduleOnOff = null;
            this.viewGotoSchedule.setOnClickListener((View.OnClickListener) null);
            this.viewGotoSchedule = null;
            this.viewAddTime.setOnClickListener((View.OnClickListener) null);
            this.viewAddTime = null;
            this.viewBack.setOnClickListener((View.OnClickListener) null);
            this.viewBack= null;
            this.viewSave.setOnClickListener((View.OnClickListener) null);
            this.viewSave = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
