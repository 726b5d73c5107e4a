/*
 * Shows and edits the focus-time settings for the current user's focus watch. onCreate ties the
 * views to FocustimeViewModel LiveData, then asks the view model to refresh settings, and the
 * observers redraw the switches, the panels and the list of time items. Items are added and edited
 * in YoungModeSettingActivity, and onActivityResult merges the returned beans into the view
 * model's list. The save button stays disabled until something changes, then passes everything to
 * saveSettings. Any message the view model posts closes the screen one second later, after the
 * main switch state is stored. Nearly every control first checks that the user administers the
 * watch and, for most, that the main switch is on.
 */
package com.evdevan.xun.focustime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.LoadingDialog4;
import com.welderex.wear.ToastUtil3;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.cdb.youngmode.YoungModeSettingActivity;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.List;

public class FocusTimeMainActivity extends NormalAppCompatActivity {
    /**
     * Application object, cast once in onCreate. It supplies the current user, the admin checks,
     * the device config and the key-value store written on exit.
     */
    private BralalorApp app;
    /**
     * Read once in onCreate. The admin checks, the authorisation flow and the stored on/off key
     * all use this cached watch.
     */
    private WatchData focusWatch;
    private FocustimeViewModel viewModel;
    private LoadingDialog4 loadingDialog;

