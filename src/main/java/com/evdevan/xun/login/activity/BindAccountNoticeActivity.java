/*
 * Shows the notice shown before account binding. It has a confirm button and a line of terms text
 * in which the agreement and privacy titles are clickable links. Confirming forwards the
 * "userdata" ThirdUser to BindAccountLoginActivity and closes this screen. Back presses are
 * swallowed, so confirming is the only way forward.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welderex.wear.DomainConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.login.bean.ThirdUser;

public class BindAccountNoticeActivity extends LoginNormalActivity implements View.OnClickListener {
    private Button confirmButton;
    private TextView agreementText;
    private ThirdUser thirdUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account_notice);
        thirdUser = getIntent().getParcelableExtra("userdata");
        initViews();
        showAgreementAndPrivacy();
    }

    private void initViews() {
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        agreementText = findViewById(R.id.tv_agreement);
    }

    private void showAgreementAndPrivacy() {
        // The titles are wrapped in 《》 and inserted into the template. The same bracketed strings
        // are then searched for, so the spans cover exactly the inserted text.
        String agreement = "《"+this.getString(R.string.user_agreement)+"》";
        String privacy = "《"+this.getString(R.string.privacy_policy)+"》";
        String templateString = getString(R.string.user_term_info, new Object[] {agreement, privacy});
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(templateString);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindAccountNoticeActivity.this, HelpWebActivity.class);
                intent.putExtra("web_type", 10);
                // Opens the agreement page in HelpWebActivity with web_type 10; the URL is the
                // configured privacy domain plus a fixed path.
                intent.putExtra("help_url", DomainConfig.getInstance().getXunDomainPrivacy() + "/105/agreementOnly.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the main blue without underline or shadow, overriding
                // ClickableSpan's default link style.
                ds.setColor(getResources().getColor(R.color.color_main_blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindAccountNoticeActivity.this, HelpWebActivity.class);
                intent.putExtra("web_type", 9);
                intent.putExtra("help_url", DomainConfig.getInstance().getXunDomainPrivacy() + "/105/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_main_blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // If a translated template doesn't contain a title, indexOf returns -1 and that title is
        // left as plain, unclickable text.
        int start = templateString.indexOf(agreement);
        if(start >= 0) {
            spannableBuilder.setSpan(agreementSpan, start, start + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = templateString.indexOf(privacy);
        if(start >= 0) {
            spannableBuilder.setSpan(privacySpan, start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementText.setText(spannableBuilder);
        agreementText.setClickable(true);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight stops the tapped text from being tinted.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        if(v == confirmButton) {
            Intent intentBindAccount = new Intent(this, BindAccountLoginActivity.class);
            // Only "userdata" is passed, so the next screen reads no "type" extra and its
            // loginType is null.
            intentBindAccount.putExtra("userdata", thirdUser);
            startActivity(intentBindAccount);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }
}
