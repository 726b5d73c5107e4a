/*
 * Hosts an SNS login in a WebView and, on request, binds the SNS identity to the first account of
 * type com.xiaomi on the device. Creating the view shows a loading dialog and calls
 * SNSLoginHelper.login with the parcelable from the arguments. LoginCallback reports back into
 * this fragment and stores the bind details in the package-visible fields. startBind fetches a
 * service token on a background task, puts the account's ids and tokens into cookies for the bind
 * URL and loads it. The WebView client detects completion through a bind-status cookie, and
 * cookies are wiped again when the fragment is destroyed.
 */
package com.xiaomi.passport.v2.ui;

import android.accounts.Account;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welderex.wear.AppContextHolder;
import com.welderex.wear.LoadingDialog;
import com.welderex.wear.PassTokenInfo;
import com.welderex.wear.SNSCookieUtil;
import com.welderex.wear.SNSLoginHelper;
import com.xiaomi.passport.R;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.sns.GetSNSAccessTokenParams;
import com.xiaomi.passport.ui.BaseFragment;

public class SNSLoginFragment extends BaseFragment {
    private SNSLoginHelper snsLoginHelper;
    private WebView webView;
    private LoadingDialog loadingDialog;

    /**
     * Filled by LoginCallback.onBindInfoReceived and read by the bind flow: the URL is checked in
     * startBind, the token and open id in confirmBind, and the access token is passed to
     * getServiceToken.
     */
    String snsBindTryUrl;
    String snsToken;
    String snsWeixinOpenId;
    String snsAccessToken;

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page can finish after the fragment has detached; without an activity there is no
            // action bar to set a title on.
            if (getActivity() == null)
                return;
            ActionBar actionBar = getActivity().getActionBar();
            if (actionBar != null)
                actionBar.setTitle(view.getTitle());

            // Each finished page hides the loading dialog and makes the WebView visible again.
            showWebView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Before each navigation it reads the cookies for the target URL. A bind status of
            // bind-finish or bind-cancel notifies the listener and consumes the navigation by
            // returning true; any other value lets the WebView load the URL itself.
            String cookie = CookieManager.getInstance().getCookie(url);
            String result = SNSCookieUtil.getBindStatus(cookie);

            // the bind page reports its outcome through a cookie
            if (!TextUtils.isEmpty(result) && (result.equals("bind-finish") || result.equals("bind-cancel"))) {
                if (loginListener != null) {
                    loginListener.onSnsBindFinished();
                }
                return true;
            }

