package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brarovia.ui_component.dialog.pickdialog.XunPickViewSelectDialog;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.guideProcess.BindSuccessActivity;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

import java.util.ArrayList;

/**
 * The second step of a new watch's first setup (after nickname, head and number): the child's sex,
 * height and weight, each sent to the cloud as it is picked (10251, as the watch's detail screen
 * does); the button goes on to the bind success screen. Extra "EID": the watch.
 */
public class WatchDetailFirstSetActivity extends NormalActivity {
    private WatchData watchData;
    private TextView sexRow;
    private TextView heightRow;
    private TextView weightRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String eid = getIntent().getStringExtra("EID");
        watchData = myApp.getCurUser().queryWatchDataByEid(eid);
        if (watchData == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = row(root, getString(R.string.watch_detail_first_set_dlg_title, watchData.getNickname()));
        title.setTextSize(18);
        sexRow = row(root, "");
        heightRow = row(root, "");
        weightRow = row(root, "");
        sexRow.setOnClickListener(v -> pickSex());
        heightRow.setOnClickListener(v -> pickHeight());
        weightRow.setOnClickListener(v -> pickWeight());
        Button next = new Button(this);
        next.setText(R.string.watch_detail_first_set_oprate);
        next.setOnClickListener(v -> {
            Intent intent = new Intent(this, BindSuccessActivity.class);
            intent.putExtra("watch_id", eid);
            startActivity(intent);
            finish();
        });
        root.addView(next, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showValues();
    }

    private TextView row(LinearLayout root, String text) {
        TextView view = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(text);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void showValues() {
        sexRow.setText(getString(R.string.my_info_sex) + ": " + getString(watchData.getSex() > 0 ? R.string.male : R.string.female));
        heightRow.setText(watchData.getHeight() > 0 ? (int) watchData.getHeight() + getString(R.string.setting_device_cm) : "-");
        weightRow.setText(watchData.getWeight() > 0 ? String.format("%.1f%s", watchData.getWeight(), getString(R.string.device_setting_kg)) : "-");
    }

    private void send(String key, Object value) {
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendSettingRequest(watchData.getEid(), key, value);
        }
        showValues();
    }

    /** Female first (position 1 is 0, female; 2 is 1, male), as the detail screen asks. */
    private void pickSex() {
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.female));
        items.add(getString(R.string.male));
        CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(this, getString(R.string.my_info_sex), items,
                new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        int sex = position == 1 ? 0 : 1;
                        watchData.setSex(sex);
                        send("Sex", sex);
                    }
                }, watchData.getSex() > 0 ? 2 : 1, new CustomSelectDialogUtil.CustomDialogListener() {
                    @Override
                    public void onClick(View view, String text) {
                    }
                }, getString(R.string.cancel)).show();
    }

    private void pickHeight() {
        CommonUtil.openXunHeightEditDialog(this, watchData.getHeight(), new XunPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String value, @NonNull String s1, @NonNull String s2) {
                double height = Double.parseDouble(value);
                watchData.setHeight(height);
                send("Height", height);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Weights under 10 are unset: the picker starts at 18.0. */
    private void pickWeight() {
        double weight = watchData.getWeight() < 10 ? 18 : watchData.getWeight();
        String[] parts = String.format(java.util.Locale.ROOT, "%.1f", weight).split("\\.");
        CommonUtil.openXunWeightSelDialog(this, parts[0], parts[1], new XunPickViewSelectDialog.BtnClick() {
            @Override
            public void onConfirm(@NonNull String intPart, @NonNull String floatPart, @NonNull String unit) {
                double value = Double.parseDouble(intPart + "." + floatPart);
                watchData.setWeight(value);
                send("Weight", value);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
