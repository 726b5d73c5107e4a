/*
 * Lets the user enter a school name and hands it back to the caller as the "school" extra with
 * RESULT_OK. The field is prefilled from the schoolStr extra. A text watcher strips characters
 * that are not allowed and keeps the clear and confirm buttons in step with whether the text has
 * anything besides spaces. Confirming needs a non-blank name and an available network, shows a
 * loading dialog for one second, then finishes; this class sends no request itself.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;

public class DeviceSchoolActivity extends NormalActivity implements View.OnClickListener {

    private ImageButton backButton;
    private EditText schoolEdit;
    private ImageView clearButton;
    private Button confirmButton;
    private LoadingDialog5 loadingDialog;
    /**
     * Comes from the schoolStr extra and may be null. In that case the field starts empty and
     * confirm starts disabled.
     */
    private String initialSchool;

    private String watchId;
    /**
     * Holds the text as it was at confirm time. The delayed runnable returns this value, not the
     * field's content when the delay ends.
     */
    private String inputSchool;
    private TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_school_activity);
        watchId = getIntent().getExtras().getString("watch_id");
        initialSchool = getIntent().getStringExtra("schoolStr");
        initViews();
        initListener();
    }

    private void initListener() {
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        schoolEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of whitespace counts as empty, so three spaces keep confirm
                // disabled.
                if (!s.toString().trim().isEmpty()) {
                    clearButton.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(true);
                } else { // 为空，不显示
                    clearButton.setVisibility(View.INVISIBLE);
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 获取当前输入内容
                String input = s.toString();
                // 使用正则表达式过滤特殊字符
                String regex = "[a-zA-Z0-9\\u4e00-\\u9fa5 ]*";
                // Only ASCII letters, digits, spaces and CJK ideographs U+4E00 to U+9FA5 are kept;
                // for example, "No.1 School!" becomes "No1 School". Replacing the Editable fires
                // the watcher again, but the filtered text then matches, so it stops there.
                if (!input.matches(regex)) {
                    // 如果输入不匹配正则表达式，则保留符合条件的字符
                    input = input.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5 ]", "");
                    // 设置过滤后的内容
                    s.replace(0, s.length(), input);
                }
            }
        });

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.iv_back);
        schoolEdit = (EditText) findViewById(R.id.et_school);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        clearButton.setVisibility(View.INVISIBLE);

        // This runs before initListener adds the watcher, so the setText below does not trigger
        // it. A whitespace-only initialSchool therefore leaves confirm enabled until the user
        // edits the text.
        confirmButton.setEnabled(!TextUtils.isEmpty(initialSchool));

        titleView.setText(R.string.device_school);
        if(initialSchool != null && initialSchool.isEmpty() == false){
            schoolEdit.setText(initialSchool);
            schoolEdit.setSelection(initialSchool.length());
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == clearButton) {
            // setText("") runs the watcher, which disables confirm and sets the clear button to
            // INVISIBLE; the next line then makes it GONE.
            schoolEdit.setText("");
            clearButton.setVisibility(View.GONE);
        } else if (view == confirmButton) {
            String school = schoolEdit.getText().toString();
            inputSchool = school;
            if (TextUtils.isEmpty(school.trim())) {
                ToastUtil3.showToast(this, getString(R.string.input_school_tip));
                return;
            }
            // With no net service or no network, only a toast appears and the activity stays open.
            if (myApp.getNetService() != null && myApp.getNetService().isNetworkAvailable()) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog5(this, getString(R.string.loading_default), true);
                }
                // The dialog is created once and reused. It is not shown while the activity is
                // finishing or destroyed, since it would have no live window to attach to.
                if (!loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                    loadingDialog.show();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // loadingDialog can be null here, because onDestroy clears it and the
                        // posted runnable still runs after a destroy.
                        if (loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("school", inputSchool);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, 1000);
            } else {
                ToastUtil3.showToastWithDuration(this, getString(R.string.err_network_close_tip), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
