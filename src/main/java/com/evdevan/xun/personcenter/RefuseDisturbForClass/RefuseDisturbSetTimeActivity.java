/*
 * Edits one silence period passed in through the intent. loadSilenceTime clones the received
 * SilenceTime into editTime, and initView fills the four hour and minute pickers, the name and
 * repeat summaries, and the delete icon from it. Picker selections and the results of the name and
 * repeat sub-screens are written straight into editTime. Save requires a non-empty name and a days
 * string other than "0000000", then returns editTime with result code 1. The delete dialog can
 * return it with result code 2, while both back paths finish without setting a result.
 */
package com.evdevan.xun.personcenter.RefuseDisturbForClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.SilenceTimeHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.SilenceTime;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.views.CustomerPickerView;

import java.util.ArrayList;
import java.util.List;

public class RefuseDisturbSetTimeActivity extends NormalActivity {

    @BindView(R.id.tv_set_name_value)
    TextView mTvSetNameValue;
    @BindView(R.id.tv_set_repeat_value)
    TextView mTvSetRepeatValue;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.set_start_hour)
    CustomerPickerView mSetStartHour;
    @BindView(R.id.set_start_min)
    CustomerPickerView mSetStartMin;
    @BindView(R.id.set_end_hour)
    CustomerPickerView mSetEndHour;
    @BindView(R.id.set_end_min)
    CustomerPickerView mSetEndMin;

    private SilenceTime originalTime; //点击前的原时间
    private SilenceTime editTime; //点击后的编辑时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refusedisturb_settime);
        // bind must follow setContentView so the bound ids exist. loadSilenceTime must run before
        // initView, because initView reads editTime.
        ButterKnife.bind(this);
        loadSilenceTime();
        initView();
    }

    private void initView() {
        List<String> hourList = new ArrayList<>();
        List<String> minList = new ArrayList<>();
        List<String> endHourList = new ArrayList<>();
        List<String> endMinList = new ArrayList<>();
        // Labels are zero-padded to two digits: i = 7 gives "07" and i = 15 gives "15", so hours
        // run from "00" to "23".
        for (int i = 0; i < 24; i++) {
            String str = ((i < 10) ? "0" : "") + i;
            hourList.add(str);
            endHourList.add(str);
        }
        // Minutes use the same padding and run from "00" to "59".
        for (int i = 0; i < 60; i++) {
            String str = ((i < 10) ? "0" : "") + i;
            minList.add(str);
            endMinList.add(str);
        }
        // Each picker starts on the matching editTime string and writes the selected text back
        // into that field, so the values stay two-digit strings.
        SilenceTimeHelper.initPicker(mSetStartHour, hourList, editTime.starthour, new CustomerPickerView.OnSelectListener() {


            @Override
            public void onSelect(String text) {
                editTime.starthour = text;
            }
        });

        SilenceTimeHelper.initPicker(mSetStartMin, minList, editTime.startmin, new CustomerPickerView.OnSelectListener() {


            @Override
            public void onSelect(String text) {
                editTime.startmin = text;
            }
        });

        SilenceTimeHelper.initPicker(mSetEndHour, endHourList, editTime.endhour, new CustomerPickerView.OnSelectListener() {


            @Override
            public void onSelect(String text) {
                editTime.endhour = text;
            }
        });

        SilenceTimeHelper.initPicker(mSetEndMin, endMinList, editTime.endmin, new CustomerPickerView.OnSelectListener() {


            @Override
            public void onSelect(String text) {
                editTime.endmin = text;
            }
        });

        mTvSetNameValue.setText(SilenceTimeHelper.getDisplayName(this, editTime.timeStampId, editTime.name));
        mTvSetRepeatValue.setText(CommonUtil.getWeeksInfoByDays(this, editTime.days));
        // The delete icon is hidden for the default period and for a days string of "0000000", the
        // same value onActionSaveInfo rejects.
        if (SilenceTimeHelper.isDefaultTime(editTime)
                || "0000000".equals(editTime.days)) {
            mIvDelete.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
        }
    }

    private void loadSilenceTime() {
        SilenceTime time;
        try {
            Intent intent = getIntent();
            // The extra is read as a serialized SilenceTime. originalTime keeps that instance, and
            // editTime is its clone; all edits on this screen go to the clone.
            time = (SilenceTime) intent.getSerializableExtra(AppConfig3.EXTRA_SILENCE_TIME);
            originalTime = time;
            editTime = (SilenceTime) time.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If cloning fails, the screen is finished without a result being set.
            RefuseDisturbSetTimeActivity.this.finish();
        }

    }

    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED with null data and
     * the edits are dropped.
     */
    private void closeActivity() {
        this.finish();
    }

    @OnClick(R.id.rl_back)
    public void onActionBack() {
        closeActivity();
    }

    @OnClick(R.id.iv_delete)
    public void onActionDeleteItem() {

        // Shows a confirm dialog with two listeners. One listener is empty; the other returns
        // editTime under EXTRA_SILENCE_TIME with result code 2, which is distinct from the 1 that
        // save uses.
        DialogUtil.CustomNormalDialog(this, getText(R.string.silencetime_name_delete_titile).toString(),
                getText(R.string.silencetime_name_delete_des).toString(),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                getText(R.string.setting_set_ok).toString(),
                new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra(AppConfig3.EXTRA_SILENCE_TIME, editTime);
                        setResult(2, intent);
                        finish();
                    }
                },
                getText(R.string.setting_set_cancel).toString()).show();

    }

    @OnClick(R.id.tv_save_info)
    public void onActionSaveInfo() {
        // A null or empty name blocks saving with a toast and leaves the screen open.
        if (editTime.name == null
                || "".equals(editTime.name)) {
            ToastUtil3.showToast(this, getString(R.string.silencetime_empty_tips), 0);
            return;
        }
        // A days string of "0000000" also blocks saving, with a different toast.
        if ("0000000".equals(editTime.days)) {
            ToastUtil3.showToast(this, getString(R.string.silencetime_empty_repeat_tips), 0);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(AppConfig3.EXTRA_SILENCE_TIME, editTime);
        // Result code 1 marks a save, and the intent carries the edited clone rather than
        // originalTime.
        setResult(1, intent);
        finish();
    }

    @OnClick(R.id.rl_set_name)
    public void onActionSetName() {
        Intent intent = new Intent(RefuseDisturbSetTimeActivity.this, RefuseDisturbSetNameActivity.class);
        // Request code 1 pairs with case 1 in onActivityResult, which reads the "name" extra back.
        intent.putExtra("name", editTime.name);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.rl_set_repeat)
    public void onActionSetRepeat() {
        Intent intent = new Intent(RefuseDisturbSetTimeActivity.this, RefuseDisturbSetRepeatActivity.class);
        // Request code 2 pairs with case 2. The days string goes out and comes back under the
        // "repeat" key.
        intent.putExtra("repeat", editTime.days);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sub-screen that finishes without data returns here and changes nothing. resultCode is
        // not checked, so any returned intent is applied.
        if (data == null)
            return;
        switch (requestCode) {
            case 1:
                // The label shows the returned text as is, not through
                // SilenceTimeHelper.getDisplayName as in initView.
                String name = data.getStringExtra("name");
                mTvSetNameValue.setText(name);
                editTime.name = name;
                break;

            case 2:
                String repeat = data.getStringExtra("repeat");
                // The repeat summary is rebuilt from the returned days string, which is then
                // stored in editTime.days.
                mTvSetRepeatValue.setText(CommonUtil.getWeeksInfoByDays(RefuseDisturbSetTimeActivity.this, repeat));
                editTime.days = repeat;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the title back button, so the edits are dropped.
        closeActivity();
    }


}
