/*
 * Shows and edits restriction settings for the current user's focus pen across four sections: app
 * center, word search, AI help and voice translate. Each section has an off toggle, a timed toggle
 * and a list of time windows. YoungModeViewModel holds the section state as LiveData, and
 * initViews wires listeners that post user changes into it and observers that redraw toggles and
 * rows from it. Adding or editing a window goes through YoungModeSettingActivity with request
 * codes 1 and 2, and onActivityResult merges the returned item into the matching list. Any toggle
 * tap, add or edit sets the view model's enabled flag, and that flag is what makes submit
 * clickable.
 */
package com.evdevan.xun.cdb.youngmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norrinix.loader.R;
import com.miui.zeus.landingpage.sdk.PenData;
import com.miui.zeus.landingpage.sdk.OnRowClickListener;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.cdb.forbidden.ForbiddenTimeView;
import com.evdevan.xun.focustime.FocusTimeBean;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.List;

public class YoungModeActivity extends NormalAppCompatActivity {
    /**
     * Cast in onCreate from getApplication(); if the manifest's application class is not
     * BralalorApp, that cast throws ClassCastException.
     */
    private BralalorApp app;
    /**
     * Captured once in onCreate; its eid is sent on submit, and it is the argument to the
     * isMeAdminByPen checks on the time rows.
     */
    private PenData focusPen;
    /**
     * Source of the section state; the toggles and rows are redrawn from its LiveData through the
     * observers registered in the setup methods.
     */
    private YoungModeViewModel viewModel;

