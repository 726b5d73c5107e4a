/*
 * Shows a prompt screen whose title, subtitle and body are chosen by the "type" intent extra, with
 * "deviceType" refining the bind-failure case. onCreate binds the views, reads both extras and
 * sets listeners. onResume re-applies the texts each time the screen returns, for example after
 * leaving APNConfigActivity. For a bind failure on an APN-configurable device, onResume then
 * replaces the body with a version whose menu name opens APN settings. The action button appears
 * and does something only for the overseas verification-code type.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welderex.wear.AppConfig3;
import com.evdevan.xun.R;

public class ErrorPromptActivity extends NormalActivity {

    private ImageButton backButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private Button actionButton;
    /**
     * Either field may be null if the extra was absent. Every comparison calls equals on a literal
     * or constant, so a null simply matches no branch.
     */
    private String type;
    private String deviceType;

    private void initData(Intent intent) {
        this.type = intent.getStringExtra("type");
        this.deviceType = intent.getStringExtra("deviceType");
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only returns RESULT_OK and closes for the overseas verification-code
                // type. It is made visible only in that branch of updateTextsByType, and clicks
                // for other types do nothing.
                String type = ErrorPromptActivity.this.type;
                if("verifycode_bind_oversea".equals(type)){
                    setResult(RESULT_OK);
                    ErrorPromptActivity.this.finish();
                }
            }
        });
    }

    private void initView() {
        this.backButton = findViewById(R.id.left_back);
        this.titleView = findViewById(R.id.title_label);
        this.subtitleView = findViewById(R.id.subtitle_label);
        this.contentView = findViewById(R.id.content_label);
        this.actionButton = findViewById(R.id.action_button);
    }

    // Makes the menu name inside the tip clickable, opening the APN settings screen
    private void setupApnLink() {
        String text1 = getString(R.string.dial_online_tip1);
        String text2 = getString(R.string.dial_online_tip2);
        // This is the same two-line text that updateTextsByType sets, rebuilt as a spannable so
        // part of it can react to taps.
        String text = text1 + "\n" + text2;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ErrorPromptActivity.this, APNConfigActivity.class);
                ErrorPromptActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the hl_fb6600 colour instead of the default link colour.
                ds.setColor(ErrorPromptActivity.this.getResources().getColor(R.color.hl_fb6600));
            }
        };
        String targetText = getString(R.string.dial_online_menu);
        // Example: if the combined text holds the menu name at index 14 and the name is 4
        // characters long, the span covers 14 to 18. If the name is missing, indexOf gives -1 and
        // no span is set.
        int start = text.indexOf(targetText);
        int end = start + targetText.length();
        if (start >= 0) {
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(builder);
        contentView.setClickable(true);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. Without it the text would
        // not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateTextsByType() {
        String type = this.type;
        // Unmatched types leave the layout's default texts in place.
        if("bindfail".equals(type)){
            titleView.setText(getString(R.string.bind_err_title));
            subtitleView.setText(getString(R.string.retry_tips));
            String _devicetype = this.deviceType;
            // Only the three APN device types get the second tip line. Other devices see just the
            // first line.
            if(AppConfig3.APN_CONFIG_DEVICE_TYPE.equals(_devicetype) || AppConfig3.APN_CONFIG_DEVICE_TYPE_2.equals(_devicetype) || AppConfig3.APN_CONFIG_DEVICE_TYPE_3.equals(_devicetype)){
                String text1 = getString(R.string.dial_online_tip1);
                String text2 = getString(R.string.dial_online_tip2);
                contentView.setText(text1 + "\n" + text2);
            }else{
                contentView.setText(getString(R.string.dial_online_tip1));
            }
        }else if("neterror".equals(type)){
            titleView.setText(getString(R.string.net_err));
            subtitleView.setText(getString(R.string.err_tips));
            contentView.setText(getString(R.string.reset_or_lack_tip));
        }else if("verifycode_bind".equals(type)){
            titleView.setText(getString(R.string.verification_code_title));
            subtitleView.setText(getString(R.string.verification_code_title));
            contentView.setText(getString(R.string.verifycode_bind));
        }else if("verifycode_bind_mainland".equals(type)){
            titleView.setText(getString(R.string.verification_code_title));
            subtitleView.setText(getString(R.string.verification_code_title));
            contentView.setText(getString(R.string.verifycode_bind_mainland));
        }else if("verifycode_bind_oversea".equals(type)){
            titleView.setText(getString(R.string.verification_code_title));
            subtitleView.setText(getString(R.string.verification_code_title));
            contentView.setText(getString(R.string.verifycode_bind_oversea));
            actionButton.setVisibility(View.VISIBLE);
        }else if("verifycode_modify_phone".equals(type)){
            titleView.setText(getString(R.string.modify_verification_code_title));
            subtitleView.setText(getString(R.string.modify_verification_code_title));
            contentView.setText(getString(R.string.verifycode_modify_phone));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_prompt);
        initView();
        initData(getIntent());
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTextsByType();
        String type = this.type;
        String _devicetype = this.deviceType;
        // This runs after updateTextsByType so it can overwrite the plain body with the clickable
        // one. The condition matches the APN branch of bindfail.
        if("bindfail".equals(type) && (AppConfig3.APN_CONFIG_DEVICE_TYPE.equals(_devicetype) || AppConfig3.APN_CONFIG_DEVICE_TYPE_2.equals(_devicetype) || AppConfig3.APN_CONFIG_DEVICE_TYPE_3.equals(_devicetype))){
            setupApnLink();
        }
    }


}
