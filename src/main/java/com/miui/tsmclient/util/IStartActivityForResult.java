/*
 * Pairs launching an intent under a request code with receiving the result that matches it.
 */
package com.miui.tsmclient.util;

import android.content.Intent;

public interface IStartActivityForResult {
    public void launchStartActivityForResult(Intent intent, int requestCode);
    public void onActivityForResult(int requestCode, int resultCode, Intent data);
}
