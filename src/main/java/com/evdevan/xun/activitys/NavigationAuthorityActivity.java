/*
 * Shows the navigation authorization screen for the watch named by the "watch_id" extra, and lets
 * an admin turn that authority on or off. onCreate resolves the watch, initViews wires the
 * buttons, and loadData paints the image, sets the buttons from the locally cached value, asks the
 * cloud for the current value and builds the linked agreement text. Both the query and
 * setAuthority deliver their replies to doCallBack. doCallBack writes the value under the key
 * watchId + "navi_authority" and calls updateButtonVisibility again, so the buttons first show the
 * cached value and change when a reply arrives.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

/**
 * The activity passes itself as the CloudCallback for both cloud calls, so one doCallBack has to
 * tell the two kinds of reply apart.
 */
public class NavigationAuthorityActivity extends NormalActivity implements CloudCallback {
    /**
     * Set from the intent in onCreate; it prefixes the cache key and is compared with the EID of
     * each query reply.
     */
    private String watchId;
    /**
     * Looked up from watchId; when it is null, onCreate finishes before any view or request is set
     * up.
     */
    private WatchData watchData;
    private ImageButton backButton;
    private TextView agreementText;
    private Button enableButton;
    private Button disableButton;
    private Button closeButton;
    private ImageView imageView;
    private LoadingDialog2 loadingDialog;

