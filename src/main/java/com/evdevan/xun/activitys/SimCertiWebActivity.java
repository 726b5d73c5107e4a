/*
 * Shows a SIM certification and activation web page whose address comes from the "url" extra. The
 * WebView is wired through the telecom web SDK, with one set of clients on MIUI and another
 * elsewhere. The back key steps through web history first and otherwise finishes with result 1.
 * Activity results go to the SDK after the app's network connection is resumed.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telecom.websdk.LoginWebView;
import com.telecom.websdk.WebConfig;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

public class SimCertiWebActivity extends Activity {
	private String url;
	BralalorApp app;
	View loadingView;
	private LoginWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sim_certi_web);
		app = (BralalorApp) getApplication();
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		webView = findViewById(R.id.webview);
		loadingView = findViewById(R.id.layout_webview_load);
		ImageButton backButton = (ImageButton) findViewById(R.id.iv_title_back);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText("认证激活");
		// 4 is View.INVISIBLE, so the title back button keeps its space but cannot be seen.
		backButton.setVisibility(4);
		WebSettings webSetting = this.webView.getSettings();
		// Pages are always fetched fresh rather than from the cache.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setJavaScriptEnabled(true);
		this.webView.setOnLongClickListener(new SimCertiLongClickListener(this));
		if (WebConfig.isMiui(this))
			WebConfig.configureWebView(this, this.webView, new SimCertiMiuiWebClient(this),
					new SimCertiMiuiChromeClient(this), new SimCertiMiuiLoginCallback(this),
					new SimCertiMiuiResultCallback(this));
		else
			WebConfig.configureWebView(this, this.webView,
					new LoadingWebViewClient(), new SimCertiChromeClient(this), new SimCertiLoginCallback(
							this));

		this.webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Reports result 1 to the calling screen whenever the user leaves by back.
		setResult(1);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. With no web history, the default handling leads to
		// onBackPressed.
		if ((keyCode == 4) && (this.webView.canGoBack())) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The network connection is resumed before the result is passed to the SDK.
		if (app.getNetService() != null)
			app.getNetService().resumeConnection(1);
		WebConfig.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the loading layout from the start of each page load until it finishes, and keeps every
	 * followed link inside the same WebView.
	 */
	private class LoadingWebViewClient extends WebViewClient {
		private LoadingWebViewClient() {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingView.setVisibility(View.INVISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
