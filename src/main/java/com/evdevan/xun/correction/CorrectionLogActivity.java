/*
 * Shows the location-correction records for the user's focused watch and lets the user select
 * records and delete them. onCreate creates the shared record list and wires the views. fetchLogs
 * then posts an encrypted request in a background task and, back on the UI thread, rebuilds the
 * list, the adapter and the empty, error and edit states. The edit toggle switches the adapter
 * into selection mode, and each selection change flows back into updateSelectionUi. A confirmed
 * deletion sends the selected records' time values and, on success, calls fetchLogs again; one
 * loading dialog serves both requests and is released in onDestroy.
 */
package com.evdevan.xun.correction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.CorrectionLogData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.json.JSONArray;

public class CorrectionLogActivity extends NormalActivity implements View.OnClickListener {
    private ImageButton backButton;
    private ListView listView;
    /**
     * Created in onCreate and handed to the adapter; fetchLogs clears and refills it in place, and
     * updateEditButton reads its size.
     */
    private ArrayList<CorrectionLogData> logList;
    private CorrectionLogAdapter adapter;
    private RelativeLayout emptyView;
    private WatchData watch;
    private LoadingDialog5 loadingDialog;
    private RelativeLayout errorLayout;
    private Button retryButton;
    private ConstraintLayout listLayout;

    private ImageButton editButton;
    private ConstraintLayout editBar;
    private CheckBox selectAllBox;
    private Button deleteButton;

    /**
     * True while rows show selection controls and the edit bar and delete button are visible; the
     * edit button flips it, and updateEditButton forces it back to false when a reload leaves the
     * list empty.
     */
    private boolean editMode = false;

