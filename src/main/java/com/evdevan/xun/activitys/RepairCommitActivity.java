package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welderex.wear.NetConfig;
import com.evdevan.xun.R;

/**
 * The repair request form, a page of the repair service: the extras "repairtype" (1 a watch repair)
 * and "uid" (the user's EID) name what is asked for and by whom.
 */
public class RepairCommitActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_commit);
        WebView webView = findViewById(R.id.wv_repair_commit);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetConfig.getServiceUrl(this, "repair") + "/commit?repairtype="
                + getIntent().getIntExtra("repairtype", 1) + "&uid=" + getIntent().getStringExtra("uid"));
    }
}
