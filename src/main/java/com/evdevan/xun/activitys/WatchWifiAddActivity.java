package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdevan.xun.R;
import com.welderex.wear.ToastUtil3;

import java.util.ArrayList;

/**
 * Enters one WiFi network for the watch: its name ("ssid" prefills it when an existing network is
 * edited) and password. Confirm returns RESULT_OK with "wifiname" and "wifipwd" (an empty password
 * keeps the stored one); a name already in "setted_wifilist" is refused.
 */
public class WatchWifiAddActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> settedList = getIntent().getStringArrayListExtra("setted_wifilist");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText nameInput = new EditText(this);
        nameInput.setId(R.id.wifi_add_name);
        nameInput.setHint(R.string.wifi_add_name_hint);
        String ssid = getIntent().getStringExtra("ssid");
        if (ssid != null) {
            nameInput.setText(ssid);
        }
        root.addView(nameInput);
        final EditText pwdInput = new EditText(this);
        pwdInput.setId(R.id.wifi_add_pwd);
        pwdInput.setHint(R.string.wifi_add_pwd_hint);
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(pwdInput);
        Button confirm = new Button(this);
        confirm.setId(R.id.wifi_add_confirm);
        confirm.setText(R.string.wifi_add_confirm);
        confirm.setOnClickListener(v -> {
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil3.showToast(this, getString(R.string.wifi_add_name_hint));
                return;
            }
            if (settedList != null && settedList.contains(name)) {
                ToastUtil3.showToast(this, getString(R.string.wifi_add_exists));
                return;
            }
            Intent data = new Intent();
            data.putExtra("wifiname", name);
            data.putExtra("wifipwd", pwdInput.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(confirm);
        setContentView(root);
    }
}