    /**
     * Runs from onCreate after logList exists, since the adapter is built around that list. It
     * finishes before any click can arrive, which matters because the edit listener touches
     * deleteButton, assigned further down.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tvTitle_Activity_ScoreDetail)).setText("纠偏记录");
        backButton = (ImageButton) findViewById(R.id.btnBack_Activity_ScoreDetail);
        backButton.setOnClickListener(this);
        adapter = new CorrectionLogAdapter(this, logList, getMyApp());
        // Each selection change in the adapter rechecks the delete button label and the select-all
        // box.
        adapter.setOnSelectChangedListener(new CorrectionLogAdapter.SelectionListener() {
            @Override
            public void onSelectChanged() {
                updateSelectionUi();
            }
        });
        listView = (ListView) findViewById(R.id.lvDetail_Activity_ScoreDetail);
        listView.setAdapter(adapter);
        // The footer is added after setAdapter and is not one of the adapter's items, so selection
        // counts ignore it.
        View footerView = LayoutInflater.from(this).inflate(R.layout.lv_footer_score_detail, null);
        listView.addFooterView(footerView);
        emptyView = (RelativeLayout) findViewById(R.id.rlEmpty_Activity_ScoreDetail);
        loadingDialog = new LoadingDialog5(this, getString(R.string.loadingText9), false);
        loadingDialog.setCanceledOnTouchOutside(false);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
        retryButton = (Button) findViewById(R.id.btn_refresh);
        retryButton.setOnClickListener(this);

        listLayout = (ConstraintLayout) findViewById(R.id.cl_list);

        editBar = (ConstraintLayout)findViewById(R.id.cl_edit_log);
        selectAllBox = (CheckBox)findViewById(R.id.checkbox);
        editButton = (ImageButton)findViewById(R.id.ibUpdate);

        editButton.setVisibility(View.VISIBLE);
        editButton.setBackgroundResource(R.drawable.bg_pic_edit);
        // Toggles edit mode: the icon switches between the edit and finish pictures, and the edit
        // bar and delete button are shown or hidden together.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editMode){
                    editMode = false;
                    editButton.setBackgroundResource(R.drawable.bg_pic_edit);
                    editBar.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }else{
                    editMode = true;
                    editButton.setBackgroundResource(R.drawable.bg_pic_finish);
                    editBar.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                // The adapter gets the new mode and is re-attached and notified, so every row is
                // redrawn with or without its selection control.
                adapter.setSelectMode(editMode);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

        deleteButton = (Button)findViewById(R.id.delete_button);
        // Deletion always passes through a confirmation dialog first.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled itself on click. Its new state is pushed to every
                // adapter item, then the delete button is refreshed to the new count.
                boolean box = selectAllBox.isChecked();
                selectAllBox.setChecked(box);
                new StringBuilder().append("box : ").append(box);
                if(adapter == null)return;
                adapter.selectAll(box);
                updateSelectionUi();
            }
        });
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    /**
     * Only the right-hand confirm button triggers deletion; the left button and item handlers are
     * empty, and touching outside does not cancel the dialog.
     */
    private void showDeleteDialog(){

        new MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.confirm_to_delete))
                .setTvContent(getString(R.string.del_fence_content))
                .setLeftText(getString(R.string.option_hide_no))
                .setRightText(getString(R.string.confirm_sure))
                .setTouchOutsideCancel(false)
                .setTvIsCenter(true)
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        deleteSelectedLogs();
                    }

                    @Override
                    public void onItemClick(@NonNull Object item) {

                    }

                    @Override
                    public void onLeftClick() {
                    }
                }).create().show();
    }

    /**
     * Counts selected adapter items to drive the delete button and keep the select-all box in
     * step. With 3 items and 2 selected, the button turns red, becomes clickable and reads
     * "删除（已选2）", and the box is unchecked. With 0 selected, the button is disabled and shows the
     * plain delete label. An empty list gives 0 == 0, so the box ends up checked.
     */
    private void updateSelectionUi() {
        if (adapter == null) return;
        ArrayList<CorrectionLogData> items = adapter.getItems();
        // Without an item list, the edit button is shown as inactive and nothing else changes.
        if (items == null) {
            editButton.setBackgroundResource(R.drawable.bg_pic_edit_inactive);
            return;
        }
        int selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            CorrectionLogData item = items.get(i);
            if (item.isSelect()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            deleteButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_red_selctor));
            deleteButton.setClickable(true);
            deleteButton.setText("删除（已选" + selectedCount + "）");
        } else {
            deleteButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_disable_selctor));
            deleteButton.setClickable(false);
            deleteButton.setText(getString(R.string.delete));
        }
        if (selectedCount == items.size()) selectAllBox.setChecked(true);
        else selectAllBox.setChecked(false);
    }

    /**
     * Loads the records for the focused watch's eid. The request runs when the app or its network
     * service is missing, or when the service reports a connection; otherwise only the toast and
     * the empty view are shown.
     */
    private void fetchLogs(){
        if (getMyApp() == null || getMyApp().getNetService() == null || getMyApp().getNetService().isNetworkConnected()){
            showLoadingDialog();
            String url = DomainConfig.getInstance().getXunKidsDcenterDomain() + "/xx/get/loccorrect";
            new MioAsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    try {
                        // The body is the JSON object {"eid": ...}. It is encrypted with AES-CBC,
                        // passing the network service's AES key for both key arguments, then
                        // Base64-encoded, has the user token appended, and is posted with the
                        // bundled "dxclient_t.bks" keystore.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("eid",watch.getEid());
                        String postResult = jsonObject.toString();
                        LogUtil.e("jsonObject="+jsonObject);
                        String resultStr = BralalorApp.PostJsonWithURLConnection(BASE64Encoder.encode(AESUtil.encryptAESCBC(postResult.toString(),getMyApp().getNetService().getAesKey(),getMyApp().getNetService().getAesKey()))+getMyApp().getToken(), url, false, getMyApp().getAssets().open("dxclient_t.bks"));

                        return resultStr;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        dismissLoadingDialog();
                        // On a null or empty response, the empty view, the error panel and its
                        // retry button are shown and the list is hidden.
                        if (result == null || result.length() == 0) {
                            ToastUtil3.show(CorrectionLogActivity.this, getString(R.string.get_loc_correction_fail));
                            emptyView.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            return;
                        }
                        LogUtil.e("CorrectionLogActivity getLoccorrect" + " resp:" + result);
                        // RC must be present as an integer. A missing or non-integer value throws
                        // into the outer catch, which also disables the edit button.
                        int RC = (Integer) ((JSONObject) JSONValue.parse(result)).get("RC");
                        if (RC == 1) {
                            // The response is parsed a second time with org.json to read the data
                            // array. logList is cleared only on this success path, so earlier
                            // records stay in it after a failed reload.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                            logList.clear();
                            // Each field is copied only when present. A malformed entry throws out
                            // of the loop, so records parsed before it are kept and the rest are
                            // dropped.
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    org.json.JSONObject jsonObject1 = (org.json.JSONObject) jsonArray.get(i);
                                    CorrectionLogData correctionLogData = new CorrectionLogData();
                                    if(jsonObject1.has("lnglat")){
                                        correctionLogData.setLnglat(jsonObject1.getString("lnglat"));
                                    }
                                    if(jsonObject1.has("errlnglat")){
                                        correctionLogData.setErrlnglat(jsonObject1.getString("errlnglat"));
                                    }
                                    if (jsonObject1.has("errfloor")) {
                                        correctionLogData.setErrfloor(jsonObject1.getString("errfloor"));
                                    }else{
                                        // A missing floor is stored as "无" rather than left unset.
                                        correctionLogData.setErrfloor("无");
                                    }
                                    if(jsonObject1.has("time")){
                                        correctionLogData.setTime(jsonObject1.getString("time"));
                                    }
                                    if(jsonObject1.has("type")){
                                        correctionLogData.setType(jsonObject1.getString("type"));
                                    }
                                    if(jsonObject1.has("uid")){
                                        correctionLogData.setUid(jsonObject1.getString("uid"));
                                    }
                                    if(jsonObject1.has("eid")){
                                        correctionLogData.setEid(jsonObject1.getString("eid"));
                                    }
                                    if(jsonObject1.has("address")){
                                        correctionLogData.setAddress(jsonObject1.getString("address"));
                                    }
                                    if(jsonObject1.has("erraddress")){
                                        correctionLogData.setErraddress(jsonObject1.getString("erraddress"));
                                    }
                                    if(jsonObject1.has("update_time")){
                                        correctionLogData.setUpdateTime(jsonObject1.getString("update_time"));
                                    }
                                    logList.add(correctionLogData);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The empty view and the list layout are mutually exclusive, chosen by
                            // the number of parsed records.
                            if(logList.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                                listLayout.setVisibility(View.VISIBLE);
                            }
                            // After the adapter receives the refilled list, the selection UI and
                            // edit button are refreshed to match the new contents.
                            adapter.setItems(logList);
                            adapter.notifyDataSetChanged();
                            updateSelectionUi();
                            updateEditButton();
                        }else {
                            // A code other than 1 keeps the current list and layouts and only
                            // reveals the error panel and retry button.
                            ToastUtil3.show(CorrectionLogActivity.this, getString(R.string.get_loc_correction_fail));
                            errorLayout.setVisibility(View.VISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        ToastUtil3.show(CorrectionLogActivity.this, getString(R.string.get_loc_correction_fail));
                        editButton.setBackgroundResource(R.drawable.bg_pic_edit_inactive);
                        editButton.setClickable(false);
                        emptyView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }else{
            // No request is sent here. The dialog is dismissed in case a delete left it open
            // before chaining into this reload.
            ToastUtil3.show(this, getString(R.string.get_loc_correction_fail));
            dismissLoadingDialog();
            emptyView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the eid and the list of time values naming the records to remove, encrypted and posted
     * the same way as fetchLogs. The dialog shown here stays up on success, because fetchLogs
     * reuses it and showLoadingDialog skips a dialog that is already showing.
     */
    private void deleteLogs(ArrayList<String> times){
        showLoadingDialog();
        String url = DomainConfig.getInstance().getXunKidsDcenterDomain() + "/xx/del/loccorrect";

        new MioAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eid",watch.getEid());
                    jsonObject.put("times",times);
                    String postResult = jsonObject.toString();
                    LogUtil.e("jsonObject="+jsonObject);

                    String resultStr = BralalorApp.PostJsonWithURLConnection(BASE64Encoder.encode(AESUtil.encryptAESCBC(postResult.toString(),getMyApp().getNetService().getAesKey(),getMyApp().getNetService().getAesKey()))+getMyApp().getToken(), url, false, getMyApp().getAssets().open("dxclient_t.bks"));

                    return resultStr;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // On RC 1 the list is reloaded from the server rather than edited locally, so
                    // the selection state and counts come from fresh data. Any other code, or a
                    // response that cannot be parsed, closes the dialog and shows "删除失败".
                    LogUtil.e("CorrectionLogActivity delLoccorrect" + "  resp:" + result);
                    int rc = (Integer) ((JSONObject) JSONValue.parse(result)).get("RC");
                    if(rc == 1){
                        fetchLogs();
                    }else{
                        dismissLoadingDialog();
                        ToastUtil3.show(CorrectionLogActivity.this, "删除失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    ToastUtil3.show(CorrectionLogActivity.this, "删除失败");
                }
            }
        }.execute();
    }

    /**
     * Collects getTime() of every selected item in list order and passes the list to deleteLogs;
     * with nothing selected, the request is sent with an empty list.
     */
    private void deleteSelectedLogs() {
        if (adapter == null) return;
        ArrayList<CorrectionLogData> items = adapter.getItems();
        if (items == null) return;
        ArrayList<String> timeList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CorrectionLogData item = items.get(i);
            if (item.isSelect()) {
                timeList.add(item.getTime());
            }
        }
        deleteLogs(timeList);
    }

    /**
     * Skipped once the activity is destroyed, since async callbacks can arrive after onDestroy has
     * released and nulled the dialog.
     */
    private void dismissLoadingDialog() {
        if (isDestroyed()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Avoids showing the dialog on a finishing or destroyed activity, and avoids showing it twice
     * when a delete chains into a reload.
     */
    private void showLoadingDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Outside edit mode, the edit button is enabled only when records exist. In edit mode, an
     * empty list forces edit mode off, hides the edit bar and delete button, and informs the
     * adapter; otherwise the finish icon stays and the button remains clickable.
     */
    private void updateEditButton() {
        if (!editMode) {
            if (logList != null && logList.size() > 0) {
                editButton.setBackgroundResource(R.drawable.bg_pic_edit);
                editButton.setClickable(true);
            } else {
                editButton.setBackgroundResource(R.drawable.bg_pic_edit_inactive);
                editButton.setClickable(false);
            }
            return;
        }
        if (logList == null || logList.size() == 0) {
            editMode = false;
            editButton.setBackgroundResource(R.drawable.bg_pic_edit_inactive);
            editButton.setClickable(false);
            editBar.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            adapter.setSelectMode(editMode);
            adapter.notifyDataSetChanged();
            return;
        }
        editButton.setBackgroundResource(R.drawable.bg_pic_finish);
        editButton.setClickable(true);
    }

    /**
     * Uses dismissDialog rather than dismiss and runs from onDestroy, after which the field is
     * cleared so later callbacks find no dialog.
     */
    private void releaseLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry hides the error panel before reloading; the panel reappears only if the new load
        // fails.
        if (v == backButton) {
            finish();
        } else if (v == retryButton) {
            errorLayout.setVisibility(View.GONE);
            fetchLogs();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction_log);
        // The focused watch is read once here, and its eid keys every fetch and delete request.
        watch = getMyApp().getCurUser().getFocusWatch();
        logList = new ArrayList<>();
        initViews();
        // Network state is checked here as well as in fetchLogs, so an offline start shows the
        // check-network message instead of the load-failure message.
        if (myApp.getNetService() != null && myApp.getNetService().isNetworkConnected()) {
            fetchLogs();
            return;
        }
        ToastUtil3.show(this, getString(R.string.check_net2));
        dismissLoadingDialog();
        emptyView.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseLoadingDialog();
        loadingDialog = null;
    }
}
