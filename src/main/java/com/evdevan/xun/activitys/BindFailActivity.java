/*
 * Bind-failure screen whose description depends on the "deviceType" extra. onCreate looks up the
 * views, reads the extra and sets the back listener. onResume sets the title and either the 302
 * description or the default 105 text. For the three 302 type constants, that text is then
 * replaced by one whose "配置APN" phrase carries a clickable ApnLinkSpan.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xun.AppConfig;
import com.evdevan.xun.R;

public class BindFailActivity extends NormalActivity {
    private ImageButton backButton;
    private TextView titleView;
    private TextView descView;
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_fail);
        initViews();
        // Must run before onResume, which is where deviceType is first read.
        readIntent(getIntent());
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDescription();
        // For the 302 types it runs after updateDescription and sets descView's text itself, so its
        // text is what remains on screen.
        if ((deviceType != null && AppConfig.DEVICE_TYPE_302.equals(deviceType))
                || AppConfig.DEVICE_TYPE_302_ALT.equals(deviceType) || AppConfig.DEVICE_TYPE_302_EXT.equals(deviceType)) {
            showApnLink();
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.iv_title_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_bind_fail_desc);
    }

    private void readIntent(Intent intent) {
        deviceType = intent.getStringExtra("deviceType");
    }

    private void updateDescription() {
        titleView.setText(getString(R.string.device_bind_fail_title));
        // The null check guards only the first equals. The other two call equals on constants,
        // which returns false for null, so a missing extra falls to the 105 text.
        if ((deviceType != null && AppConfig.DEVICE_TYPE_302.equals(deviceType))
                || AppConfig.DEVICE_TYPE_302_ALT.equals(deviceType) || AppConfig.DEVICE_TYPE_302_EXT.equals(deviceType)) {
            descView.setText(getString(R.string.device_bind_fail_method_desc_302));
        } else {
            descView.setText(getString(R.string.device_bind_fail_method_desc_105));
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
    }

    private void showApnLink() {
        String desc = getString(R.string.device_bind_fail_method_desc_302);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
        ApnLinkSpan span = new ApnLinkSpan(this);
        // The span covers the first occurrence of the phrase. The localized string must contain
        // it; otherwise indexOf gives -1 and setSpan rejects the negative start.
        int start = desc.indexOf("配置APN");
        spannableStringBuilder.setSpan(span, start, start + "配置APN".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(spannableStringBuilder);
        descView.setClickable(true);
        // Without LinkMovementMethod, taps on the text would not reach the span.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
