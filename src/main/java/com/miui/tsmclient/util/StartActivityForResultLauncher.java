/*
 * Wraps a fixed pool of AndroidX StartActivityForResult launchers registered on one Fragment, so
 * callers can start activities with their own request codes and get every result back through one
 * callback. `with` builds the object, registers launcherCount launchers and then fills the slot
 * array from a saved Bundle or with free markers. Each slot holds either the request code in
 * flight on that launcher or INVALID_REQUEST_CODE when free. A launch takes the first free slot,
 * and that slot's result lambda reads and clears it before calling the callback; save and restore
 * carry the slots across recreation.
 */
package com.miui.tsmclient.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听ActivityResult
 * 替代方法{@link android.app.Activity#startActivityForResult(Intent, int)}
 */
public class StartActivityForResultLauncher {
    public static final int START_ACTIVITY_FOR_RESULT_LAUNCHER_COUNT = 2;
    /**
     * Marks a free slot; because of this a caller can never use Integer.MIN_VALUE as a request
     * code, and the launch method rejects it.
     */
    private static final int INVALID_REQUEST_CODE = Integer.MIN_VALUE;
    private static final String EXTRA_LAUNCHED_REQUEST_ARRAY = "launcher_request_array";

    /**
     * Held weakly so this helper does not keep the fragment alive; if it is already gone when
     * registration runs, no launchers are created.
     */
    private WeakReference<Fragment> mFragmentRef;

    private List<ActivityResultLauncher> mStartActivityForResultLauncherList = new ArrayList<>();
    private int mStartActivityForResultLauncherCount;
    /**
     * Parallel to the launcher list: entry i is the request code pending on launcher i.
     */
    private int[] mLauncherRequestArray;

    private StartActivityForResultLauncher(Fragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    private void registerForActivityResult(final int launcherCount, final ActivityResultCallback callback,
                                           final Bundle savedInstanceState) {
        // Stored before the fragment check, since restore sizes the slot array from this count.
        mStartActivityForResultLauncherCount = launcherCount;

        Fragment fragment = mFragmentRef.get();
        if (fragment == null) {
            LogUtils.d("registerForActivityResult fragment is null");
            return;
        }
        for (int i = 0; i < mStartActivityForResultLauncherCount; i++) {
            final int index = i;
            // AndroidX only accepts this registration while the fragment is being initialized, so
            // `with` has to be called at that point.
            ActivityResultLauncher launcher = fragment.registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        // The slot is read and then freed before the callback runs, so the
                        // callback may launch again on this same launcher. For example, if slot 0
                        // holds 100, the callback receives 100 and slot 0 is free again.
                        int requestCode = mLauncherRequestArray[index];
                        mLauncherRequestArray[index] = INVALID_REQUEST_CODE;
                        // The slot has already been freed here, so a null result still releases
                        // the launcher.
                        if (result == null) {
                            LogUtils.d("registerForActivityResult result is null");
                            return;
                        }
                        callback.onActivityResult(requestCode, result.getResultCode(), result.getData());
                    });
            mStartActivityForResultLauncherList.add(launcher);
        }
        // Runs after the loop because it needs the launcher count to build a fresh array.
        restore(savedInstanceState);
    }

    public static StartActivityForResultLauncher with(final Fragment fragment, final int launcherCount,
                                                      final ActivityResultCallback callback,
                                                      final Bundle savedInstanceState) {
        StartActivityForResultLauncher manager = new StartActivityForResultLauncher(fragment);
        manager.registerForActivityResult(launcherCount, callback, savedInstanceState);
        return manager;
    }

    /**
     * 发起Activity请求
     *
     * @param intent intent对象
     * @param requestCode 请求码
     */
    public void launchStartActivityForResult(final Intent intent, final int requestCode) {
        if (requestCode == INVALID_REQUEST_CODE) {
            throw new IllegalArgumentException(String.format("request code can not equals to %s!", INVALID_REQUEST_CODE));
        }
        // Scans the slots in order. With slots [100, free], a second request 100 is ignored at
        // slot 0, while request 200 goes into slot 1.
        for (int index = 0; index < mStartActivityForResultLauncherCount; index++) {
            int launchedRequestCode = mLauncherRequestArray[index];
            if (launchedRequestCode == INVALID_REQUEST_CODE) {
                try {
                    mStartActivityForResultLauncherList.get(index).launch(intent);
                    // The code is recorded only after launch returns; on ActivityNotFoundException
                    // the slot stays free and the loop tries the next slot with the same intent.
                    mLauncherRequestArray[index] = requestCode;
                    return;
                } catch (ActivityNotFoundException e) {
                    LogUtils.e("launchStartActivityForResult ActivityNotFoundException", e);
                }
            } else if (requestCode == launchedRequestCode) {
                LogUtils.d(String.format(
                        "there is a request with request code %s is executing, ignore any new request with same request code before it is finished",
                        requestCode));
                return;
            }
        }
        // Reached when every slot is busy with other codes, or when every launch attempt on a free
        // slot threw.
        throw new IllegalStateException("Use up to " + mStartActivityForResultLauncherCount
                + " StartActivityForResultLauncher. If you want to exceed " + mStartActivityForResultLauncherCount
                + " , please modify it through the getStartActivityForResultLauncherCount method.");
    }

    public void restore(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The restored array replaces the current one as saved, including the codes that were
            // still pending before recreation.
            mLauncherRequestArray = savedInstanceState.getIntArray(EXTRA_LAUNCHED_REQUEST_ARRAY);
        } else {
            // Without saved state, every slot starts free.
            mLauncherRequestArray = new int[mStartActivityForResultLauncherCount];
            for (int i = 0; i < mStartActivityForResultLauncherCount; i++) {
                mLauncherRequestArray[i] = INVALID_REQUEST_CODE;
            }
        }
    }

    /**
     * Stores the pending codes so a later `with` or restore given this Bundle can match results
     * that arrive after recreation.
     */
    public void save(final Bundle outState) {
        if (outState != null) {
            outState.putIntArray(EXTRA_LAUNCHED_REQUEST_ARRAY, mLauncherRequestArray);
        }
    }

    /**
     * Receives the caller's own request code, not an index, together with the result code and data
     * Intent.
     */
    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
