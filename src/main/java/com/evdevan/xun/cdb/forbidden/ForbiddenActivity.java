/*
 * Shows and edits a list of FocusTimeBean time periods for the current user's focus pen, with all
 * list and switch state held in ForbiddenViewModel. onCreate looks up the pen, builds the view
 * model, wires views and LiveData observers in bindViews, then asks the view model to load the
 * times. Every list change redraws the rows through refreshTimeList and addTimeView. Adding and
 * editing go through ForbiddenSettingActivity with request codes 1 and 2. onActivityResult writes
 * the returned bean back into the view model's list.
 */
package com.evdevan.xun.cdb.forbidden;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.OnRowClickListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.focustime.FocusTimeBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.List;

public class ForbiddenActivity extends AppCompatActivity {

    private Button syncButton;
    private CardView maskCard;
    private LinearLayout timeList;
    private ToggleButton enableSwitch;
    private ToggleButton modeSwitch;

    /**
     * Read once in onCreate; its eid keys both the initial load and the upload from the sync
     * button.
     */
    private PenData focusPen;
    BralalorApp app;
    ForbiddenViewModel viewModel;

    /**
     * Builds one row for bean and inserts it in the list. Both row handlers use the same gate: the
     * current user is not admin by this pen and onOff holds true. A null or false onOff makes taps
     * do nothing.
     */
    private void addTimeView(final FocusTimeBean bean){
        final ForbiddenTimeView timeView = new ForbiddenTimeView(this);
        timeView.setFocusTimeBean(bean);
        timeView.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.getCurUser().isMeAdminByPen(focusPen) &&
                        viewModel.getOnOff().getValue() != null && viewModel.getOnOff().getValue()) {
                    timeView.toggleOnOff();
                }
            }
        });
        timeView.setOnItemClickListener(new OnRowClickListener() {
            @Override
            public void onRowClick(View view, int position) {
                if (!app.getCurUser().isMeAdminByPen(focusPen) &&
                        viewModel.getOnOff().getValue() != null && viewModel.getOnOff().getValue()) {
                    Intent intent = new Intent(ForbiddenActivity.this, ForbiddenSettingActivity.class);
                    intent.putExtra("mode", 1);
                    // The row's current bean travels to the setting screen; request code 2 tells
                    // onActivityResult this was an edit, not an add.
                    intent.putExtra("edit_item", timeView.getFocusTimeBean());
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onRowLongClick(View view, int position) {

            }
        });

        // The last child is the "add" row, so new items go in front of it
        timeList.addView(timeView, timeList.getChildCount() - 1);
    }

    private void bindViews(){
        ImageView backButton = findViewById(2131363770);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForbiddenActivity.this.finish();
            }
        });

        maskCard = findViewById(2131362857);
        // Swallows all touches on the mask
        maskCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        enableSwitch = findViewById(2131367043);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user tap, so the setChecked calls made by the onOff
                // observer below do not echo back into setOnOff and loop.
                if (buttonView.isPressed()) viewModel.setOnOff(isChecked);
            }
        });

        timeList = findViewById(2131365139);
        RelativeLayout addTimeButton = findViewById(2131365038);
        addTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app.getCurUser().isMeAdminByPen(focusPen) &&
                        viewModel.getOnOff().getValue() != null && viewModel.getOnOff().getValue()) {
                    Intent intent = new Intent(ForbiddenActivity.this, ForbiddenSettingActivity.class);
                    intent.putExtra("mode", 0);
                    // Mode 0 makes the setting screen create a fresh bean; request code 1 marks
                    // the result as an add.
                    startActivityForResult(intent, 1);
                }
            }
        });

        modeSwitch = findViewById(2131367050);
        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) viewModel.setHolidayOnOff(isChecked);
            }
        });

        syncButton = findViewById(2131362367);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row and add handlers, this is not gated by the admin/onOff check.
                viewModel.uploadTimes(app, focusPen.getEid());
            }
        });

        viewModel.getOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null value, for example before the first load, leaves the switch and mask as
                // they are.
                if (aBoolean != null) {
                    enableSwitch.setChecked(aBoolean);
                    // When off, the mask is shown and, since it consumes every touch, the rows
                    // beneath it cannot be used.
                    maskCard.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
                }
            }
        });

        viewModel.getHolidayOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    modeSwitch.setChecked(aBoolean);
                }
            }
        });

        viewModel.getTimeList().observe(this, new Observer<List<FocusTimeBean>>() {
            @Override
            public void onChanged(@Nullable List<FocusTimeBean> list) {
                // The argument is ignored; refreshTimeList re-reads getValue itself.
                refreshTimeList();
            }
        });
    }

    private void refreshTimeList(){
        // Removes every child except the last, the add row. For example, with 3 rows plus the add
        // row, n is 3, and three removals at index 0 leave only the add row.
        int n = timeList.getChildCount() - 1;
        for (int i = 0;i < n;i++) timeList.removeViewAt(0);
        LogUtil.e("updateListView getChildCount = " + timeList.getChildCount());
        List<FocusTimeBean> list = viewModel.getTimeList().getValue();
        if (list != null) {
            for (int i = 0;i < list.size();i++) {
                addTimeView(list.get(i));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                case 10:
                    // Result 10 is the setting screen's save, carrying the bean under edit_result.
                    // Appending and then calling setTimeList posts the list again, so the observer
                    // rebuilds all rows. This assumes the list is already non-null.
                    FocusTimeBean bean = (FocusTimeBean) data.getSerializableExtra("edit_result");
                    List<FocusTimeBean> list1 = viewModel.getTimeList().getValue();
                    list1.add(bean);
                    viewModel.setTimeList(list1);
                    break;
            }
        } else if (requestCode == 2) {
            switch (resultCode) {
                case 10:
                    FocusTimeBean newItem = (FocusTimeBean) data.getSerializableExtra("edit_result");
                    List<FocusTimeBean> list2 = viewModel.getTimeList().getValue();
                    FocusTimeBean matched = null;
                    // Matching is by timeStampId. The fields are copied into the existing list
                    // object, so the list keeps its identity and setTimeList is not called. Only
                    // the matching row view is refreshed below.
                    for (FocusTimeBean item : list2) {
                        if (item.timeStampId.equals(newItem.timeStampId)) {
                            item.setName(newItem.getName());
                            item.setType(newItem.getType());
                            item.advanceopt = newItem.advanceopt;
                            item.callInOnOff = newItem.callInOnOff;
                            item.days = newItem.days;
                            item.endhour = newItem.endhour;
                            item.endmin = newItem.endmin;
                            item.onoff = newItem.onoff;
                            item.starthour = newItem.starthour;
                            item.startmin = newItem.startmin;
                            matched = item;
                            break;
                        }
                    }
                    if (matched == null) {
                        // An id not found in the list leaves both the list and the rows untouched.
                        return;
                    }
                    // The same id is used to find the row whose bean should be swapped for the
                    // updated list item.
                    for (int i = 0;i < timeList.getChildCount();i++) {
                        ForbiddenTimeView timeView = (ForbiddenTimeView) timeList.getChildAt(i);
                        if (newItem.timeStampId.equals(timeView.getFocusTimeBean().timeStampId)) {
                            timeView.setFocusTimeBean(matched);
                            break;
                        }
                    }
                    break;
                // Result 11 is the setting screen's delete, carrying the bean under del_result.
                case 11:
                    FocusTimeBean toDelItem = (FocusTimeBean) data.getSerializableExtra("del_result");
                    List<FocusTimeBean> list3 = viewModel.getTimeList().getValue();
                    for (FocusTimeBean item : list3) {
                        if (item.timeStampId.equals(toDelItem.timeStampId)) {
                            // Removing inside a for-each is only valid because the loop breaks
                            // right after; continuing would throw ConcurrentModificationException.
                            list3.remove(item);
                            break;
                        }
                    }
                    // Posting the shortened list triggers the observer, which rebuilds the rows
                    // without the deleted one.
                    viewModel.setTimeList(list3);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558559);
        StatusBarUtil.setStatusBarColor(this, 2131100531);

        app = (BralalorApp) getApplication();
        focusPen = app.getCurUser().getFocusPen();

        // NewInstanceFactory needs ForbiddenViewModel to have a public no-argument constructor.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ForbiddenViewModel.class);

        // bindViews runs first so every view field and observer exists before the loaded times
        // arrive and call refreshTimeList.
        bindViews();
        viewModel.refreshTimes(app, focusPen.getEid());
    }
}
