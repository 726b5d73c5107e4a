/*
 * Lets the user type a place name and returns it to the caller; the "type" extra decides whether
 * it is a hospital, an ill house or a family house. onCreate reads the extras, initViews fills the
 * field and picks the title and hint, and initListener then wires the clicks. It also adds a text
 * watcher that allows confirming only while the trimmed text is non-empty. On confirm, the text
 * goes back under the "school" extra with RESULT_OK.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;

public class AegisMedicalActivity extends NormalActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton backButton;
    private EditText schoolInput;
    private Button confirmButton;
    private ImageView clearButton;
    private String initialSchool;
    private String schoolName;
    private String watchId;
    /**
     * Values 1, 2 and 3 select the hospital, ill-house and family-house texts. Any other value
     * keeps the layout's title and uses the family-house hint.
     */
    private int schoolType = 1;
    /**
     * Shown as a toast if confirm is pressed with blank text.
     */
    private String hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aegis_medical);
        watchId = getIntent().getExtras().getString("watch_id");
        initialSchool = getIntent().getStringExtra("schoolStr");
        schoolType = getIntent().getIntExtra("type", 1);
        initViews();
        initListener();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.header_back);
        schoolInput = findViewById(R.id.home_school_edit);
        clearButton = findViewById(R.id.clear_button);
        confirmButton = findViewById(R.id.get_number_btn);
        clearButton.setVisibility(View.INVISIBLE);
        // Both start off, and the text watcher toggles them later.
        confirmButton.setEnabled(false);


        // The text watcher is attached only afterwards, in initListener. So this prefill shows the
        // clear button but leaves confirm disabled until the text is edited.
        if (null != initialSchool) {
            schoolInput.setText(initialSchool);
            schoolInput.setSelection(initialSchool.length());
            clearButton.setVisibility(View.VISIBLE);
        }
        switch (schoolType) {
            case 1:
                titleView.setText(R.string.hospital_title_name);
                schoolInput.setHint(R.string.hospital_msg);
                hintText = getString(R.string.hospital_msg);
                break;
            case 2:
                titleView.setText(R.string.ill_house_title_name);
                schoolInput.setHint(R.string.ill_house_msg);
                hintText = getString(R.string.ill_house_msg);
                break;
            case 3:
                titleView.setText(R.string.family_house_title_name);
                schoolInput.setHint(R.string.family_house_tip_msg);
                hintText = getString(R.string.family_house_tip_msg);
                break;
            default:
                hintText = getString(R.string.family_house_tip_msg);
                break;

        }

    }

    private void initListener() {
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 添加监听
        schoolInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Whitespace-only input counts as empty; for example, "  " hides the clear button
                // and disables confirm.
                if (!s.toString().trim().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(true);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == clearButton) {
            // setText("") fires the watcher, which disables confirm and hides the clear button.
            // The next line then sets it to GONE, which also removes it from the layout.
            schoolInput.setText("");
            clearButton.setVisibility(View.GONE);
        } else if (v == confirmButton) {
            schoolName = schoolInput.getText().toString();
            // Guards again against blank text. The value returned is the untrimmed text, so " Ward
            // 3 " goes back with its spaces.
            if (TextUtils.isEmpty(schoolName.trim())) {
                ToastUtil3.showToast(this, hintText);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("school", schoolName);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

}