    /**
     * Holds only FocusTimeItemView rows, in list order; onActivityResult casts every child to that
     * type.
     */
    private LinearLayout listLayout;
    /**
     * Disabled in initViews and enabled by a toggle, an add, an edit or a delete, so saving is
     * offered only after a change.
     */
    private Button saveButton;
    /**
     * Shown or hidden together by setPanelsHidden.
     */
    private ConstraintLayout panelA,panelB,panelC,panelD,panelE;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1: {
                switch (resultCode){
                    case 10: {
                        //new item added
                        FocusTimeBean ftb = (FocusTimeBean)data.getSerializableExtra("edit_result");
                        // Appending and then calling setTimeList makes the list observer rebuild
                        // every row, which also hides the add tile once five items exist. The save
                        // button was already enabled when the editor opened.
                        List<FocusTimeBean> oldValue = viewModel.getTimeList().getValue();
                        oldValue.add(ftb);
                        viewModel.setTimeList(oldValue);
                    }break;
                    default:break;
                }
            }break;
            case 2: {
                switch (resultCode){
                    case 10: {
                        //item modified
                        FocusTimeBean ftb = (FocusTimeBean)data.getSerializableExtra("edit_result");
                        // Items are matched by timeStampId, and the fields are copied into the
                        // existing bean instead of replacing it. Because setTimeList is not called
                        // on this path, no observer fires.
                        List<FocusTimeBean> oldValue = viewModel.getTimeList().getValue();
                        for(FocusTimeBean item: oldValue){
                            if(item.timeStampId.equals(ftb.timeStampId)){
                                item.setName(ftb.getName());
                                item.setType(ftb.getType());
                                item.advanceopt = ftb.advanceopt;
                                item.callInOnOff = ftb.callInOnOff;
                                item.days = ftb.days;
                                item.endhour = ftb.endhour;
                                item.endmin = ftb.endmin;
                                item.onoff = ftb.onoff;
                                item.starthour = ftb.starthour;
                                item.startmin = ftb.startmin;

                                //do item view update;
                                for(int i = 0; i < listLayout.getChildCount(); i++){
                                    FocusTimeItemView itemView = (FocusTimeItemView) listLayout.getChildAt(i);
                                    if(item.timeStampId.equals(itemView.getFocusTimeBean().timeStampId)){
                                        itemView.setFocusTimeBean(item);
                                        break;
                                    }
                                }

                                // Stops at the first bean with that id.
                                break;
                            }
                        }

                        saveButton.setEnabled(true);

                    }break;
                    case 11: {
                        //del item
                        FocusTimeBean ftb = (FocusTimeBean) data.getSerializableExtra("del_result");
                        List<FocusTimeBean> oldValue = viewModel.getTimeList().getValue();
                        // remove is followed at once by break, so the for-each loop never advances
                        // over the list it just changed.
                        for (FocusTimeBean item : oldValue) {
                            if (item.timeStampId.equals(ftb.timeStampId)) {
                                oldValue.remove(item);
                                break;
                            }
                        }
                        // Pushing the list back fires the list observer. It rebuilds the rows and
                        // shows the add tile again once the count drops below five.
                        viewModel.setTimeList(oldValue);

                        saveButton.setEnabled(true);
                    }
                    break;
                    default:break;
                }
            }break;
            default:break;
        }

    }

    /**
     * Builds one row for a bean and appends it as the last child, making the list visible. Both
     * row handlers act only for an admin while the main switch is on; otherwise an admin check
     * toast appears or nothing happens.
     */
    private void addFocusTimeItem(FocusTimeBean bean){
        FocusTimeItemView item = new FocusTimeItemView(this);
        item.setFocusTimeBean(bean);

        item.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.getCurUser().isMeAdminByWatch(focusWatch)){
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.admin_use));
                    return;
                }
                // Toggling also needs the main switch to be on; a null switch value counts as off.
                if(app.getCurUser().isMeAdminByWatch(focusWatch)&&viewModel.getOnOff().getValue()!=null&&viewModel.getOnOff().getValue()) {
                    item.toggleOnOff();
                    saveButton.setEnabled(true);
                }
            }
        });
        item.setOnItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                if(!app.getCurUser().isMeAdminByWatch(focusWatch)){
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.admin_use));
                    return;
                }
                if(app.getCurUser().isMeAdminByWatch(focusWatch)&&viewModel.getOnOff().getValue()!=null&&viewModel.getOnOff().getValue()) {
                    // Opens the editor in mode 1 with this row's current bean; its result comes
                    // back as request code 2.
                    Intent intent = new Intent(FocusTimeMainActivity.this, YoungModeSettingActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("edit_item", item.getFocusTimeBean());
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        listLayout.setVisibility(View.VISIBLE);
        listLayout.addView(item,listLayout.getChildCount());
    }

    /**
     * Must run after app, focusWatch and viewModel are set, because it registers LiveData
     * observers and reads the watch's device config. The loading dialog is created last, so the
     * save handler depends on this method having finished.
     */
    private void initViews(){
        saveButton = findViewById(R.id.save);
        saveButton.setEnabled(false);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title_name);
        title.setText(R.string.focus_time);

        ImageView onOffSwitch = findViewById(R.id.onoff_switch);
        onOffSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main switch is the one toggle that does not need the main switch already on;
                // a non-admin only sees a toast.
                if(!app.getCurUser().isMeAdminByWatch(focusWatch)){
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.admin_use));
                    return;
                }
                boolean curValue = viewModel.getOnOff().getValue();
                viewModel.setOnOff(!curValue);
                saveButton.setEnabled(true);
            }
        });

        ImageView holidaySwitch = findViewById(R.id.onoff_holiday);
        holidaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.getCurUser().isMeAdminByWatch(focusWatch)){
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.admin_use));
                    return;
                }
                // Like the other secondary toggles, this flips its value only for an admin while
                // the main switch is on. The observer below then redraws the icon.
                if(app.getCurUser().isMeAdminByWatch(focusWatch)&&viewModel.getOnOff().getValue()!=null&&viewModel.getOnOff().getValue()) {
                    boolean curValue = viewModel.getHolidayOnOff().getValue();
                    viewModel.setHolidayOnOff(!curValue);
                    saveButton.setEnabled(true);
                }
            }
        });

        ImageView callSwitch = findViewById(R.id.onoff_call);
        callSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.getCurUser().isMeAdminByWatch(focusWatch)){
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.admin_use));
                    return;
                }
                if(app.getCurUser().isMeAdminByWatch(focusWatch)&&viewModel.getOnOff().getValue()!=null&&viewModel.getOnOff().getValue()) {
                    boolean curValue = viewModel.getCallOnOff().getValue();
                    viewModel.setCallOnOff(!curValue);
                    saveButton.setEnabled(true);
                }
            }
        });

        listLayout = findViewById(R.id.focus_list);

        panelA = findViewById(R.id.panel_a);
        panelB = findViewById(R.id.panel_b);
        panelC = findViewById(R.id.panel_c);
        panelD = findViewById(R.id.panel_d);
        panelE = findViewById(R.id.panel_e);

        RelativeLayout addNew = findViewById(R.id.focus_add_new_item);
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.getCurUser().isMeAdminByWatch(focusWatch)){
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.admin_use));
                    return;
                }
                // Opens the editor in mode 0 with request code 1. The save button is enabled as
                // soon as the editor opens, before any result returns.
                if(app.getCurUser().isMeAdminByWatch(focusWatch)&&viewModel.getOnOff().getValue()!=null&&viewModel.getOnOff().getValue()) {
                    Intent intent = new Intent(FocusTimeMainActivity.this, YoungModeSettingActivity.class);
                    intent.putExtra("mode", 0);
                    startActivityForResult(intent, 1);
                    saveButton.setEnabled(true);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the message observer dismisses it after saveSettings
                // reports back.
                if (!loadingDialog.isShowing()){
                    loadingDialog.show();
                }
                // The watch id is read from the current user at click time, not from the cached
                // focusWatch.
                viewModel.saveSettings(app,app.getCurUser().getFocusWatch().getEid());
            }
        });

        CardView smartIntro = findViewById(R.id.layout_focus_time_intro);
        smartIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intro page opens only while the main switch is on; there is no admin check
                // here.
                if(viewModel.getOnOff().getValue()!=null&&viewModel.getOnOff().getValue()){
                    startActivity(new Intent(FocusTimeMainActivity.this, FocusTimeSmartIntroActivity.class));
                }
            }
        });

        viewModel.getOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean!=null){
                    // A true value draws the on icon and hides panels A to E; false draws the off
                    // icon and shows them.
                    onOffSwitch.setBackground(getDrawable(aBoolean?R.drawable.on_selector:R.drawable.off_selector));
                    setPanelsHidden(aBoolean);
                }
            }
        });
        viewModel.getHolidayOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean!=null){
                    LogUtil.v("holiday switch value changed.");
                    holidaySwitch.setBackground(getDrawable(aBoolean?R.drawable.on_selector:R.drawable.off_selector));
                }
            }
        });
        viewModel.getCallOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean!=null){
                    LogUtil.v("parent msg switch value changed.");
                    callSwitch.setBackground(getDrawable(aBoolean?R.drawable.on_selector:R.drawable.off_selector));
                }
            }
        });
        viewModel.getTimeList().observe(this, new Observer<List<FocusTimeBean>>() {
            @Override
            public void onChanged(@Nullable List<FocusTimeBean> focusTimeBeans) {
                //update listview
                updateListView();
                // At five or more rows the add tile is hidden. Example: after a fifth add the
                // count is 5 and the tile goes GONE, and deleting one brings the count to 4 and
                // the tile back.
                if (listLayout.getChildCount() >= 5) {
                    addNew.setVisibility(View.GONE);
                } else {
                    addNew.setVisibility(View.VISIBLE);
                }
            }
        });
        // Every message takes the same path. After 1000 ms the dialog is dismissed and the text is
        // shown as a toast. The main switch is stored as "1" or "0" under "onoff_status" plus the
        // watch eid, and the activity finishes.
        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String s) {
                LogUtil.e("FocusTimeMain:"+s);
                // The Handler binds to the calling thread's looper, the main thread here, since
                // LiveData observers run there.
                Handler handler = new Handler();

                // 延迟1s后隐藏提示信息
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog!=null&&loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil3.showToast(getApplicationContext(),s);
                        //保存智慧时间管家开关状态
                        if (viewModel.getOnOff().getValue() != null) {
                            // Skipped when the main switch has no value, so nothing is written for
                            // an unknown state.
                            app.setValue("onoff_status" + focusWatch.getEid(), viewModel.getOnOff().getValue() ? "1" : "0");
                        }
                        finish();
                    }
                }, 1000);
            }
        });

        TextView focusTimeAgreement = findViewById(R.id.focus_time_agreement);
        setupAgreementText(focusTimeAgreement);

        ImageView schoolTimeSwitch = findViewById(R.id.onoff_schooltime);
        schoolTimeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!app.getCurUser().isMeAdminByWatch(focusWatch)){
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.admin_use));
                    return;
                }
                if(app.getCurUser().isMeAdminByWatch(focusWatch)&&viewModel.getOnOff().getValue()!=null&&viewModel.getOnOff().getValue()) {
                    // Same conditions as the holiday and call toggles; the observer below redraws
                    // this icon.
                    boolean curValue = viewModel.getSchoolOnOff().getValue();
                    viewModel.setSchoolOnOff(!curValue);
                    saveButton.setEnabled(true);
                }
            }
        });
        viewModel.getSchoolOnOff().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean!=null){
                    schoolTimeSwitch.setBackground(getDrawable(aBoolean?R.drawable.on_selector:R.drawable.off_selector));
                }
            }
        });
        CardView layout_focus_time_schooltimeonly = findViewById(R.id.layout_focus_time_schooltimeonly);
        // A device config with silence type 3 gets the school-time-only card and no smart intro
        // card. Any other type gets the reverse.
        if(app.getConfigFormDeviceType(focusWatch.getDeviceType(), focusWatch.getVerCur(), focusWatch.getMachSn()).getSilence_type() == 3){
            //上课时间管家
            layout_focus_time_schooltimeonly.setVisibility(View.VISIBLE);
            smartIntro.setVisibility(View.GONE);
        }
        else {
            layout_focus_time_schooltimeonly.setVisibility(View.GONE);
            smartIntro.setVisibility(View.VISIBLE);
        }

        loadingDialog = new LoadingDialog4(this, R.style.LoadingDialogTheme, getString(R.string.synchronizing), null, true);
        loadingDialog.setCancelOnTouchOutside(true);
    }

    /**
     * The main-switch observer passes the switch value straight in.
     */
    private void setPanelsHidden(boolean hidden){
        if(hidden){
            panelA.setVisibility(View.GONE);
            panelB.setVisibility(View.GONE);
            panelC.setVisibility(View.GONE);
            panelD.setVisibility(View.GONE);
            panelE.setVisibility(View.GONE);
        }
        else{
            panelA.setVisibility(View.VISIBLE);
            panelB.setVisibility(View.VISIBLE);
            panelC.setVisibility(View.VISIBLE);
            panelD.setVisibility(View.VISIBLE);
            panelE.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and rebuilds all rows from the view model list. The child count is read once before
     * removing, because each removeViewAt(0) shrinks it. With 3 rows, three removals of index 0
     * empty the layout. A null list leaves the layout empty.
     */
    private void updateListView(){
        int childCount = listLayout.getChildCount();
        for(int i = 0; i < childCount; ++i){
            listLayout.removeViewAt(0);
        }
        LogUtil.e("updateListView getChildCount = "+listLayout.getChildCount());

        List<FocusTimeBean> list =viewModel.getTimeList().getValue();
        if(list == null) {
            return;
        }
        for(int i = 0; i < list.size(); ++i){
            addFocusTimeItem(list.get(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. app and focusWatch must be set before initViews, whose listeners and
        // device-config lookup use them. The view model must exist before its observers are
        // attached, and refreshSettings comes last, after the observers that draw its results.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_time_main);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        app = (BralalorApp)getApplication();
        focusWatch = app.getCurUser().getFocusWatch();

        // A ViewModelProvider scoped to this activity returns the same FocustimeViewModel instance
        // across configuration changes.
        viewModel = new ViewModelProvider(this).get(FocustimeViewModel.class);
        initViews();

        viewModel.refreshSettings(app,app.getCurUser().getFocusWatch().getEid());
    }

    /**
     * Turns the first occurrence of the clickable phrase inside the agreement text into a link.
     * LinkMovementMethod is what lets the ClickableSpan receive taps.
     */
    private void setupAgreementText(TextView textView){
        String text = getString(R.string.focus_time_agreement_p);
        String click_sub = getString(R.string.focus_time_agreement_c);
        int start = text.indexOf(click_sub);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ClickableSpan dialogSetting = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Rapid repeat taps are dropped before any other check.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (!app.getCurUser().isMeAdminByWatch(focusWatch)) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.admin_use));
                    return;
                }
                // The location-authorisation flow starts only for an admin while the main switch
                // is on.
                if (app.getCurUser().isMeAdminByWatch(focusWatch) && viewModel.getOnOff().getValue() != null && viewModel.getOnOff().getValue()) {
                    //check user authorised
                    checkWatchLocationPermission();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn blue with no underline.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.colorBlue));
            }
        };
        LogUtil.e("dev start = "+start+" | size = "+text.length());
        spannableStringBuilder.setSpan(dialogSetting,start,start+click_sub.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    /**
     * Asks the cloud for the watch's location authorisation; the callback continues in
     * onLocationAuthResult.
     */
    private void checkWatchLocationPermission(){
        PersonalAuth.getLocAuthResultFromCloud(focusWatch.getEid(), app, (resultCode, eid) -> onLocationAuthResult(resultCode,eid));
    }

    /**
     * Decides from PersonalAuth.isMapDataAuthorised for the cached watch, not from resultCode or
     * eid. If authorised, SecurityZoneActivity opens directly. Otherwise an admin sees the
     * authorisation dialog, whose result goes to handleSecurityResult, and a non-admin sees the
     * not-admin dialog.
     */
    private void onLocationAuthResult(int resultCode, String eid){
        if (focusWatch == null) {
            return;
        }

        if (!PersonalAuth.isMapDataAuthorised(app, focusWatch.getEid())) {
            if (app.isMeAdmin(focusWatch))
                PersonalAuth.showWatchLocationAuthorisedDialog(this, app, app.getCurUser().getEid(), focusWatch.getEid(), (type) -> handleSecurityResult(type));
            else
                PersonalAuth.showMapDataAuthorisedNotAdminDialog(this, app, true);
        } else {
            Intent intent = new Intent(this, SecurityZoneActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only type 1 opens SecurityZoneActivity; any other value does nothing.
     */
    private void handleSecurityResult(int type){
        if (type == 1){
            Intent intent = new Intent(FocusTimeMainActivity.this, SecurityZoneActivity.class);
            startActivity(intent);
        }
    }
}
