/*
 * Lets the user create or edit one FocusTimeBean (a name, a start and end time, and a
 * seven-character day mask) and hands it back to the calling activity. onCreate reads the intent
 * extras "mode", "edit_item" and "which_list", then builds or loads the bean before initViews
 * runs, because every listener reads and writes that one shared bean in place. The time pickers
 * and the week screen write straight into its fields, and updateDaysText redraws the day label
 * from the mask. Saving returns result code 10 with the bean; confirming a delete returns result
 * code 11.
 */
package com.evdevan.xun.cdb.youngmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norrinix.loader.R;
import com.evdevan.xun.cdb.forbidden.TimePickerDialog;
import com.evdevan.xun.focustime.FocusTimeBean;
import com.evdevan.xun.focustime.FocusTimeWeekSettingActivity;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

public class YoungModeSettingActivity extends AppCompatActivity {
    /**
     * The bean every control edits. It is set in onCreate before initViews, so the listeners can
     * read it without checking for null.
     */
    public FocusTimeBean focusBean;
    /**
     * Set only in edit mode, from the "edit_item" extra; stays null when adding.
     */
    public FocusTimeBean sourceBean;
    public int mode = 0;// 0：新增；1：编辑；
    private TextView daysText;
    private Button saveButton;
    /**
     * Replaced in onCreate by the "which_list" extra, or -1 when that extra is absent. Save sends
     * it back so the caller knows which list the item belongs to.
     */
    private int whichList = 0;//从哪个list进入

    /**
     * 显示删除二次询问对话框
     */
    private void showDeleteConfirm() {
        // Only the second listener, which is passed before the confirm label, acts. It returns
        // result code 11 with the current bean under "del_result". The first listener does
        // nothing.
        DialogUtil.CustomNormalDialog(this, getText(R.string.delete_all).toString(),
                getText(R.string.setting_shcool_detail_delete_notice).toString(), new DialogUtil.OnCustomDialogListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, getText(com.evdevan.xun.R.string.cancel).toString(), new DialogUtil.OnCustomDialogListener() {
                    @Override
                    public void onClick(View v) {
                        //删除逻辑
                        Intent intent = new Intent();
                        intent.putExtra("del_result", focusBean);
                        setResult(11, intent);
                        finish();
                    }
                }, getText(R.string.confirm).toString()).show();
    }

