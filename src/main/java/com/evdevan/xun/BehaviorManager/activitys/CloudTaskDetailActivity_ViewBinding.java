/*
 * Wires a CloudTaskDetailActivity to its inflated layout. The constructor looks up each required
 * child of source by resource ID, casts it and stores it in the matching activity field. It also
 * attaches debounced click listeners that forward to four activity handlers. The views that carry
 * listeners are kept in this object's own fields so that unbind can detach them later.
 * Construction must happen on the UI thread once the layout exists. unbind may run only once: it
 * clears every activity field and listener this object set, then drops its reference to the
 * activity.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the owner can release every view reference through one call; the instance
 * holds the activity only until unbind runs.
 */
public class CloudTaskDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value here is how unbind detects
     * a second call.
     */
    private CloudTaskDetailActivity target;

    /**
     * Views with click listeners, kept so unbind can remove each listener; backView and
     * groupNumView exist only here and have no matching activity field.
     */
    private View delMenuView;
    private View backView;
    private View addToTaskView;
    private View groupNumView;

    @UiThread
    public CloudTaskDetailActivity_ViewBinding(final CloudTaskDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the ID is missing
        // from source or the view has a different class. A layout change that drops or retypes a
        // view therefore fails at bind time rather than later as a NullPointerException.
        target.mScrollViewLayout = Utils.findRequiredViewAsType(source, 2131367251, "field 'mScrollViewLayout'", ScrollView.class);
        target.mIvCreatorIcon = Utils.findRequiredViewAsType(source, 2131364065, "field 'mIvCreatorIcon'", ImageView.class);
        target.mTvTaskDetailName = Utils.findRequiredViewAsType(source, 2131369331, "field 'mTvTaskDetailName'", TextView.class);
        target.mTvTaskDetailDesc = Utils.findRequiredViewAsType(source, 2131369330, "field 'mTvTaskDetailDesc'", TextView.class);
        // A view that also takes a click is found untyped first, so the same reference can be cast
        // into the field, remembered for unbind and given a listener. The quoted text names both
        // the field and the method for the error message.
        view = Utils.findRequiredView(source, 2131367978, "field 'mTvAddToTask' and method 'onAddToTaskList'");
        target.mTvAddToTask = Utils.castView(view, 2131367978, "field 'mTvAddToTask'", AppCompatButton.class);
        addToTaskView = view;
        // DebouncingOnClickListener lets only one click through until the main thread has run its
        // posted reset, so a fast double tap calls onAddToTaskList once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddToTaskList();
            }
        });
        // mTvGroupNum is only displayed; the onGroupNum click is attached further down to a view
        // with a different ID.
        target.mTvGroupNum = Utils.findRequiredViewAsType(source, 2131368420, "field 'mTvGroupNum'", TextView.class);
        view = Utils.findRequiredView(source, 2131364268, "field 'mivDelMenu' and method 'onDelTaskAction'");
        target.mivDelMenu = Utils.castView(view, 2131364268, "field 'mivDelMenu'", ImageView.class);
        delMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDelTaskAction();
            }
        });
        target.mTvDetailRepeatValue = Utils.findRequiredViewAsType(source, 2131368287, "field 'mTvDetailRepeatValue'", TextView.class);
        target.mTvDetailRemindValue = Utils.findRequiredViewAsType(source, 2131368285, "field 'mTvDetailRemindValue'", TextView.class);
        target.mTvDetailDeadlineValue = Utils.findRequiredViewAsType(source, 2131368277, "field 'mTvDetailDeadlineValue'", TextView.class);
        target.mTvDetailRepeatSumValue = Utils.findRequiredViewAsType(source, 2131368289, "field 'mTvDetailRepeatSumValue'", TextView.class);
        target.mTvDetailImportValue = Utils.findRequiredViewAsType(source, 2131368283, "field 'mTvDetailImportValue'", TextView.class);
        target.mTvDetailHardValue = Utils.findRequiredViewAsType(source, 2131368280, "field 'mTvDetailHardValue'", TextView.class);
        target.mGroupSelectType = Utils.findRequiredViewAsType(source, 2131363629, "field 'mGroupSelectType'", Group.class);
        target.mTvRewardInfoTitle = Utils.findRequiredViewAsType(source, 2131368996, "field 'mTvRewardInfoTitle'", TextView.class);
        target.mTvRewardMoneyValue = Utils.findRequiredViewAsType(source, 2131368999, "field 'mTvRewardMoneyValue'", TextView.class);
        target.mIvRewardAttrIcon0 = Utils.findRequiredViewAsType(source, 2131364428, "field 'mIvRewardAttrIcon0'", ImageView.class);
        target.mTvRewardAttrValue0 = Utils.findRequiredViewAsType(source, 2131368984, "field 'mTvRewardAttrValue0'", TextView.class);
        target.mIvRewardAttrIcon1 = Utils.findRequiredViewAsType(source, 2131364429, "field 'mIvRewardAttrIcon1'", ImageView.class);
        target.mTvRewardAttrValue1 = Utils.findRequiredViewAsType(source, 2131368985, "field 'mTvRewardAttrValue1'", TextView.class);
        target.mIvRewardAttrIcon2 = Utils.findRequiredViewAsType(source, 2131364430, "field 'mIvRewardAttrIcon2'", ImageView.class);
        target.mTvRewardAttrValue2 = Utils.findRequiredViewAsType(source, 2131368986, "field 'mTvRewardAttrValue2'", TextView.class);
        target.mIvRewardClothingIcon = Utils.findRequiredViewAsType(source, 2131364431, "field 'mIvRewardClothingIcon'", ImageView.class);
        target.mTvRewardClothingName = Utils.findRequiredViewAsType(source, 2131368987, "field 'mTvRewardClothingName'", TextView.class);
        target.mGroupClothingInfo = Utils.findRequiredViewAsType(source, 2131363591, "field 'mGroupClothingInfo'", Group.class);
        target.mBasicLayout = Utils.findRequiredViewAsType(source, 2131363051, "field 'mBasicLayout'", CardView.class);
        target.mTimeSetLayout = Utils.findRequiredViewAsType(source, 2131363119, "field 'mTimeSetLayout'", CardView.class);
        target.mRewardSetLayout = Utils.findRequiredViewAsType(source, 2131363102, "field 'mRewardSetLayout'", CardView.class);
        target.mMemListLayout = Utils.findRequiredViewAsType(source, 2131363057, "field 'mMemListLayout'", CardView.class);
        target.mTvContactAddtoValue = Utils.findRequiredViewAsType(source, 2131368222, "field 'mTvContactAddtoValue'", TextView.class);
        target.mListContactLayout = Utils.findRequiredViewAsType(source, 2131366018, "field 'mListContactLayout'", RecyclerView.class);
        target.mGroupRelationApp = Utils.findRequiredViewAsType(source, 2131363626, "field 'mGroupRelationApp'", Group.class);
        target.mTvRelationApp = Utils.findRequiredViewAsType(source, 2131368043, "field 'mTvRelationApp'", TextView.class);
        target.mTvAchieveGoal = Utils.findRequiredViewAsType(source, 2131367964, "field 'mTvAchieveGoal'", TextView.class);
        // The back control has no field in the activity; its reference lives only in backView so
        // its listener can be cleared.
        view = Utils.findRequiredView(source, 2131363957, "method 'onBackAction'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackAction();
            }
        });
        view = Utils.findRequiredView(source, 2131368421, "method 'onGroupNum'");
        groupNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGroupNum();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field before anything else makes a second unbind
        // throw instead of running the clearing steps again.
        CloudTaskDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments any activity code that reads these fields gets null, so view
        // access in the activity must not run after unbind.
        target.mScrollViewLayout = null;
        target.mIvCreatorIcon = null;
        target.mTvTaskDetailName = null;
        target.mTvTaskDetailDesc = null;
        target.mTvAddToTask = null;
        target.mTvGroupNum = null;
        target.mivDelMenu = null;
        target.mTvDetailRepeatValue = null;
        target.mTvDetailRemindValue = null;
        target.mTvDetailDeadlineValue = null;
        target.mTvDetailRepeatSumValue = null;
        target.mTvDetailImportValue = null;
        target.mTvDetailHardValue = null;
        target.mGroupSelectType = null;
        target.mTvRewardInfoTitle = null;
        target.mTvRewardMoneyValue = null;
        target.mIvRewardAttrIcon0 = null;
        target.mTvRewardAttrValue0 = null;
        target.mIvRewardAttrIcon1 = null;
        target.mTvRewardAttrValue1 = null;
        target.mIvRewardAttrIcon2 = null;
        target.mTvRewardAttrValue2 = null;
        target.mIvRewardClothingIcon = null;
        target.mTvRewardClothingName = null;
        target.mGroupClothingInfo = null;
        target.mBasicLayout = null;
        target.mTimeSetLayout = null;
        target.mRewardSetLayout = null;
        target.mMemListLayout = null;
        target.mTvContactAddtoValue = null;
        target.mListContactLayout = null;
        target.mGroupRelationApp = null;
        target.mTvRelationApp = null;
        target.mTvAchieveGoal = null;

        // Removing the listeners breaks the links from these views back to the activity held by
        // the anonymous listeners. These four fields are non-null here because the constructor
        // assigned each one.
        addToTaskView.setOnClickListener(null);
        addToTaskView = null;
        delMenuView.setOnClickListener(null);
        delMenuView = null;
        backView.setOnClickListener(null);
        backView = null;
        groupNumView.setOnClickListener(null);
        groupNumView = null;
    }
}