    /**
     * Row containers kept as fields because refreshTimeItems, updateTimeItem and onActivityResult
     * reach them outside the setup methods. Each one holds a trailing child after the rows, and
     * the suffixes 0, 1, 2 and 4 match the which_list values.
     */
    LinearLayout sectionLayout0;
    LinearLayout sectionLayout1;
    LinearLayout sectionLayout2;
    LinearLayout sectionLayout4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_mode);
        StatusBarUtil.setStatusBarColor(this,R.color.white_bg);
        this.app = (BralalorApp) getApplication();
        focusPen = this.app.getCurUser().getFocusPen();
        // NewInstanceFactory builds YoungModeViewModel through its no-argument constructor, and
        // the provider scopes the instance to this activity, so it survives configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(YoungModeViewModel.class);

        initViews();
    }

    /**
     * Section listeners and observers must be registered here, before loadSettings, because the
     * loaded values reach the screen only through those observers.
     */
    private void initViews() {

        ImageView btnBack = findViewById(R.id.goback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupSection0();
        setupSection1();
        setupSection2();
        setupSection4();

        // Loads settings for the focus pen's eid. No views are set here; the toggles and rows
        // change only when the view model's LiveData emits to the observers above.
        viewModel.loadSettings(app, app.getCurUser().getFocusPen().getEid());

        Button btnSubmit = findViewById(R.id.young_mode_bt_submit);
        // Submits the view model's current state for the cached focusPen's eid; any outcome text
        // reaches the user through the getResultMessage observer below.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.submitSettings(app, focusPen.getEid());
            }
        });
        // Submit starts unclickable and becomes clickable once getYoungModeEnabled emits true.
        // That happens after toggle taps and after add or edit results, each of which calls
        // setYoungModeEnabled(true).
        btnSubmit.setClickable(false);

        // Null messages are skipped, so an unset value shows no toast.
        viewModel.getResultMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                if (msg != null) {
                    ToastUtil.show(YoungModeActivity.this, msg);
                }
            }
        });

        viewModel.getYoungModeEnabled().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null){
                    // A false value makes the button unclickable again, and null leaves it as it
                    // is.
                    btnSubmit.setClickable(aBoolean);
                }
            }
        });
    }

    // ── Section 0: AppCenter ─────────────────────────────────────

    private void setupSection0() {
        // The listeners and observers below keep the off and timed toggles from both being
        // checked, and the container of time rows is shown only while timed is on.
        ToggleButton btnOff = findViewById(R.id.btnOffAppCenter);
        ToggleButton btnTime = findViewById(R.id.btnTimeAppCenter);
        sectionLayout0 = findViewById(R.id.young_mode_appcenter_time);
        RelativeLayout layoutTip = findViewById(R.id.layout_tip0);

        btnOff.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The observers below call setChecked, and that also fires this listener. The
                // isPressed check limits view-model writes to real taps, so an observer update
                // cannot post into the same LiveData and loop.
                if (buttonView.isPressed()) {
                    // postValue delivers later on the main thread. The observers, not this
                    // listener, uncheck the other toggle and set the container visibility.
                    viewModel.getAppCenterOnOff().postValue(isChecked);
                    // Checking off forces timed off, but unchecking off leaves timed alone, so
                    // both toggles can end up unchecked.
                    if (isChecked) viewModel.getAppCenterTimeOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }
            }
        });
        // Mirror of the off listener: checking timed clears off.
        btnTime.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    viewModel.getAppCenterTimeOnOff().postValue(isChecked);
                    if (isChecked) viewModel.getAppCenterOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }
            }
        });

        // The tip row opens the setting screen in add mode (mode 0) for list 0. Request code 1
        // routes its result to the append branch of onActivityResult.
        layoutTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(YoungModeActivity.this, YoungModeSettingActivity.class);
                settingIntent.putExtra("mode", 0);
                settingIntent.putExtra("which_list", 0);
                startActivityForResult(settingIntent, 1);
            }
        });

        // A true value unchecks timed and hides the rows. False only unchecks off and leaves
        // visibility to the timed observer.
        viewModel.getAppCenterOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null){
                    btnOff.setChecked(aBoolean);
                    if(aBoolean) {
                        btnTime.setChecked(false);
                        sectionLayout0.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Container visibility follows this value alone: true shows the rows and unchecks off,
        // false hides them.
        viewModel.getAppCenterTimeOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null){
                    btnTime.setChecked(aBoolean);
                    if(aBoolean) {
                        btnOff.setChecked(false);
                        sectionLayout0.setVisibility(View.VISIBLE);
                    } else {
                        sectionLayout0.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Each emission rebuilds the rows from scratch. Passing 0 tags each row, so its edits and
        // deletes return to the app-center list.
        viewModel.getAppCenterTimes().observe(this, new Observer<List<FocusTimeBean>>() {
            @Override
            public void onChanged(@Nullable List<FocusTimeBean> focusTimeBeans) {
                if(focusTimeBeans != null){
                    refreshTimeItems(sectionLayout0, focusTimeBeans, 0);
                }
            }
        });
    }

    // ── Section 1: WordSearch ────────────────────────────────────

    private void setupSection1() {
        // Same wiring as section 0, bound to the word-search toggles, container and list index 1.
        ToggleButton btnOff = findViewById(R.id.btnOffWordSearch);
        ToggleButton btnTime = findViewById(R.id.btnTimeWordSearch);
        sectionLayout1 = findViewById(R.id.young_mode_word_search_time);
        RelativeLayout layoutTip = findViewById(R.id.layout_tip1);

        btnOff.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    viewModel.getWordSearchOnOff().postValue(isChecked);
                    if (isChecked) viewModel.getWordSearchTimeOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }

            }
        });
        btnTime.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    viewModel.getWordSearchTimeOnOff().postValue(isChecked);
                    if (isChecked) viewModel.getWordSearchOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }

            }
        });

        layoutTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(YoungModeActivity.this, YoungModeSettingActivity.class);
                settingIntent.putExtra("mode", 0);
                // which_list 1 makes onActivityResult append the new window to the word-search
                // list.
                settingIntent.putExtra("which_list", 1);
                startActivityForResult(settingIntent, 1);
            }
        });

        viewModel.getWordSearchOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null){
                    btnOff.setChecked(aBoolean);
                    if(aBoolean) {
                        btnTime.setChecked(false);
                        sectionLayout1.setVisibility(View.GONE);
                    }
                }
            }
        });
        viewModel.getWordSearchTimeOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null){
                    btnTime.setChecked(aBoolean);
                    if(aBoolean) {
                        btnOff.setChecked(false);
                        sectionLayout1.setVisibility(View.VISIBLE);
                    } else {
                        sectionLayout1.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Rows built here carry which = 1, so the delete dialog and the edit screen act on the
        // word-search list.
        viewModel.getWordSearchTimes().observe(this, new Observer<List<FocusTimeBean>>() {
            @Override
            public void onChanged(@Nullable List<FocusTimeBean> focusTimeBeans) {
                if(focusTimeBeans != null){
                    refreshTimeItems(sectionLayout1, focusTimeBeans, 1);
                }
            }
        });
    }

    // ── Section 2: AiHelp ────────────────────────────────────────

    private void setupSection2() {
        // AI-help section, list index 2, wired the same way as section 0.
        ToggleButton btnOff = findViewById(R.id.btnOffAiHelp);
        ToggleButton btnTime = findViewById(R.id.btnTimeAiHelp);
        sectionLayout2 = findViewById(R.id.young_mode_aihelp_time);
        RelativeLayout layoutTip = findViewById(R.id.layout_tip2);

        btnOff.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    viewModel.getAiHelpOnOff().postValue(isChecked);
                    if (isChecked) viewModel.getAiHelpTimeOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }
            }
        });
        btnTime.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    viewModel.getAiHelpTimeOnOff().postValue(isChecked);
                    if (isChecked) viewModel.getAiHelpOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }
            }
        });

        layoutTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(YoungModeActivity.this, YoungModeSettingActivity.class);
                settingIntent.putExtra("mode", 0);
                settingIntent.putExtra("which_list", 2);
                startActivityForResult(settingIntent, 1);
            }
        });

        viewModel.getAiHelpOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null){
                    btnOff.setChecked(aBoolean);
                    if(aBoolean) {
                        btnTime.setChecked(false);
                        sectionLayout2.setVisibility(View.GONE);
                    }
                }
            }
        });
        viewModel.getAiHelpTimeOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    btnTime.setChecked(aBoolean);
                    if (aBoolean) {
                        btnOff.setChecked(false);
                        sectionLayout2.setVisibility(View.VISIBLE);
                    } else {
                        sectionLayout2.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Rows built here carry which = 2 for edits and deletes.
        viewModel.getAiHelpTimes().observe(this, new Observer<List<FocusTimeBean>>() {
            @Override
            public void onChanged(@Nullable List<FocusTimeBean> focusTimeBeans) {
                if(focusTimeBeans != null){
                    refreshTimeItems(sectionLayout2, focusTimeBeans, 2);
                }
            }
        });
    }

    // ── Section 4: VoiceTranslate ────────────────────────────────

    private void setupSection4() {
        // Voice-translate section, list index 4. The switches in showDeleteConfirmDialog and
        // onActivityResult handle 4 for it and have no case 3.
        ToggleButton btnOff = findViewById(R.id.btnOffVoiceTranslate);
        ToggleButton btnTime = findViewById(R.id.btnTimeVoiceTranslate);
        sectionLayout4 = findViewById(R.id.young_mode_voice_translate_time);
        RelativeLayout layoutTip = findViewById(R.id.layout_tip4);

        btnOff.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    viewModel.getVoiceTranslateOnOff().postValue(isChecked);
                    if (isChecked) viewModel.getVoiceTranslateTimeOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }
            }
        });
        btnTime.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    viewModel.getVoiceTranslateTimeOnOff().postValue(isChecked);
                    if (isChecked) viewModel.getVoiceTranslateOnOff().postValue(false);
                    viewModel.setYoungModeEnabled(true);
                }
            }
        });

        layoutTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(YoungModeActivity.this, YoungModeSettingActivity.class);
                settingIntent.putExtra("mode", 0);
                settingIntent.putExtra("which_list", 4);
                startActivityForResult(settingIntent, 1);
            }
        });

        viewModel.getVoiceTranslateOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean != null){
                    btnOff.setChecked(aBoolean);
                    if(aBoolean) {
                        btnTime.setChecked(false);
                        sectionLayout4.setVisibility(View.GONE);
                    }
                }
            }
        });
        viewModel.getVoiceTranslateTimeOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    btnTime.setChecked(aBoolean);
                    if (aBoolean) {
                        btnOff.setChecked(false);
                        sectionLayout4.setVisibility(View.VISIBLE);
                    } else {
                        sectionLayout4.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Rows built here carry which = 4, the value the delete and result switches map to the
        // voice-translate list.
        viewModel.getVoiceTranslateTimes().observe(this, new Observer<List<FocusTimeBean>>() {
            @Override
            public void onChanged(@Nullable List<FocusTimeBean> focusTimeBeans) {
                if(focusTimeBeans != null){
                    refreshTimeItems(sectionLayout4, focusTimeBeans, 4);
                }
            }
        });
    }

    // ── Shared methods ───────────────────────────────────────────

    private void addTimeItemView(LinearLayout layout, FocusTimeBean item, final int which){
        // Inserts the new row before the layout's trailing child, so rows stay in list order ahead
        // of it. For example, with rows A and B and then the tail, adding C at index childCount -
        // 1 = 2 gives A, B, C, tail. On an empty layout the index would be -1, which addView
        // treats as append.
        final ForbiddenTimeView timeView = new ForbiddenTimeView(this);
        timeView.setmIvOnOffEnable(false);
        timeView.setFocusTimeBean(item);
        timeView.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isMeAdminByPen returns true for the focus pen, the tap is ignored;
                // otherwise toggleOnOff flips this row.
                if(app.getCurUser().isMeAdminByPen(focusPen)){
                    return;
                }
                timeView.toggleOnOff();
            }
        });
        timeView.setOnItemClickListener(new OnRowClickListener() {
            // Item tapped: open the editor for this time item
            @Override
            public void onRowClick(View view, int position) {
                if(app.getCurUser().isMeAdminByPen(focusPen)){
                    return;
                }
                Intent settingIntent = new Intent(YoungModeActivity.this, YoungModeSettingActivity.class);
                // Edit mode (mode 1) carries the row's bean as edit_item and uses request code 2.
                // onActivityResult therefore updates the matching entry in place instead of
                // appending a new one.
                settingIntent.putExtra("mode", 1);
                settingIntent.putExtra("which_list", which);
                // The bean is read from the view when the row is tapped, so any earlier in-place
                // update from updateTimeItem is the version that gets edited.
                settingIntent.putExtra("edit_item", timeView.getFocusTimeBean());
                startActivityForResult(settingIntent, 2);
            }

            // Delete tapped: ask before removing the item
            @Override
            public void onRowLongClick(View view, int position) {
                // Passes the item captured when the row was built. Deletion matches by
                // timeStampId, so it still finds the entry after in-place edits.
                showDeleteConfirmDialog(item, which);
            }
        });
        // Insert before the last child
        layout.addView(timeView, layout.getChildCount() - 1);
    }

    /**
     * On confirm, removes from the list chosen by which the first entry whose timeStampId equals
     * the item's, then hands the list back through that list's setter.
     */
    private void showDeleteConfirmDialog(FocusTimeBean item, int which){
        DialogUtil.CustomNormalDialog(this, getText(R.string.force_die_reminder).toString(),
                getText(R.string.delete_reminder_or_not).toString(),
                new DialogUtil.OnCustomDialogListener() {
                    // Listener passed with the cancel label; its body is empty, so the list is
                    // left untouched.
                    @Override
                    public void onClick(View v) {
                    }
                },
                getText(R.string.cancel).toString(),
                new DialogUtil.OnCustomDialogListener() {
                    @Override
                    public void onClick(View v) {
                        // Any value of which other than 0, 1, 2 or 4 matches no case, and nothing
                        // is removed.
                        switch (which){
                            case 0:
                                List<FocusTimeBean> appCenterList = viewModel.getAppCenterTimes().getValue();
                                if(appCenterList != null){
                                    for (FocusTimeBean tmpItem : appCenterList) {
                                        // Matching by timeStampId instead of identity finds the
                                        // entry even when the list holds a different instance from
                                        // the row's item.
                                        if(tmpItem.timeStampId.equals(item.timeStampId)){
                                            appCenterList.remove(tmpItem);
                                            // Breaking right after remove stops the for-each
                                            // before its iterator advances again, which could
                                            // otherwise throw ConcurrentModificationException. It
                                            // also means only the first match is removed.
                                            break;
                                        }
                                    }
                                }
                                // Removing from the list changes no view by itself; handing the
                                // list back through the setter is what lets the section redraw.
                                viewModel.setAppCenterTimes(appCenterList);
                                break;
                            case 1:
                                List<FocusTimeBean> wordSearchList = viewModel.getWordSearchTimes().getValue();
                                if(wordSearchList != null){
                                    for (FocusTimeBean tmpItem : wordSearchList) {
                                        if(tmpItem.timeStampId.equals(item.timeStampId)){
                                            wordSearchList.remove(tmpItem);
                                            break;
                                        }
                                    }
                                }
                                viewModel.setWordSearchTimes(wordSearchList);
                                break;
                            case 2:
                                List<FocusTimeBean> aiHelpList = viewModel.getAiHelpTimes().getValue();
                                if(aiHelpList != null){
                                    for (FocusTimeBean tmpItem : aiHelpList) {
                                        if(tmpItem.timeStampId.equals(item.timeStampId)){
                                            aiHelpList.remove(tmpItem);
                                            break;
                                        }
                                    }
                                }
                                viewModel.setAiHelpTimes(aiHelpList);
                                break;
                            case 4:
                                List<FocusTimeBean> voiceList = viewModel.getVoiceTranslateTimes().getValue();
                                if(voiceList != null){
                                    for (FocusTimeBean tmpItem : voiceList) {
                                        if(tmpItem.timeStampId.equals(item.timeStampId)){
                                            voiceList.remove(tmpItem);
                                            break;
                                        }
                                    }
                                }
                                viewModel.setVoiceTranslateTimes(voiceList);
                                break;
                        }
                    }
                },
                this.getText(R.string.confirm).toString()).show();

    }

    /**
     * Copies name, type and the time and option fields from changeItem onto the list entry with
     * the same timeStampId, then rebinds the one row showing that id. No setter is called, so the
     * list observers do not fire and the other rows stay as they are. If no entry matches, nothing
     * changes.
     */
    private void updateTimeItem(LinearLayout layout, List<FocusTimeBean> list, FocusTimeBean changeItem){
        for (FocusTimeBean item : list) {
            if(item.timeStampId.equals(changeItem.timeStampId)){
                item.setName(changeItem.getName());
                item.setType(changeItem.getType());
                // Copying field by field keeps the entry's own instance in the list, instead of
                // swapping in the returned object.
                item.advanceopt = changeItem.advanceopt;
                item.callInOnOff = changeItem.callInOnOff;
                item.days = changeItem.days;
                item.endhour = changeItem.endhour;
                item.endmin = changeItem.endmin;
                item.onoff = changeItem.onoff;
                item.starthour = changeItem.starthour;
                item.startmin = changeItem.startmin;

                // Scans rows from the top and stops at the first whose bean has the same
                // timeStampId; each child up to that match is cast to ForbiddenTimeView.
                for (int w = 0; w < layout.getChildCount(); w++) {
                    ForbiddenTimeView timeView = (ForbiddenTimeView) layout.getChildAt(w);
                    if(item.timeStampId.equals(timeView.getFocusTimeBean().timeStampId)){
                        timeView.setFocusTimeBean(item);
                        break;
                    }
                }
                // Only the first list entry with that id is updated.
                break;
            }
        }
    }

    /**
     * Rebuilds a section's rows: drops every child but the trailing one, then adds one row per
     * item in list order. It is called from the list observers, so each new list value replaces
     * all the rows.
     */
    private void refreshTimeItems(LinearLayout layout, List<FocusTimeBean> timeItems, int which){
        // Keep only the last child
        int keepCount = 1;
        int childCount = layout.getChildCount();
        // childCount is read once, before any removal. With four children (three rows plus the
        // tail), the loop runs three times, each time removing index 0, and only the tail remains.
        // An empty layout gives a negative bound, and nothing is removed.
        for (int i = 0; i < childCount - keepCount; i++) {
            layout.removeViewAt(0);
        }
        // The observers already skip null lists, so this check matters only for other callers.
        if(timeItems != null){
            for (int w = 0; w < timeItems.size(); w++) {
                FocusTimeBean item = timeItems.get(w);
                addTimeItemView(layout, item, which);
            }
        }
    }

    /**
     * Request code 1 appends the returned window to a list, and request code 2 updates an existing
     * one in place. A result code other than 10 leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(resultCode == 10){
                // The window comes back as the Serializable extra edit_result. which_list defaults
                // to 0 when absent, which routes the window to the app-center list.
                FocusTimeBean item = (FocusTimeBean) data.getSerializableExtra("edit_result");
                int which = data.getIntExtra("which_list", 0);
                switch (which){
                    case 0:
                        List<FocusTimeBean> appCenterList = viewModel.getAppCenterTimes().getValue();
                        // Appending changes the view model's list in place, and the setter call
                        // hands it back, after which the list observer rebuilds the rows with the
                        // new window last.
                        appCenterList.add(item);
                        viewModel.setAppCenterTimes(appCenterList);
                        break;
                    case 1:
                        List<FocusTimeBean> wordSearchList = viewModel.getWordSearchTimes().getValue();
                        wordSearchList.add(item);
                        viewModel.setWordSearchTimes(wordSearchList);
                        break;
                    case 2:
                        List<FocusTimeBean> aiHelpList = viewModel.getAiHelpTimes().getValue();
                        aiHelpList.add(item);
                        viewModel.setAiHelpTimes(aiHelpList);
                        break;
                    case 4:
                        List<FocusTimeBean> voiceList = viewModel.getVoiceTranslateTimes().getValue();
                        voiceList.add(item);
                        viewModel.setVoiceTranslateTimes(voiceList);
                        break;
                }
                // Marks the settings as changed, so the enabled observer makes submit clickable.
                viewModel.setYoungModeEnabled(true);
            }
        } else if(requestCode == 2){
            if(resultCode == 10){
                FocusTimeBean item = (FocusTimeBean) data.getSerializableExtra("edit_result");
                int which = data.getIntExtra("which_list", 0);
                switch (which){
                    case 0:
                        List<FocusTimeBean> appCenterList = viewModel.getAppCenterTimes().getValue();
                        // Edits go through updateTimeItem rather than a setter, so only the edited
                        // row is rebound.
                        updateTimeItem(sectionLayout0, appCenterList, item);
                        break;
                    case 1:
                        List<FocusTimeBean> wordSearchList = viewModel.getWordSearchTimes().getValue();
                        updateTimeItem(sectionLayout1, wordSearchList, item);
                        break;
                    case 2:
                        List<FocusTimeBean> aiHelpList = viewModel.getAiHelpTimes().getValue();
                        updateTimeItem(sectionLayout2, aiHelpList, item);
                        break;
                    case 4:
                        List<FocusTimeBean> voiceList = viewModel.getVoiceTranslateTimes().getValue();
                        updateTimeItem(sectionLayout4, voiceList, item);
                        break;
                }
                // An edit enables submit the same way an add does.
                viewModel.setYoungModeEnabled(true);
            }
        }
    }
}