    // 添加点击事件处理器
    private ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            PromptUtils.showAppAgreementAndPrivacy(myApp, NavigationAuthorityActivity.this, "1");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super.updateDrawState applies the default link color and an underline; these two
            // lines swap the color for blue_text and remove the underline, and the other two spans
            // do the same.
            ds.setColor(getResources().getColor(R.color.blue_text));
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            PromptUtils.showAppAgreementAndPrivacy(myApp, NavigationAuthorityActivity.this, "2");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.blue_text));
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan disclaimerSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Opens HelpWebActivity with web_type 8 and the help_url chosen below.
            Intent intent = new Intent(NavigationAuthorityActivity.this, HelpWebActivity.class);
            intent.putExtra("web_type", 8);
            // The disclaimer page depends on the installed package name: "com.bralalor.client" gets
            // one page and every other package gets the other.
            if (getPackageName().equals("com.bralalor.client")) {
                intent.putExtra("help_url", "https://authorize.example/privacy/navigation/disclaimerV2.html");
            } else {
                intent.putExtra("help_url", "https://app.example/navigation/disclaimer.html");
            }
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.blue_text));
            ds.setUnderlineText(false);
        }
    };

    /**
     * Fills the format string with the three labels, then finds each label with indexOf in the
     * finished text and puts its span over that range. The labels are rebuilt with the same 《》
     * wrapping used in the format arguments so that they match, and indexOf returns the first
     * copy, so the span goes on whichever copy comes first.
     */
    private void setupAgreementText() {
        String text = getString(R.string.navigation_agreement_text_v3, 
            "《" + getString(R.string.app_name_string) + "》",
            "《" + getString(R.string.agree_manage_of_private_info) + "》",
            getString(R.string.navigation_disclaimer));

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // 设置用户协议链接
        String userAgreement = "《" + getString(R.string.app_name_string) + "》";
        int userAgreementStart = text.indexOf(userAgreement);
        // With the label found at index 12 and 6 characters long, the span covers 12 up to 18, end
        // exclusive.
        spannableString.setSpan(userAgreementSpan, userAgreementStart, 
            userAgreementStart + userAgreement.length(), 
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置隐私政策链接
        String privacyPolicy = "《" + getString(R.string.agree_manage_of_private_info) + "》";
        int privacyPolicyStart = text.indexOf(privacyPolicy);
        spannableString.setSpan(privacyPolicySpan, privacyPolicyStart, 
            privacyPolicyStart + privacyPolicy.length(), 
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置免责声明链接
        String disclaimer = getString(R.string.navigation_disclaimer);
        int disclaimerStart = text.indexOf(disclaimer);
        spannableString.setSpan(disclaimerSpan, disclaimerStart, 
            disclaimerStart + disclaimer.length(), 
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setText(spannableString);
        // LinkMovementMethod passes taps on the TextView to the ClickableSpans; without it the
        // links are drawn but taps do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Back finishes the screen, enable sends "1" at once, and close asks for confirmation first.
     * The loading dialog built at the end is the one setAuthority shows, so this method must run
     * before any request is sent.
     */
    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.title);
        title.setText(R.string.navigation_authority);
        
        agreementText = findViewById(R.id.agreement_text);
        enableButton = findViewById(R.id.btn_enable);
        disableButton = findViewById(R.id.btn_disable);
        closeButton = findViewById(R.id.btn_close);
        imageView = findViewById(R.id.navigation_authority_image);

        enableButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                setAuthority("1");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Only onRightClick sends "0"; the left button and item clicks do nothing, so
                // dismissing the dialog keeps the authority on.
                new MiCustomDialog.Builder(NavigationAuthorityActivity.this)
                        .setTitle(getString(R.string.setting_navi_authority_titile))
                        .setTvContent(getString(R.string.setting_navi_authority_content))
                        .setRightText(getString(R.string.setting_watch_control_rb_ok))
                        .setClickListener(new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                setAuthority("0");
                            }

                            @Override
                            public void onItemClick(@NonNull Object any) {

                            }
                        })
                        .create()
                        .show();
            }
        });

        initLoadingDialog();
    }

    /**
     * The reply arrives in doCallBack. With no net service nothing is sent, and the buttons keep
     * the state taken from the cache.
     */
    private void queryNavigationAuthority() {
        if (myApp.getNetService() != null) {
            myApp.getNetService().requestCloudKeyValue(watchId, "navigation_authority", this);
        }
    }

    /**
     * Returns "0" when nothing has been stored, so a watch never queried shows the enable button
     * to an admin.
     */
    private String getLocalAuthority() {
        return myApp.getStringValue(watchId + "navi_authority", "0");
    }

    /**
     * Built with an empty confirm callback and its error layout hidden, so it serves only as a
     * progress view, and doCallBack dismisses it.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog2(this, R.style.CustomDialog, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {
            }
        });
        loadingDialog.hideErrorLayout();
    }

    private void loadData() {
        Glide.with(this).load(R.drawable.ic_xunkids_navi_authority)
                .placeholder(R.drawable.ic_xunkids_navi_authority)
                .fitCenter().into(imageView);
        // Visibility is set from the cache before the query goes out, so the screen is usable at
        // once, and the reply refreshes it later.
        updateButtonVisibility();
        queryNavigationAuthority();
        setupAgreementText();
    }

    /**
     * Non-admins get all three buttons INVISIBLE, which keeps their space in the layout. For
     * admins, any cached value other than "1" shows enable. A cached "1" shows close when the
     * watch config's navigation value is "1" and disable otherwise, so a config of "0" with a
     * cached "1" leaves only disable visible.
     */
    private void updateButtonVisibility() {
        if(myApp.getCurUser().isMeAdminByWatch(watchData)){
            String localAuthority = getLocalAuthority();
            if(myApp.getCurWatchConfigData().getNavigation_value().equals("1")) {
                if("1".equals(localAuthority)) {
                    disableButton.setVisibility(View.GONE);
                    enableButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    disableButton.setVisibility(View.GONE);
                    enableButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                }
            }else{
                if("1".equals(localAuthority)) {
                    disableButton.setVisibility(View.VISIBLE);
                    enableButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                } else {
                    disableButton.setVisibility(View.GONE);
                    enableButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                }
            }
        }else{
            enableButton.setVisibility(View.INVISIBLE);
            disableButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skips when the dialog is already up, so a second tap while a request is pending leaves the
     * message on screen as it is.
     */
    private void showLoadingDialog(String showMsg) {
        if(!loadingDialog.isShowing()){
            loadingDialog.updateState(1, showMsg);
            loadingDialog.show();
        }
    }

    /**
     * Replies are told apart by CID, and any other CID is ignored. A result code of 1 means
     * success in both branches.
     */
    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        int cid = (int) response.get("CID");
        int rMsgRC = CloudBridgeUtil.getCloudMsgRC(response);
        if (cid == 60022) {
            // 读取手表端的授权值
            if (rMsgRC == 1) {
                JSONObject rMsgPL = (JSONObject) response.get("PL");
                String msgInEid = (String) ((JSONObject)request.get("PL")).get("EID");
                // The reply counts only if the EID in the original request is this screen's watch,
                // so a reply for another watch cannot overwrite this watch's cache.
                if(watchId.equals(msgInEid)) {
                    String old_auth = (String) rMsgPL.get("navigation_authority");
                    // Stored under the same key getLocalAuthority reads, so the refresh below
                    // picks it up.
                    myApp.setValue(watchId+"navi_authority", old_auth);
                    updateButtonVisibility();
                }
            }
        } else if (cid == 60032) {
            // 设置授权的结果
            loadingDialog.dismiss();
            // The dialog is dismissed before the result code is checked, so it closes on failure
            // too.
            if (rMsgRC == 1) {
                // The new value comes from the request that was sent, not from the reply, and is
                // cached so the buttons flip without another query: "1" shows the enable success
                // toast, and anything else shows the close success toast.
                if(((JSONObject) request.get("PL")).get("navigation_authority").equals("1")){
                    ToastUtil3.showToast(this, getString(R.string.navigation_getauthority_suc));
                    myApp.setValue(watchId+"navi_authority", "1");
                } else {
                    ToastUtil3.showToast(this, getString(R.string.setting_navi_authority_suc));
                    myApp.setValue(watchId+"navi_authority", "0");
                }
                updateButtonVisibility();
            } else {
                // -200, -201 and -202 show the network retry toast, and any other failure shows
                // the generic failure toast. The cache stays unchanged on every failure.
                if (rMsgRC == -200
                        || rMsgRC == -201
                        || rMsgRC == -202) {
                    ToastUtil3.showToast(this, getString(R.string.network_error_try_again));
                } else {
                    ToastUtil3.showToast(this, getString(R.string.navigation_getauthority_fail));
                }
            }
        }
    }

    /**
     * When no watch matches the watch_id extra, the screen closes before views are wired or
     * requests are sent, because every later step uses watchData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_authority);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));


        // 获取传入的设备ID
        watchId = getIntent().getStringExtra("watch_id");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchId);
        if (watchData == null) {
            finish();
            return;
        }

        initViews();
        loadData();
    }

    /**
     * Shows the progress dialog with a message picked by the target value, then sends
     * "navigation_authority" = isOpen for this watch and its family, and the reply comes back
     * through doCallBack. Without a net service only a toast is shown and nothing is cached.
     */
    public void setAuthority(String isOpen) {
        if (myApp.getNetService() != null) {
            if(isOpen.equals("1")){
                showLoadingDialog(getString(R.string.setting_navi_authority_loading));
            }else{
                showLoadingDialog(getString(R.string.setting_navi_authority_titile));
            }
            myApp.getNetService().sendCloudMapSetAutoSn(watchId, watchData.getFamilyId(), "navigation_authority", isOpen, this);
        } else {
            ToastUtil3.showToast(NavigationAuthorityActivity.this, getString(R.string.network_error_try_again));
        }
    }
}
