// Stand-in for the Xiaomi passport SDK's activity base: a plain activity that can finish with a result.
package com.xiaomi.passport.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
