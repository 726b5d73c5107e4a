/*
 * Builds the focus-time settings screen for the user's current watch. The view model loads the
 * school, custom-period, festival and contact settings, and LiveData observers push the results
 * into the switches, labels and list. Each editing control first checks for a network connection
 * and admin rights, then sends a request or opens a sub-screen; results from sub-screens patch the
 * shared time list or trigger a reload. A search-highlight id passed in the launching intent is
 * held until the settings report loaded or a timeout expires, then the matching section is
 * scrolled to and highlighted.
 */
package com.evdevan.xun.focustimeV2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardSettingActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.deviceSearch.SearchHighlightAnimHelper;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.ToolUtils;

public class FocusTimeMainActivity extends NormalActivity {

    /**
     * Created in onCreate; holds the time list, area data and LiveData that every observer and
     * click handler reads.
     */
    private FocusTimeMainViewModel viewModel;
    private BralalorApp mApp;
    /**
     * Read once in onCreate from the current user's focus watch; every request and admin check
     * uses this same instance.
     */
    private WatchData curWatch;
    /**
     * Kept as a field because launchAreaGuardSettingActivity launches it outside initViews; like
     * the other launchers, it is registered during onCreate, before the activity starts.
     */
    private ActivityResultLauncher<Intent> commonLauncher;

