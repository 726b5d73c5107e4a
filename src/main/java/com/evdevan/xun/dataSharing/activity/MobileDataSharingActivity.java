/*
 * Shows and toggles the focused watch's data-sharing consent. On create it draws any cached
 * privacy info kept as a stored JSON string, then fetches fresh info from the server. Each
 * successful result replaces privacyInfo and redraws the toggle images and the texts. When consent
 * is granted, the toggle revokes it directly through setConsentStatus. When it is not, the toggle
 * opens a consent dialog, and the info button opens a revoke dialog. consentGranted is the state
 * the toggle images follow.
 */
package com.evdevan.xun.dataSharing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.DataSharingUtils;
import com.welderex.wear.PrivacyInfoResponse;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.networkv2.beans.BaseHttpResponse;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import kotlin.jvm.functions.Function1;

public class MobileDataSharingActivity extends NormalActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView infoButton;
    private TextView textPrimary;
    private TextView textSecondary;
    private TextView textTertiary;
    private ImageView toggleButton;
    private ImageView toggleIcon;

    BralalorApp app;
    private WatchData watchData;
    private PrivacyInfoResponse privacyInfo;
    /**
     * Set from dataShareStatus in the latest info, or directly after a successful revoke or a
     * consent dialog result.
     */
    private boolean consentGranted;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558664);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131101026));
        this.app = (BralalorApp) getApplication();
        // Read once; its eid and watchId are used for every request and dialog on this screen.
        this.watchData = this.app.getCurUser().getFocusWatch();
        // Views must be found before initData, because applying cached info writes to them
        // straight away.
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(2131364595);
        this.infoButton = (ImageView) findViewById(2131364606);
        this.toggleButton = (ImageView) findViewById(2131367607);
        this.toggleIcon = (ImageView) findViewById(2131364507);
        this.textPrimary = (TextView) findViewById(2131368256);
        this.textSecondary = (TextView) findViewById(2131368255);
        this.textTertiary = (TextView) findViewById(2131369370);
    }

    private void initData() {
        // The empty default means nothing is cached, so parsing is skipped; cached info is drawn
        // first so the screen has content before the fetch returns.
        String dataShareInfo = this.app.getStringValue("data_share_info_cmcc_61520", "");
        if (!dataShareInfo.isEmpty()) {
            this.privacyInfo = PrivacyInfoResponse.fromJson2(dataShareInfo);
            applyPrivacyInfo(this.privacyInfo);
        }
        fetchPrivacyInfo();
    }

    private void initListener() {
        this.backButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.toggleButton.setOnClickListener(this);
    }

    private void fetchPrivacyInfo() {
        DataSharingUtils.fetchConsentInfo(this, this.watchData.getEid(), this::onPrivacyInfoFetched);
    }

    private void applyPrivacyInfo(PrivacyInfoResponse response) {
        PrivacyInfoResponse.PrivacyData data = response.getData();
        // Any status other than 1 counts as not granted.
        this.consentGranted = data.getDataShareStatus() == 1;
        updateToggleViews();
        DataSharingUtils.bindAuthInfo(this, data, this.textPrimary, this.textSecondary, this.textTertiary);
    }

    private void updateToggleViews() {
        this.toggleButton.setBackgroundResource(this.consentGranted ? 2131234938 : 2131234936);
        this.toggleIcon.setImageResource(this.consentGranted ? 2131232139 : 2131232138);
    }

    /**
     * Returns null only to satisfy the Function1 shape. A failed or empty response leaves whatever
     * was shown before, possibly the cached info, on screen.
     */
    private Object onPrivacyInfoFetched(PrivacyInfoResponse response) {
        if (response == null || !response.getSuccess() || response.getData() == null) {
            LogUtil.e("MobileDataSharingActivity", "dataSharePrivacyInfo is null");
            return null;
        }
        this.privacyInfo = response;
        applyPrivacyInfo(response);
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            finish();
            return;
        }
        // Clicks on views other than back, toggle or info fall through and do nothing.
        if (view != this.toggleButton) {
            if (view == this.infoButton) {
                if (this.privacyInfo == null) {
                    LogUtil.e("MobileDataSharingActivity", "dataSharePrivacyInfo is null");
                    return;
                }
                DataSharingUtils.showRevokeDialog(this, this.watchData.getWatchId(), this.privacyInfo.getData());
            }
        } else {
            // Fast repeated taps are dropped before any request or dialog is started.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The toggle needs loaded info, because the consent version and the dialog content
            // come from it.
            if (this.privacyInfo == null) {
                LogUtil.e("MobileDataSharingActivity", "dataSharePrivacyInfo is null");
                return;
            }
            if (this.consentGranted) {
                // Revokes against the current info's version; the toggle flips only after the
                // server reports success, and then the info is fetched again.
                DataSharingUtils.setConsentStatus(this.watchData.getEid(), this.privacyInfo.getData().getVer(), false, new Function1<BaseHttpResponse, Object>() {
                    @Override
                    public Object invoke(BaseHttpResponse response) {
                        if (response == null || !response.getSuccess()) {
                            LogUtil.e("MobileDataSharingActivity", "setDataSharePrivacyConsent_cmcc_61520 fail :" + response);
                            // On failure consentGranted stays true and only a toast is shown.
                            ToastUtil3.showToast(app, getString(2131890610));
                            return null;
                        }
                        consentGranted = false;
                        updateToggleViews();
                        fetchPrivacyInfo();
                        return null;
                    }
                });
            } else {
                DataSharingUtils.showConsentDialog(this, this.watchData.getEid(), this.privacyInfo.getData(), new Function1<Boolean, Object>() {
                    @Override
                    public Object invoke(Boolean consented) {
                        // The dialog result sets the state directly; info is refetched only when
                        // consent was given.
                        consentGranted = consented;
                        updateToggleViews();
                        if (consentGranted) {
                            fetchPrivacyInfo();
                        }
                        return null;
                    }
                });
            }
        }
    }
}