            return false;
        }
    };

    /**
     * Shows its own loading dialog, separate from the fragment's, while the task runs; subclasses
     * must call super.onPostExecute or the dialog stays on screen.
     */
    abstract class LoadingTask<T> extends AsyncTask<Void, Void, T> {
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(getActivity(), null, false, 0);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(T t) {
            progressDialog.dismiss();
        }
    }

    class ServiceTokenTask extends LoadingTask<ServiceTokenResult> {
        @Override
        protected ServiceTokenResult doInBackground(Void... params) {
            MiAccountManager miAccountManager = MiAccountManager.get(AppContextHolder.getAppContext());
            // Blocks this background thread on get() until the account manager returns the service
            // token.
            return miAccountManager.getServiceToken(AppContextHolder.getAppContext(), snsAccessToken).get();
        }

        @Override
        protected void onPostExecute(ServiceTokenResult serviceTokenResult) {
            super.onPostExecute(serviceTokenResult);

            String serviceToken = serviceTokenResult.serviceToken;
            MiAccountManager miAccountManager = MiAccountManager.get(AppContextHolder.getAppContext());
            // Only the first com.xiaomi account is used; with none, an IllegalArgumentException is
            // thrown on the main thread, where onPostExecute runs.
            Account[] accounts = miAccountManager.getAccountsByType("com.xiaomi");
            if (accounts.length > 0) {
                Account account = accounts[0];
                String userId = miAccountManager.getUserData(account, "extra_user_id");
                String encryptedUserId = miAccountManager.getUserData(account, "encrypted_user_id");
                String passToken = getPassToken(AppContextHolder.getAppContext(), account);
                confirmBind(userId, encryptedUserId, passToken, serviceToken);
            } else {
                throw new IllegalArgumentException("accounts is null");
            }
        }
    }

    @Override
    protected String getPageName() {
        return "SNSLoginFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.snslogin_activity, container, false);
        webView= (WebView) view.findViewById(R.id.sns_webview);
        loadingDialog = new LoadingDialog(getActivity(), null, false, 0);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(webViewClient);

        startSnsLogin();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        clearCookies();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        hideLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    final void hideLoading() {
        loadingDialog.hide();
    }

    /**
     * Returns only the token part of the stored pass token: null when nothing is stored or when
     * PassTokenInfo cannot parse it.
     */
    final String getPassToken(Context context, Account account) {
        MiAccountManager am = MiAccountManager.get(context);
        String passToken = am.getRawPassToken(account);
        if (TextUtils.isEmpty(passToken))
        {
            return null;
        }
        PassTokenInfo passTokenInfo = PassTokenInfo.parse(passToken);
        return (passTokenInfo != null) ? passTokenInfo.token : null;
    }

    final void confirmBind(String userId, String cUserId, String passToken, String serviceToken) {
        // All six values must be non-empty, or it throws before touching any cookie; snsBindTryUrl
        // itself was already checked in startBind.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(cUserId)
                || TextUtils.isEmpty(passToken) || TextUtils.isEmpty(serviceToken)
                || TextUtils.isEmpty(snsToken) || TextUtils.isEmpty(snsWeixinOpenId)) {
            throw new IllegalArgumentException("confirm Bind parameters is null");
        }

        CookieSyncManager.createInstance(AppContextHolder.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every stored cookie first, so the bind URL is loaded with just the six values set
        // below.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(snsBindTryUrl, "userId =" + userId);
        cookieManager.setCookie(snsBindTryUrl, "cUserId =" + cUserId);
        cookieManager.setCookie(snsBindTryUrl, "passToken =" + passToken);
        cookieManager.setCookie(snsBindTryUrl, "sns_token_ph =" + snsToken);
        cookieManager.setCookie(snsBindTryUrl, "sns_weixin_openId =" + snsWeixinOpenId);
        cookieManager.setCookie(snsBindTryUrl, "serviceToken =" + serviceToken);

        CookieSyncManager.getInstance().sync();
        webView.loadUrl(snsBindTryUrl);
    }

    /**
     * Runs on destroy so the account tokens that confirmBind set do not remain in the app-wide
     * cookie store.
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(AppContextHolder.getAppContext());
        CookieManager cManager = CookieManager.getInstance();
        cManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Hides the WebView while loading; showWebView, called when a page finishes, reverses this.
     */
    private void showLoading() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
        }
        loadingDialog.show();
    }

    private void fetchServiceToken() {
        new ServiceTokenTask().execute();
    }

    private void showWebView() {
        loadingDialog.hide();
        if (webView.getVisibility() != View.VISIBLE)
            webView.setVisibility(View.VISIBLE);
    }

    /**
     * Throws if the fragment has no arguments; the parcelable under sns_accesstoken_params is
     * passed on as is, even when it is absent.
     */
    private void startSnsLogin() {
        showLoading();

        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("bundle is null");
        }

        snsLoginHelper = new SNSLoginHelper(getActivity());
        GetSNSAccessTokenParams para = bundle.getParcelable("sns_accesstoken_params");
        snsLoginHelper.login(para, new LoginCallback(SNSLoginFragment.this));
    }

    /**
     * Meant to run after LoginCallback has stored the bind URL. It throws when the URL is empty;
     * otherwise it starts ServiceTokenTask, which continues in confirmBind.
     */
    public void startBind() {
        if (TextUtils.isEmpty(snsBindTryUrl))
            throw new IllegalArgumentException("SnsBindTryUrl is Empty ");

        fetchServiceToken();
    }
}
