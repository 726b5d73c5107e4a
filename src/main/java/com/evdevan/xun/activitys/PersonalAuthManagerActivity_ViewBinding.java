/*
 * Binds a PersonalAuthManagerActivity to its inflated layout with ButterKnife, so the activity can
 * use its views as plain fields. The constructor looks up each required view by id, stores it on
 * the activity, and for clickable rows also keeps its own reference and attaches a debounced
 * listener. Every listener calls the one handler target.onActionOpenAuth(v). unbind() reverses
 * this: it clears the activity's fields and detaches every listener, and it may run only once per
 * binding.
 */
package com.evdevan.xun.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovia.ui_component.navigation.XunCollapsingTitleBar;
import com.pribefen.ads.chanel.bd.R;

/**
 * Holds the activity plus one View reference per click-bound view. The listeners can then be
 * removed in unbind() even though the activity's own fields are nulled first.
 */
public class PersonalAuthManagerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses null here to detect a second call.
     */
    private PersonalAuthManagerActivity target;
    /**
     * These fields always hold the same objects as the matching activity fields (for example
     * viewLayout1 and target.mLayout1). They exist only so unbind() can reach each view to clear
     * its click listener.
     */
    private View viewLayout1;
    private View viewLayout2;
    private View viewLayout3;
    private View viewLayout4;
    private View viewLayoutBluetooth;
    private View viewLayout5;
    private View viewLayout6;
    private View viewLayout7;
    private View viewLayoutProtection;
    private View viewLayout8;
    private View viewLayout9;
    private View viewLayout10;
    private View viewLayout11;
    private View viewLayout12;
    private View viewLayout13;
    private View viewLayout14;
    private View viewLayout15;
    private View viewLayout16;
    private View viewBtnRetry;
    /**
     * These six views are bound for clicks only and have no field on the activity. The references
     * here are the only handles unbind() has to detach their listeners.
     */
    private View viewDeviceOpenAuthCall;
    private View viewDeviceOpenAuthPhone;
    private View viewDeviceOpenAuthContacts;
    private View viewDeviceOpenAuthCamera;
    private View viewDeviceOpenAuthStorage;
    private View viewDeviceOpenAuthLocation;

    /**
     * Must run on the main thread, after the activity's content view is inflated into source. Any
     * required id missing from the layout fails the whole binding here, not later at first use.
     */
    @UiThread
    public PersonalAuthManagerActivity_ViewBinding(final PersonalAuthManagerActivity target, View source) {
        this.target = target;
        View view;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The
        // quoted field name is used only in that error message.
        target.mWatchOpenAuth1 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_1, "field 'mWatchOpenAuth1'", TextView.class);
        target.mWatchOpenAuth2 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_2, "field 'mWatchOpenAuth2'", TextView.class);
        target.mWatchOpenAuth3 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_3, "field 'mWatchOpenAuth3'", TextView.class);
        target.mWatchOpenAuth4 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_4, "field 'mWatchOpenAuth4'", TextView.class);
        target.mWatchOpenAuthBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_bluetooth, "field 'mWatchOpenAuthBluetooth'", TextView.class);
        target.mWatchOpenAuth5 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_5, "field 'mWatchOpenAuth5'", TextView.class);
        target.mWatchOpenAuth6 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_6, "field 'mWatchOpenAuth6'", TextView.class);
        target.mWatchOpenAuth7 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_7, "field 'mWatchOpenAuth7'", TextView.class);
        target.mWatchOpenAuthProtection = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_protection, "field 'mWatchOpenAuthProtection'", TextView.class);
        target.mWatchOpenAuth8 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_8, "field 'mWatchOpenAuth8'", TextView.class);
        target.mWatchOpenAuth9 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_9, "field 'mWatchOpenAuth9'", TextView.class);
        target.mWatchOpenAuth10 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_10, "field 'mWatchOpenAuth10'", TextView.class);
        target.mWatchOpenAuth11 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_11, "field 'mWatchOpenAuth11'", TextView.class);
        target.mWatchOpenAuth12 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_12, "field 'mWatchOpenAuth12'", TextView.class);
        target.mWatchOpenAuth13 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_13, "field 'mWatchOpenAuth13'", TextView.class);
        target.mWatchOpenAuth14 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_14, "field 'mWatchOpenAuth14'", TextView.class);
        target.mWatchOpenAuth15 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_15, "field 'mWatchOpenAuth15'", TextView.class);
        target.mWatchOpenAuth16 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_16, "field 'mWatchOpenAuth16'", TextView.class);

        // Six phone text views, bound the same way as the sixteen watch rows above.
        target.mPhoneOpenAuth1 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_phone_1, "field 'mPhoneOpenAuth1'", TextView.class);
        target.mPhoneOpenAuth2 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_phone_2, "field 'mPhoneOpenAuth2'", TextView.class);
        target.mPhoneOpenAuth3 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_phone_3, "field 'mPhoneOpenAuth3'", TextView.class);
        target.mPhoneOpenAuth4 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_phone_4, "field 'mPhoneOpenAuth4'", TextView.class);
        target.mPhoneOpenAuth5 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_phone_5, "field 'mPhoneOpenAuth5'", TextView.class);
        target.mPhoneOpenAuth6 = Utils.findRequiredViewAsType(source, R.id.tv_open_authr_phone_6, "field 'mPhoneOpenAuth6'", TextView.class);

        // The pattern for each clickable row: look the view up, give it to the activity, keep a
        // private copy for unbind(), then wire the click.
        view = Utils.findRequiredView(source, R.id.layout_1, "field 'mLayout1' and method 'onActionOpenAuth'");
        target.mLayout1 = view;
        viewLayout1 = view;
        // The anonymous listener captures target. It therefore keeps the activity reachable until
        // unbind() removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // For example, a tap on layout_bluetooth arrives here with v being that layout.
                // onActionOpenAuth receives all 25 bound clicks, so it must tell the rows apart
                // from v alone.
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_2, "field 'mLayout2' and method 'onActionOpenAuth'");
        target.mLayout2 = view;
        viewLayout2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_3, "field 'mLayout3' and method 'onActionOpenAuth'");
        target.mLayout3 = view;
        viewLayout3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_4, "field 'mLayout4' and method 'onActionOpenAuth'");
        target.mLayout4 = view;
        viewLayout4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        // The bluetooth and protection rows sit between numbered rows but follow the same
        // field-plus-listener pattern.
        view = Utils.findRequiredView(source, R.id.layout_bluetooth, "field 'mLayoutBluetooth' and method 'onActionOpenAuth'");
        target.mLayoutBluetooth = view;
        viewLayoutBluetooth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_5, "field 'mLayout5' and method 'onActionOpenAuth'");
        target.mLayout5 = view;
        viewLayout5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_6, "field 'mLayout6' and method 'onActionOpenAuth'");
        target.mLayout6 = view;
        viewLayout6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_7, "field 'mLayout7' and method 'onActionOpenAuth'");
        target.mLayout7 = view;
        viewLayout7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_protection, "field 'mLayoutProtection' and method 'onActionOpenAuth'");
        target.mLayoutProtection = view;
        viewLayoutProtection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_8, "field 'mLayout8' and method 'onActionOpenAuth'");
        target.mLayout8 = view;
        viewLayout8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_9, "field 'mLayout9' and method 'onActionOpenAuth'");
        target.mLayout9 = view;
        viewLayout9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_10, "field 'mLayout10' and method 'onActionOpenAuth'");
        target.mLayout10 = view;
        viewLayout10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_11, "field 'mLayout11' and method 'onActionOpenAuth'");
        target.mLayout11 = view;
        viewLayout11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_12, "field 'mLayout12' and method 'onActionOpenAuth'");
        target.mLayout12 = view;
        viewLayout12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_13, "field 'mLayout13' and method 'onActionOpenAuth'");
        target.mLayout13 = view;
        viewLayout13 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_14, "field 'mLayout14' and method 'onActionOpenAuth'");
        target.mLayout14 = view;
        viewLayout14 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_15, "field 'mLayout15' and method 'onActionOpenAuth'");
        target.mLayout15 = view;
        viewLayout15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_16, "field 'mLayout16' and method 'onActionOpenAuth'");
        target.mLayout16 = view;
        viewLayout16 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });

        // A ConstraintLayout Group, which lets the activity show or hide the views it references
        // in one call; it gets no click listener.
        target.mPhoneAuthGroup = Utils.findRequiredViewAsType(source, R.id.ly_open_phone_authorize, "field 'mPhoneAuthGroup'", Group.class);

        // The no-data container is bound as a field only; its retry button below is what takes
        // clicks.
        target.mLayoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'mLayoutNoData'", ConstraintLayout.class);
        // The view is looked up once as a plain View, so it can carry the listener, and is then
        // narrowed to a Button for the field.
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onActionOpenAuth'");
        // castView fails with the field name in its message if the view is not a Button.
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
        viewBtnRetry = view;
        // Retry shares the same handler as the permission rows rather than having a method of its
        // own.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        target.mSubTitleProtection = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_content_protection, "field 'mSubTitleProtection'", TextView.class);

        // The title bar uses a custom type from the ui_component module and is bound without a
        // click listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.personalauthmanager_title,"field 'tvTitle'", XunCollapsingTitleBar.class);
        // The bottom_line_phone views are bound in the order 1, 4, 2, 5, 6, 3. Each is stored
        // under its own field here, so reordering these blocks changes nothing as long as each id
        // stays paired with its field.
        view = Utils.findRequiredView(source, R.id.bottom_line_phone_1, "method 'onActionOpenAuth'");
        viewDeviceOpenAuthCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_line_phone_4, "method 'onActionOpenAuth'");
        viewDeviceOpenAuthPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_line_phone_2, "method 'onActionOpenAuth'");
        viewDeviceOpenAuthContacts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_line_phone_5, "method 'onActionOpenAuth'");
        viewDeviceOpenAuthCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_line_phone_6, "method 'onActionOpenAuth'");
        viewDeviceOpenAuthStorage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_line_phone_3, "method 'onActionOpenAuth'");
        viewDeviceOpenAuthLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionOpenAuth(v);
            }
        });
    }

    /**
     * Subclasses that override this must call super, or these views and listeners stay attached to
     * the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Works on a local copy, because the field is cleared before the activity's views are
        // nulled.
        PersonalAuthManagerActivity target = this.target;
        // A second unbind() on the same binding fails fast instead of running the null-clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first makes any later call hit the check above.
        this.target = null;

        // Nulling the activity's view fields drops its references to the view tree. Code in the
        // activity that reads these fields after unbind() will see null.
        target.mWatchOpenAuth1 = null;
        target.mWatchOpenAuth2 = null;
        target.mWatchOpenAuth3 = null;
        target.mWatchOpenAuth4 = null;
        target.mWatchOpenAuthBluetooth = null;
        target.mWatchOpenAuth5 = null;
        target.mWatchOpenAuth6 = null;
        target.mWatchOpenAuth7 = null;
        target.mWatchOpenAuthProtection = null;
        target.mWatchOpenAuth8 = null;
        target.mWatchOpenAuth9 = null;
        target.mWatchOpenAuth10 = null;
        target.mWatchOpenAuth11 = null;
        target.mWatchOpenAuth12 = null;
        target.mWatchOpenAuth13 = null;
        target.mWatchOpenAuth14 = null;
        target.mWatchOpenAuth15 = null;
        target.mWatchOpenAuth16 = null;

        target.mPhoneOpenAuth1 = null;
        target.mPhoneOpenAuth2 = null;
        target.mPhoneOpenAuth3 = null;
        target.mPhoneOpenAuth4 = null;
        target.mPhoneOpenAuth5 = null;
        target.mPhoneOpenAuth6 = null;

        target.mLayout1 = null;
        target.mLayout2 = null;
        target.mLayout3 = null;
        target.mLayout4 = null;
        target.mLayoutBluetooth = null;
        target.mLayout5 = null;
        target.mLayout6 = null;
        target.mLayout7 = null;
        target.mLayoutProtection = null;
        target.mLayout8 = null;
        target.mLayout9 = null;
        target.mLayout10 = null;
        target.mLayout11 = null;
        target.mLayout12 = null;
        target.mLayout13 = null;
        target.mLayout14 = null;
        target.mLayout15 = null;
        target.mLayout16 = null;

        target.mPhoneAuthGroup = null;

        target.mLayoutNoData = null;
        target.btnRetry = null;
        target.mSubTitleProtection = null;
        target.tvTitle = null;

        // Each listener holds the activity, so detaching it breaks that reference from the view
        // side. The private copies are then nulled.
        viewLayout1.setOnClickListener(null);
        viewLayout1 = null;
        viewLayout2.setOnClickListener(null);
        viewLayout2 = null;
        viewLayout3.setOnClickListener(null);
        viewLayout3 = null;
        viewLayout4.setOnClickListener(null);
        viewLayout4 = null;
        viewLayoutBluetooth.setOnClickListener(null);
        viewLayoutBluetooth = null;
        viewLayout5.setOnClickListener(null);
        viewLayout5 = null;
        viewLayout6.setOnClickListener(null);
        viewLayout6 = null;
        viewLayout7.setOnClickListener(null);
        viewLayout7 = null;
        viewLayoutProtection.setOnClickListener(null);
        viewLayoutProtection = null;
        viewLayout8.setOnClickListener(null);
        viewLayout8 = null;
        viewLayout9.setOnClickListener(null);
        viewLayout9 = null;
        viewLayout10.setOnClickListener(null);
        viewLayout10 = null;
        viewLayout11.setOnClickListener(null);
        viewLayout11 = null;
        viewLayout12.setOnClickListener(null);
        viewLayout12 = null;
        viewLayout13.setOnClickListener(null);
        viewLayout13 = null;
        viewLayout14.setOnClickListener(null);
        viewLayout14 = null;
        viewLayout15.setOnClickListener(null);
        viewLayout15 = null;
        viewLayout16.setOnClickListener(null);
        viewLayout16 = null;

        // The retry button and the six field-less bottom-line views are released the same way as
        // the rows.
        viewBtnRetry.setOnClickListener(null);
        viewBtnRetry = null;
        viewDeviceOpenAuthCall.setOnClickListener(null);
        viewDeviceOpenAuthCall = null;
        viewDeviceOpenAuthPhone.setOnClickListener(null);
        viewDeviceOpenAuthPhone = null;
        viewDeviceOpenAuthContacts.setOnClickListener(null);
        viewDeviceOpenAuthContacts = null;
        viewDeviceOpenAuthCamera.setOnClickListener(null);
        viewDeviceOpenAuthCamera = null;
        viewDeviceOpenAuthStorage.setOnClickListener(null);
        viewDeviceOpenAuthStorage = null;
        viewDeviceOpenAuthLocation.setOnClickListener(null);
        viewDeviceOpenAuthLocation = null;
    }
}
