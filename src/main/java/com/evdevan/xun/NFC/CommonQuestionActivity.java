/*
 * Presents the NFC frequently-asked-questions screen. Each of four rows opens
 * AuthenticationActivity for one help topic. Every row builds its intent the same way: a TYPE
 * extra of 1 plus a URL extra that differs only in its anchor. Adding a topic means copying one
 * listener with a new layout id and anchor. The back arrow just finishes the activity.
 */
package com.evdevan.xun.NFC;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.NFC.TransitCard.AuthenticationActivity;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;

public class CommonQuestionActivity extends NfcNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_question);

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.nfc_frequently_ask_questions));
        ((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener((v)->{
            finish();
        });

        findViewById(R.id.ly_kesupport).setOnClickListener(v -> {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("TYPE", 1);
            intent.putExtra("URL", "https://faq.example/index.html#/nfcFaq/busCard");
            startActivity(intent);
        });

        findViewById(R.id.ly_supportCity).setOnClickListener(v -> {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("TYPE", 1);
            intent.putExtra("URL", "https://faq.example/index.html#/nfcFaq/supportedCities");
            startActivity(intent);
        });

        findViewById(R.id.ly_lock).setOnClickListener(v -> {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("TYPE", 1);
            intent.putExtra("URL", "https://faq.example/index.html#/nfcFaq/cardLock");
            startActivity(intent);
        });

        findViewById(R.id.ly_swipe).setOnClickListener(v -> {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("TYPE", 1);
            intent.putExtra("URL", "https://faq.example/index.html#/nfcFaq/cardTap");
            startActivity(intent);
        });

    }
}