    /**
     * Both highlight runnables post to this main-looper handler, so they touch views on the UI
     * thread and clearSearchHighlightCallbacks can cancel them.
     */
    private final Handler searchHighlightHandler = new Handler(Looper.getMainLooper());
    private Runnable searchHighlightRunnable;
    private Runnable searchHighlightTimeoutRunnable;
    /**
     * Id waiting for the settings load or the timeout; null means no highlight is pending, and
     * whichever path runs first sets it back to null.
     */
    private String pendingSearchHighlightId;
    /**
     * After this many milliseconds the highlight runs even if the settings have not reported
     * loaded.
     */
    private static final long SEARCH_HIGHLIGHT_WAIT_TIMEOUT_MS = 5000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_time_main);

        mApp = (BralalorApp) getApplication();
        curWatch = mApp.getCurUser().getFocusWatch();
        // NewInstanceFactory builds the view model with its no-argument constructor; initData
        // still receives the application on every onCreate.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(FocusTimeMainViewModel.class);
        viewModel.initData(mApp);

        // initViews runs first so the result launchers are registered and the LiveData observers
        // attached before initData starts requests whose replies arrive through that LiveData.
        initViews();

        initData();

        observeSearchHighlightReady();
    }

    @Override
    protected void onDestroy() {
        // Pending highlight runnables are removed so none runs after teardown; they also check
        // isFinishing and isDestroyed themselves.
        clearSearchHighlightCallbacks();
        super.onDestroy();
    }


    /**
     * Starts four independent requests; nothing here waits for them, and each reply reaches the
     * views only through the observers set up in initViews.
     */
    private void initData() {
        viewModel.getFocusTimeSetting(mApp, curWatch.getEid());

        viewModel.sendGetAllContactReq(mApp,curWatch);
        viewModel.getNormalAreaSchoolSetting(mApp, curWatch.getEid());
        viewModel.getDangerAreaSetting(mApp, curWatch.getEid());
    }

    private void initViews() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ConstraintLayout cl_contact_sel = findViewById(R.id.cl_contact_sel);
        TextView tv_contact_sel = findViewById(R.id.tv_contact_sel);
        // On RESULT_OK the label shows the returned count, defaulting to 1 when the extra is
        // missing, and contacts are reloaded so getContactJson reflects the edit.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data != null) {
                    if (result.getResultCode() == RESULT_OK) {
                        int count = data.getIntExtra("count", 1);
                        tv_contact_sel.setText(getString(R.string.focus_mode_contact_sel, count));
                        viewModel.sendGetAllContactReq(mApp,curWatch);
                    }
                }
            }
        });
        // Each editing entry point applies the same gate: no network or not admin shows a toast
        // and stops before anything is sent or opened.
        cl_contact_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.isNetworkAvailable(FocusTimeMainActivity.this)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.orderFailed));
                    return;
                }
                if (!mApp.isMeAdmin(curWatch)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.focus_mode_not_admin_warn));
                    return;
                }
                Intent intent = new Intent(FocusTimeMainActivity.this, FocusTimeContactActivity.class);
                intent.putExtra("contactJson", viewModel.getContactJson());
                launcher.launch(intent);
            }
        });

        TextView tv_school_title = findViewById(R.id.tv_school_title);
        ToggleButton tg_switch = findViewById(R.id.tg_switch);
        View v_disable = findViewById(R.id.v_disable);
        // isPressed lets only user taps through; programmatic setChecked calls, such as the one in
        // the getSchoolFocus observer, do not send a request.
        tg_switch.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (!ToolUtils.isNetworkAvailable(FocusTimeMainActivity.this)) {
                        // Reverting restores the switch to its previous state, since no request
                        // was sent.
                        tg_switch.setChecked(!isChecked);
                        ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.orderFailed));
                        return;
                    }
                    if (!mApp.isMeAdmin(curWatch)) {
                        ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.focus_mode_not_admin_warn));
                        tg_switch.setChecked(!isChecked);
                        return;
                    }

                    viewModel.sendSchoolFocusSetting(mApp,curWatch,isChecked);
                }
            }
        });
        // This overlay is visible only while the school area is unset, so taps reach it instead of
        // the disabled switch and show a hint.
        v_disable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.focus_mode_tip5));
            }
        });

        ConstraintLayout cl_addr_sel = findViewById(R.id.cl_addr_sel);
        TextView tv_addr_sel = findViewById(R.id.tv_addr_sel);
        // The area screen returns a description; an empty one is replaced by the set_undone text,
        // which the observer treats as "not configured." The area settings are then reloaded.
        commonLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data!=null && result.getResultCode() == RESULT_OK) {
                    String desc = data.getStringExtra("desc");
                    if(TextUtils.isEmpty(desc)){
                        viewModel.getHasSchoolSetted().postValue(getString(R.string.set_undone));
                    }else {
                        viewModel.getHasSchoolSetted().postValue(desc);
                    }
                    viewModel.getNormalAreaSchoolSetting(mApp,curWatch.getEid());
                }
            }
        });
        cl_addr_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.isNetworkAvailable(FocusTimeMainActivity.this)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.orderFailed));
                    return;
                }
                if (!mApp.isMeAdmin(curWatch)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.focus_mode_not_admin_warn));
                    return;
                }

                // When the view model reports the entry not clickable, the tap does nothing and
                // shows no message.
                if(viewModel.isSchoolSettingClickEnable()){
                    checkWatchLocationPermission();
                }
            }
        });

        // Sets the initial state from the LiveData's current value, using the same set_undone
        // comparison as the getHasSchoolSetted observer, before any reply arrives.
        tg_switch.setChecked(false);
        tg_switch.setEnabled(!getString(R.string.set_undone).equals(viewModel.getHasSchoolSetted().getValue()));
        tg_switch.setClickable(!getString(R.string.set_undone).equals(viewModel.getHasSchoolSetted().getValue()));
        v_disable.setVisibility(getString(R.string.set_undone).equals(viewModel.getHasSchoolSetted().getValue()) ? View.VISIBLE : View.GONE);
        tv_school_title.setText(getString(getString(R.string.set_undone).equals(viewModel.getHasSchoolSetted().getValue()) ? R.string.focus_mode_school_set : R.string.focus_mode_school_silence_time));

        ConstraintLayout cl_time_add = findViewById(R.id.cl_time_add);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the view model's list itself, so every add, remove or update to
        // that list here must be followed by the matching adapter notify call.
        FocusTimeRVAdapter adapter = new FocusTimeRVAdapter(this, curWatch, viewModel.getTimeSettingList(), new FocusTimeRVAdapter.OnCheckedChangedListener() {
            @Override
            public void onChanged(boolean isOn,String time_id) {
                // isOn is not sent; the request identifies the period only by time_id.
                viewModel.sendUpdateTimeOnoffMsg(mApp,curWatch,time_id);
            }
        });
        recyclerView.setAdapter(adapter);

        // Finds the returned entry by id: a delete value of 1 removes that row, anything else
        // copies the new data into the existing bean. Only the first match is handled, and an
        // unmatched id changes nothing.
        ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data !=null && result.getResultCode() == RESULT_OK) {
                    // API 33 and above use the typed getParcelableExtra overload; older versions
                    // use the untyped one.
                    TimeBean timeBean = Build.VERSION.SDK_INT >= 33 ? data.getParcelableExtra("time_setting",TimeBean.class) : data.getParcelableExtra("time_setting");
                    int delete = result.getData().getIntExtra("delete",0);
                    if (timeBean!=null){
                        for (int i = 0; i < viewModel.getTimeSettingList().size(); i++) {
                            TimeBean bean = viewModel.getTimeSettingList().get(i);
                            if(timeBean.id.equals(bean.id)){
                                if(delete==1){
                                    viewModel.getTimeSettingList().remove(i);
                                    adapter.notifyItemRemoved(i);
                                }else {
                                    bean.updateData(timeBean);
                                    adapter.notifyItemChanged(i);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        });
        // Mode 1 opens the time screen to edit the tapped entry; the full list is sent with it.
        adapter.setOnEditClick(new FocusTimeRVAdapter.OnEditClick() {
            @Override
            public void onClick(TimeBean timeBean) {
                if (!ToolUtils.isNetworkAvailable(FocusTimeMainActivity.this)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.orderFailed));
                    return;
                }
                if (!mApp.isMeAdmin(curWatch)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.focus_mode_not_admin_warn));
                    return;
                }
                Intent intent = new Intent(FocusTimeMainActivity.this,TimeSettingActivity.class);
                intent.putExtra("mode",1);
                intent.putExtra("time_setting",timeBean);
                intent.putParcelableArrayListExtra("time_list", viewModel.getTimeSettingList());
                editLauncher.launch(intent);
            }
        });

        // Added entries are appended, so the inserted position is the new last index; for example,
        // a list of 3 grows to 4 and position 3 is notified.
        ActivityResultLauncher<Intent> addSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data!=null && result.getResultCode() == RESULT_OK) {
                    TimeBean timeBean = Build.VERSION.SDK_INT >= 33 ? data.getParcelableExtra("time_setting",TimeBean.class) : data.getParcelableExtra("time_setting");
                    viewModel.getTimeSettingList().add(timeBean);
                    adapter.notifyItemInserted(viewModel.getTimeSettingList().size()-1);
                }
            }
        });
        cl_time_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.isNetworkAvailable(FocusTimeMainActivity.this)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.orderFailed));
                    return;
                }
                if (!mApp.isMeAdmin(curWatch)) {
                    ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.focus_mode_not_admin_warn));
                    return;
                }
                // Only a size above five is rejected, so with five entries the add screen still
                // opens.
                if (viewModel.getTimeSettingList().size() > 5) {
                    ToastUtil3.showToastById(FocusTimeMainActivity.this, R.string.focus_time_cnt_warn);
                    return;
                }

                Intent intent = new Intent(FocusTimeMainActivity.this,TimeSettingActivity.class);
                // Mode 0 opens the time screen to add a new entry; only the current list is sent.
                intent.putExtra("mode",0);
                intent.putParcelableArrayListExtra("time_list", viewModel.getTimeSettingList());
                addSettingLauncher.launch(intent);
            }
        });

        ToggleButton tg_festival_switch = findViewById(R.id.tg_festival_switch);

        // Set to off before the listener is attached; the getFestival observer applies the real
        // state once it loads.
        tg_festival_switch.setChecked(false);
        tg_festival_switch.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // As with the school switch, only user presses send; failed checks revert the
                // toggle.
                if (buttonView.isPressed()) {
                    if (!ToolUtils.isNetworkAvailable(FocusTimeMainActivity.this)) {
                        ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.orderFailed));
                        tg_festival_switch.setChecked(!isChecked);
                        return;
                    }
                    if (!mApp.isMeAdmin(curWatch)) {
                        ToastUtil3.showToast(FocusTimeMainActivity.this, getString(R.string.focus_mode_not_admin_warn));
                        tg_festival_switch.setChecked(!isChecked);
                        return;
                    }

                    viewModel.sendFestivalSettingMsg(mApp, curWatch, isChecked);
                }

            }
        });

        // A null count is skipped, so the label keeps its previous text.
        viewModel.getContactCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer==null){
                    return;
                }
                tv_contact_sel.setText(getString(R.string.focus_mode_contact_sel, integer));
            }
        });

        // set_undone marks an unset school area: it disables the switch, shows the overlay and
        // swaps the title. When an area is set, both background branches pick the same drawable;
        // only the unset case depends on the current school-focus value.
        viewModel.getHasSchoolSetted().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tv_addr_sel.setText(s);
                tg_switch.setEnabled(!getString(R.string.set_undone).equals(s));
                tg_switch.setClickable(!getString(R.string.set_undone).equals(s));
                if(Boolean.TRUE.equals(viewModel.getSchoolFocus().getValue()))
                    tg_switch.setBackgroundDrawable(!getString(R.string.set_undone).equals(s) ? AppCompatResources.getDrawable(FocusTimeMainActivity.this,R.drawable.big_button_left_grey_white_btn) : AppCompatResources.getDrawable(FocusTimeMainActivity.this,R.drawable.big_button_left_white_grey_btn));
                else
                    tg_switch.setBackgroundDrawable((!getString(R.string.set_undone).equals(s) ? AppCompatResources.getDrawable(FocusTimeMainActivity.this, R.drawable.big_button_left_grey_white_btn) : AppCompatResources.getDrawable(FocusTimeMainActivity.this, R.drawable.big_button_center_grey_white_grey_btn)));

                v_disable.setVisibility(getString(R.string.set_undone).equals(s) ? View.VISIBLE : View.GONE);
                tv_school_title.setText(getString(getString(R.string.set_undone).equals(s) ? R.string.focus_mode_school_set : R.string.focus_mode_school_silence_time));
            }
        });

        viewModel.getFestival().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean festival) {
                if (festival==null){
                    return;
                }
                tg_festival_switch.setChecked(festival);
            }
        });

        // Applies the loaded school-focus state; this setChecked is not a press, so the switch
        // listener sends nothing.
        viewModel.getSchoolFocus().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean festival) {
                if (festival==null){
                    return;
                }
                tg_switch.setChecked(festival);
            }
        });

        // Each non-null change description refreshes the list adapter through notifyTimelist.
        viewModel.getTimeListOp().observe(this, new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject jsonObject) {
                if(jsonObject!=null){
                    notifyTimelist(jsonObject,adapter);
                }
            }
        });
    }

    /**
     * Opens the area screen in edit mode (isAdd false) with the common and danger area data; its
     * result is handled by commonLauncher.
     */
    private void launchAreaGuardSettingActivity() {
        Intent intent = new Intent(FocusTimeMainActivity.this, AreaGuardSettingActivity.class);
        intent.putExtra("area_guard_data", viewModel.getCommonAreas());
        intent.putExtra("efid", "EFID2");
        intent.putExtra("isAdd", false);
        intent.putExtra("areaName", getString(R.string.focus_mode_school_silence_time));
        intent.putExtra("danger_guard_data", viewModel.getDangerAreas());
        commonLauncher.launch(intent);
    }

    /**
     * Keys are checked in the order insert, delete, update, and only the first one present is
     * used; for example, {"delete":2} calls notifyItemRemoved(2). With none of them, the whole
     * list is redrawn. The view model's list is expected to be changed already.
     */
    private void notifyTimelist(JsonObject jsonObject, FocusTimeRVAdapter adapter) {
        if(jsonObject.has("insert")){
            int pos = jsonObject.get("insert").getAsInt();
            adapter.notifyItemInserted(pos);
        }else if(jsonObject.has("delete")){
            adapter.notifyItemRemoved(jsonObject.get("delete").getAsInt());
        }else if(jsonObject.has("update")){
            adapter.notifyItemChanged(jsonObject.get("update").getAsInt());
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设备定位授权检查与地图设置跳转
     */
    private void checkWatchLocationPermission() {
        // Authorization is first refreshed from the cloud. The callback ignores errCode and json
        // and decides using the local isMapDataAuthorised check after the refresh.
        PersonalAuth.getLocAuthResultFromCloud(curWatch.getEid(), mApp, (errCode, json) -> {
            // Stops if the watch reference has gone null by the time the asynchronous callback
            // runs.
            if (curWatch == null) return;
            if (!PersonalAuth.isMapDataAuthorised(mApp, curWatch.getEid())) {
                // Admins get a dialog to grant authorization, and the area screen opens only when
                // it reports 1; non-admins get an information dialog and no navigation.
                if (mApp.isMeAdmin(curWatch)) {
                    PersonalAuth.showWatchLocationAuthorisedDialog(this, mApp,
                            mApp.getCurUser().getEid(),
                            curWatch.getEid(),
                            i -> {
                                if (i == 1) {
                                    launchAreaGuardSettingActivity();
                                }
                            });
                } else {
                    PersonalAuth.showMapDataAuthorisedNotAdminDialog(this, mApp, true);
                }
            } else {
                launchAreaGuardSettingActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but handleSearchHighlight removes the extra, so each intent
        // triggers at most one highlight.
        handleSearchHighlight(getIntent());
    }

    /**
     * Stores the id and sets a new timeout that replaces any earlier one. It then tries at once,
     * which succeeds only if the settings have already loaded.
     */
    private void handleSearchHighlight(Intent intent) {
        if (intent == null) return;
        String highlightId = intent.getStringExtra("search_highlight_id");
        if (highlightId == null) return;
        intent.removeExtra("search_highlight_id");

        pendingSearchHighlightId = highlightId;

        if (searchHighlightTimeoutRunnable != null) {
            searchHighlightHandler.removeCallbacks(searchHighlightTimeoutRunnable);
        }
        // Fallback path: if the loaded flag never turns true within the timeout, the highlight
        // runs anyway with the still-pending id.
        searchHighlightTimeoutRunnable = () -> {
            if (isFinishing() || isDestroyed()) return;
            searchHighlightTimeoutRunnable = null;
            if (pendingSearchHighlightId != null) {
                String id = pendingSearchHighlightId;
                pendingSearchHighlightId = null;
                executeSearchHighlight(id);
            }
        };
        searchHighlightHandler.postDelayed(searchHighlightTimeoutRunnable, SEARCH_HIGHLIGHT_WAIT_TIMEOUT_MS);

        tryExecutePendingSearchHighlight();
    }

    private void observeSearchHighlightReady() {
        // Attached in onCreate so a later loaded=true also tries the pending highlight; with
        // nothing pending the try returns at once.
        viewModel.getFocusSettingLoaded().observe(this, loaded -> {
            if (Boolean.TRUE.equals(loaded)) {
                tryExecutePendingSearchHighlight();
            }
        });
    }

    /**
     * Needs both a pending id and a true loaded flag. It consumes the id and cancels the timeout,
     * so the highlight runs once, whether loading or the timeout comes first.
     */
    private void tryExecutePendingSearchHighlight() {
        if (pendingSearchHighlightId == null) return;
        if (!Boolean.TRUE.equals(viewModel.getFocusSettingLoaded().getValue())) return;

        String id = pendingSearchHighlightId;
        pendingSearchHighlightId = null;

        if (searchHighlightTimeoutRunnable != null) {
            searchHighlightHandler.removeCallbacks(searchHighlightTimeoutRunnable);
            searchHighlightTimeoutRunnable = null;
        }

        executeSearchHighlight(id);
    }

    /**
     * Posting instead of running directly lets the highlight run after the current message, when
     * the views are in place; a newer highlight replaces an older one not yet run.
     */
    private void executeSearchHighlight(String highlightId) {
        if (searchHighlightRunnable != null) {
            searchHighlightHandler.removeCallbacks(searchHighlightRunnable);
        }
        searchHighlightRunnable = () -> {
            if (isFinishing() || isDestroyed()) return;
            View targetView = resolveSearchHighlightTarget(highlightId);
            // Nothing happens if the id has no matching view or the section is hidden.
            if (targetView == null || targetView.getVisibility() != View.VISIBLE) return;
            SearchHighlightAnimHelper.INSTANCE.scrollToViewAndHighlightWhenReady(targetView, null, 3000L, null);
        };
        searchHighlightHandler.post(searchHighlightRunnable);
    }

    /**
     * Cancels both runnables and drops any pending id, so nothing fires after onDestroy.
     */
    private void clearSearchHighlightCallbacks() {
        if (searchHighlightRunnable != null) {
            searchHighlightHandler.removeCallbacks(searchHighlightRunnable);
            searchHighlightRunnable = null;
        }
        if (searchHighlightTimeoutRunnable != null) {
            searchHighlightHandler.removeCallbacks(searchHighlightTimeoutRunnable);
            searchHighlightTimeoutRunnable = null;
        }
        pendingSearchHighlightId = null;
    }

    /**
     * Maps a search id to its section container; unknown ids return null, which
     * executeSearchHighlight then ignores.
     */
    private View resolveSearchHighlightTarget(String highlightId) {
        if (highlightId == null) return null;
        switch (highlightId) {
            case "schoolDisable": return findViewById(R.id.cl_school);
            case "customDisablePeriod": return findViewById(R.id.cl_time);
            case "festivalSkip": return findViewById(R.id.cl_festival);
            default: return null;
        }
    }

}
