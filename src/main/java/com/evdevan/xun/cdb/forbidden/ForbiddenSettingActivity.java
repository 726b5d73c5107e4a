/*
 * Edits one FocusTimeBean for ForbiddenActivity. Mode 0 builds a new bean with defaults, and mode
 * 1 edits the bean passed as edit_item. bindViews wires the name field, start and end time
 * pickers, weekday picker and delete button, and each one writes straight into editBean. Saving
 * returns editBean with result 10 under edit_result, and confirming delete returns it with result
 * 11 under del_result. Weekday choices come back from FocusTimeWeekSettingActivity through
 * onActivityResult and refresh the label via updateDaysLabel.
 */
package com.evdevan.xun.cdb.forbidden;

import android.annotation.SuppressLint;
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
import com.evdevan.xun.focustime.FocusTimeBean;
import com.evdevan.xun.focustime.FocusTimeWeekSettingActivity;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

public class ForbiddenSettingActivity extends AppCompatActivity {

    private TextView daysText;
    private Button saveButton;

    /**
     * 0 means add, 1 means edit. It is read from the intent in onCreate before bindViews, which
     * depends on it.
     */
    public int mode = 0;
    /**
     * Every handler mutates editBean. In mode 1, originalBean is the same object, so it sees the
     * same edits; in mode 0 it stays null.
     */
    public FocusTimeBean editBean, originalBean;

