/*
 * Base activity that gives subclasses a background thread pool tied to the activity lifecycle.
 * onCreate creates a cached pool, runInBackground submits work to it, and onDestroy stops it with
 * shutdownNow, which also interrupts running tasks. Creation and destruction are logged under the
 * concrete class name.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.miui.tsmclient.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends Activity {

    /**
     * Evaluated per instance when the object is built, so it holds the concrete subclass name,
     * e.g. CardListActivity rather than BaseActivity.
     */
    protected String tag = getClass().getSimpleName();
    private ExecutorService executor;

    /**
     * Only valid after onCreate has run, because the executor is created there; an earlier call
     * throws NullPointerException. After onDestroy the task is dropped.
     */
    protected void runInBackground(Runnable runnable) {
        if (executor.isShutdown()) {
            return;
        }
        executor.submit(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.t(tag + " onCreate");

        super.onCreate(savedInstanceState);
        executor = Executors.newCachedThreadPool();
    }

    @Override
    protected void onDestroy() {
        LogUtils.t(tag + " onDestroy");
        // The pool is stopped before super.onDestroy, so a later runInBackground call sees
        // isShutdown and drops its task instead of submitting it.
        executor.shutdownNow();
        super.onDestroy();
        LogUtils.t(tag + " onDestroyed");
    }


    /**
     * The empty body means permission results are handled nowhere in this class or in subclasses
     * that do not override it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

    }
}
