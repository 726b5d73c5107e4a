// Stand-in for the Xiaomi passport SDK's fragment base: the page's title and name, the sign-in listener, and the security notice page.
package com.xiaomi.passport.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.AccountInfo;

public abstract class BaseFragment extends Fragment {
    public OnLoginInterface loginListener;

    public interface OnLoginInterface {
        void onAccountLoggedIn(AccountInfo accountInfo);

        void onSnsBindFinished();
    }

    protected int getTitleResId() {
        return 0;
    }

    protected abstract String getPageName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTitleResId() != 0 && getActivity() != null) {
            getActivity().setTitle(getTitleResId());
        }
    }

    /** Opens the account's security notice (url) in the browser; securityState only names why. */
    public void showNotificationPage(String securityState, String url, boolean finishOnBack) {
        if (getActivity() == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