    private void bindViews(){
        ImageView backButton = findViewById(2131363770);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView deleteButton = findViewById(2131363854);
        // Delete is hidden for a new bean and for a type 0 bean, so those can only be saved or
        // left.
        if (mode == 0 || (mode == 1 && editBean.getType() == 0)) deleteButton.setVisibility(View.INVISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        LinearLayout startTimeLayout = findViewById(2131365658);
        LinearLayout endTimeLayout = findViewById(2131365588);
        TextView starthour = findViewById(2131368191);
        TextView endhour = findViewById(2131367579);
        startTimeLayout.setOnClickListener(new ForbiddenSettingActivity.StartTimePickerListener(starthour));
        endTimeLayout.setOnClickListener(new ForbiddenSettingActivity.EndTimePickerListener(endhour));

        final EditText nameInput = findViewById(2131368119);
        // getName must not return null here. A new bean's name is empty, so the field starts
        // blank.
        if (!editBean.getName().equals("")) {
            nameInput.setText(editBean.getName());
        }
        // Type 0 names are locked; TYPE_NULL stops the soft keyboard from editing the field.
        if (editBean.getType() == 0) {
            nameInput.setClickable(false);
            nameInput.setInputType(InputType.TYPE_NULL);
        }
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setCursorVisible(true);
            }
        });
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done is consumed even when the text is empty, but the cursor and keyboard
                    // are hidden only once there is text.
                    if (!v.getText().toString().equals("")) {
                        nameInput.setCursorVisible(false);
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the change, so the toast fires when the old text is already
                // longer than six. For example, typing the 7th character sees length 6 and shows
                // nothing, while typing the 8th sees 7 and shows the toast.
                if (s.length() > 6) ToastUtil.show(ForbiddenSettingActivity.this, getString(2131822501));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is enabled only while the name is non-empty. This watcher is added after
                // the initial setText above, so a mode 1 name does not trigger it.
                if (s.length() > 0) {
                    saveButton.setBackground(getResources().getDrawable(2131231246));
                    saveButton.setClickable(true);
                } else {
                    saveButton.setBackground(getResources().getDrawable(2131231245));
                    saveButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        saveButton = findViewById(2131362367);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameInput.getText().toString().equals("")) {
                    ToastUtil.show(getApplicationContext(), getString(2131821225));
                } else {
                    // Only the name is written at save time; times and days were already written
                    // into editBean as they were picked.
                    editBean.setName(nameInput.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("edit_result", editBean);
                    setResult(10, intent);
                    finish();
                }
            }
        });
        // setOnClickListener makes a view clickable, so disabling Save for mode 0 must come after
        // it, or the empty new bean could still be tapped.
        if (mode == 0){
            saveButton.setBackground(getResources().getDrawable(2131231245));
            saveButton.setClickable(false);
        }

        daysText = findViewById(2131368005);
        daysText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForbiddenSettingActivity.this, FocusTimeWeekSettingActivity.class);
                // The current days string goes to the weekday screen, and its answer returns
                // through onActivityResult with request code 1.
                intent.putExtra("days", editBean.days);
                startActivityForResult(intent, 1);
            }
        });
        updateDaysLabel();

        ImageView daysIcon = findViewById(2131363756);
        daysIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForbiddenSettingActivity.this, FocusTimeWeekSettingActivity.class);
                intent.putExtra("days", editBean.days);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void confirmDelete(){
        // The first listener does nothing. The second returns editBean with result 11, which
        // ForbiddenActivity removes from its list by timeStampId.
        DialogUtil.CustomNormalDialog(ForbiddenSettingActivity.this,getText(2131821228).toString(), getText(2131821509).toString(), new DialogUtil.OnCustomDialogListener() {
                    @Override
                    public void onClick(View bt) {
                    }
                }, getText(2131821184).toString(), new DialogUtil.OnCustomDialogListener() {
                    @Override
                    public void onClick(View bt) {
                        Intent intent = new Intent();
                        intent.putExtra("del_result", editBean);
                        setResult(11, intent);
                        finish();
                    }
                }, getText(R.string.confirm).toString())
                .show();
    }

    // days holds one '0'/'1' flag per weekday, Sunday first
    @SuppressLint("SetTextI18n")
    private void updateDaysLabel(){
        // The three exact patterns get their own labels; any other string is spelled out day by
        // day. days must be at least seven characters long, or substring throws
        // StringIndexOutOfBoundsException.
        switch (editBean.days){
            case "1111111":
                daysText.setText(getText(2131821514));
                break;
            case "1000001":
                daysText.setText(getText(2131821777));
                break;
            case "0111110":
                daysText.setText(getText(2131821778));
                break;
            default:
                String time = "";
                // For example, "1010000" appends the label for index 0 and then the label for
                // index 2 followed by a space.
                time = editBean.days.substring(0, 1).equals("1") ? time + getText(2131825256) : time;
                time = editBean.days.substring(1, 2).equals("1") ? time + getText(2131825257) + " " : time;
                time = editBean.days.substring(2, 3).equals("1") ? time + getText(2131825258) + " " : time;
                time = editBean.days.substring(3, 4).equals("1") ? time + getText(2131825259) + " " : time;
                time = editBean.days.substring(4, 5).equals("1") ? time + getText(2131825260) + " " : time;
                time = editBean.days.substring(5, 6).equals("1") ? time + getText(2131825261) + " " : time;
                time = editBean.days.substring(6, 7).equals("1") ? time + getText(2131825262) + " " : time;
                daysText.setText(time);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only result code 2 carries a choice. The days string is replaced as a whole, then
            // the label is rebuilt.
            if (resultCode == 2) {
                String days = data.getStringExtra("days");
                editBean.days = days;
                updateDaysLabel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558560);
        StatusBarUtil.setStatusBarColor(this, 2131100531);

        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 0) {
            // The new bean has an empty name, which matches the disabled Save state that bindViews
            // sets for mode 0, and a timestamp from TimeUtil.getTimeStampLocal().
            editBean = new FocusTimeBean("", 1, "09", "00", "11", "30", "0111110", "0", TimeUtil.getTimeStampLocal());
        } else {
            // The bean arrives through the intent as a serialized copy, not ForbiddenActivity's
            // list object. This is why the caller matches results back by timeStampId.
            originalBean = editBean = (FocusTimeBean) getIntent().getSerializableExtra("edit_item");
        }

        bindViews();
    }

    /**
     * Opens a TimePickerDialog preset with the bean's current start time. Confirming writes
     * starthour and startmin and relabels the row; cancelling changes nothing.
     */
    private class StartTimePickerListener implements View.OnClickListener {

        final TextView startText;

        StartTimePickerListener(TextView startText) {
            this.startText = startText;
        }

        class StartTimeSetListener implements TimePickerDialog.TimePickerListener {

            @Override
            public void onConfirm(String hour, String minute) {
                editBean.starthour = hour;
                editBean.startmin = minute;
                // The label shows the strings exactly as the dialog returned them, so any zero
                // padding comes from the dialog.
                startText.setText(hour + ":" + minute);
            }

            @Override
            public void onCancel() {

            }
        }

        @Override
        public void onClick(View view) {
            TimePickerDialog dialog = new TimePickerDialog(ForbiddenSettingActivity.this, getString(2131824462),
                    editBean.starthour, editBean.startmin, new StartTimeSetListener());
            dialog.show();
        }
    }

    /**
     * Same flow as the start picker, writing endhour and endmin instead.
     */
    private class EndTimePickerListener implements View.OnClickListener {

        final TextView endText;

        EndTimePickerListener(TextView endText){
            this.endText = endText;
        }

        class EndTimeSetListener implements TimePickerDialog.TimePickerListener {

            @Override
            public void onConfirm(String hour, String minute) {
                editBean.endhour = hour;
                editBean.endmin = minute;
                endText.setText(hour + ":" + minute);
            }

            @Override
            public void onCancel() {

            }
        }

        @Override
        public void onClick(View view) {
            TimePickerDialog dialog = new TimePickerDialog(ForbiddenSettingActivity.this, getString(2131821662),
                    editBean.endhour, editBean.endmin, new EndTimeSetListener());
            dialog.show();
        }
    }
}