    private void initViews() {
        //返回
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //删除icon
        ImageView delete = (ImageView) findViewById(R.id.black_del);
        // The delete icon is hidden when adding, and when editing a type-0 item. It is still wired
        // below, so the icon only needs to be shown again to enable deleting.
        if (mode == 0 || (mode == 1 && focusBean.getType() == 0)) {
            delete.setVisibility(View.INVISIBLE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        //开始时间
        LinearLayout start_layout = (LinearLayout) findViewById(R.id.start_layout);
        LinearLayout end_layout = (LinearLayout) findViewById(R.id.end_layout);
        TextView start_time = (TextView) findViewById(R.id.start_time);
        TextView end_time = (TextView) findViewById(R.id.end_time);
        start_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the bean's current start values. Confirming overwrites both
                // start fields and the label at once, while cancelling leaves them unchanged.
                new TimePickerDialog(YoungModeSettingActivity.this, getString(R.string.Focus_time_start_time), focusBean.starthour, focusBean.startmin, new TimePickerDialog.TimePickerListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String hours, String minutes) {
                        focusBean.starthour = hours;
                        focusBean.startmin = minutes;
                        start_time.setText(hours + ":" + minutes);
                    }
                }).show();
            }
        });
        end_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the start picker but for the end fields. Nothing here compares end
                // with start, so an end time earlier than the start time is accepted.
                new TimePickerDialog(YoungModeSettingActivity.this, getString(R.string.Focus_time_end_time), focusBean.endhour, focusBean.endmin, new TimePickerDialog.TimePickerListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String hours, String minutes) {
                        focusBean.endhour = hours;
                        focusBean.endmin = minutes;
                        end_time.setText(hours + ":" + minutes);
                    }
                }).show();
            }
        });
        EditText editText = findViewById(R.id.task_name);
        // This setText runs before the TextWatcher is attached below, so it does not trigger the
        // save-button toggle. That toggle would touch saveButton, which is still unassigned at
        // this point.
        if (!focusBean.getName().equals("")) {
            editText.setText(focusBean.getName());
        }
        // For type 0, TYPE_NULL stops the keyboard from editing the name, so the preset name is
        // kept on save.
        if (focusBean.getType() == 0) {
            //该类型任务名称不可编辑
            editText.setClickable(false);
            editText.setInputType(InputType.TYPE_NULL);
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setCursorVisible(true);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE is consumed even when the name is empty. In that case the cursor and
                // keyboard stay up, so the user is left in the field to type a name.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!v.getText().toString().equals("")) {
                        editText.setCursorVisible(false);//失去编辑状态
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            // getCurrentFocus() supplies the window token. The keyboard is hidden
                            // only if the input method reports itself active.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the change. So the toast appears when editing text that
                // already has more than 6 characters, and nothing here limits the length.
                if (s.length() > 6) {
                    ToastUtil.show(YoungModeSettingActivity.this, getString(R.string.focustime_setting_nameerr));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The save button's look and clickability follow the name. Clearing the field to
                // zero length disables it, and typing any character enables it again.
                if (s.length() > 0) {
                    saveButton.setBackground(getResources().getDrawable(R.drawable.start_button));
                    saveButton.setClickable(true);
                } else {
                    saveButton.setBackground(getResources().getDrawable(R.drawable.focustime_unenable_button));
                    saveButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks the name again. This covers the case where the button
                // is still clickable with an empty name, such as edit mode with a preset empty
                // name.
                if (!editText.getText().toString().equals("")) {
                    focusBean.setName(editText.getText().toString());
                    Intent intent = new Intent();
                    // Result code 10 carries the edited bean plus the list index, so the caller
                    // can tell it apart from the delete result 11.
                    intent.putExtra("edit_result", focusBean);
                    intent.putExtra("which_list", whichList);
                    setResult(10, intent);
                    finish();
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.focustime_setting_name_empty));
                }
            }
        });
        // In add mode the name starts empty, so save starts disabled until the watcher sees a
        // character typed.
        if (mode == 0) {
            //禁用保存按钮
            saveButton.setBackground(getResources().getDrawable(R.drawable.focustime_unenable_button));
            saveButton.setClickable(false);
        }
        //选择日期
        daysText = (TextView) findViewById(R.id.weeks_text);
        daysText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the label and the pencil icon open the week screen with request code 1 and
                // the current mask. onActivityResult handles the reply.
                Intent intent = new Intent(YoungModeSettingActivity.this, FocusTimeWeekSettingActivity.class);
                intent.putExtra("days", focusBean.days);
                startActivityForResult(intent, 1);
            }
        });
        updateDaysText();
        ImageView daysEdit = (ImageView) findViewById(R.id.weeks_edit);
        daysEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YoungModeSettingActivity.this, FocusTimeWeekSettingActivity.class);
                intent.putExtra("days", focusBean.days);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 更新日期显示
     */
    private void updateDaysText() {
        // The mask has seven '0'/'1' characters. For example, "0111110" shows the work-day label,
        // while "1010000" falls to the default and shows last_week1 and last_week3, each followed
        // by a space.
        switch (focusBean.days) {
            case "1111111":
                daysText.setText(getText(R.string.weeks_all));
                break;
            case "0111110":
                daysText.setText(getText(R.string.weeks_work_day));
                break;
            case "1000001":
                daysText.setText(getText(R.string.weeks_weekend));
                break;
            default:
                // Each position i (0–6) adds last_week(i+1) when it is '1'. An all-zero mask
                // therefore yields an empty label, and a mask shorter than seven characters throws
                // from substring.
                daysText.setText(
                        (focusBean.days.substring(0, 1).equals("1") ? getText(R.string.last_week1) + " " : "")
                                + (focusBean.days.substring(1, 2).equals("1") ? getText(R.string.last_week2) + " " : "")
                                + (focusBean.days.substring(2, 3).equals("1") ? getText(R.string.last_week3) + " " : "")
                                + (focusBean.days.substring(3, 4).equals("1") ? getText(R.string.last_week4) + " " : "")
                                + (focusBean.days.substring(4, 5).equals("1") ? getText(R.string.last_week5) + " " : "")
                                + (focusBean.days.substring(5, 6).equals("1") ? getText(R.string.last_week6) + " " : "")
                                + (focusBean.days.substring(6, 7).equals("1") ? getText(R.string.last_week7) + " " : "")
                );
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the week screen's result code 2 for request 1 is applied. Any other result, such as
        // backing out, leaves the mask unchanged.
        if (requestCode == 1 && resultCode == 2) {
            String days = data.getStringExtra("days");
            // The mask is written into the bean before the redraw, because updateDaysText reads it
            // from focusBean.days.
            focusBean.days = days;
            updateDaysText();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_focus_time_setting);
        StatusBarUtil.setStatusBarColor(this, R.color.white);//设置状态栏颜色
        // A missing "mode" extra defaults to 0, so the screen opens in add mode.
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 0) {
            // A new item starts with an empty name, 09:00 to 11:30, and the work-day mask
            // "0111110". The empty name is why save starts disabled.
            focusBean = new FocusTimeBean("", 1, "09", "00", "11", "30", "0111110", "0", TimeUtil.getTimeStampLocal());
        } else {
            // In edit mode the bean comes from the "edit_item" extra. If that extra is missing,
            // focusBean is null and initViews fails on its first use.
            focusBean = (FocusTimeBean) getIntent().getSerializableExtra("edit_item");
            sourceBean = focusBean;
        }
        whichList = getIntent().getIntExtra("which_list", -1);
        initViews();
    }
}
