/*
 * Runs Android runtime permission requests for an activity or a fragment, held through weak
 * references so the launcher never keeps its host alive. A caller builds a launcher with
 * with(...), calls a request method, and must forward the host's onRequestPermissionsResult here;
 * the shared request code filters out results for other requests. Only one request can be pending
 * per launcher, marked by mCallback or mMultiplePermissionsCallback. For batch requests, rationale
 * flags are recorded before asking and compared with fresh ones afterwards, which separates a soft
 * denial from a final one.
 */
package com.miui.tsmclient.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PermissionLauncher {

    /**
     * At most one of the two methods runs for each request, and neither runs if the host activity
     * is gone.
     */
    public interface IPermissionCallback {
        void onPermissionDenied(final String permission);
        void onPermissionGranted(final String permission);
    }

    /**
     * Receives results keyed by permission name; a caller gets an empty map when another request
     * was still pending.
     */
    public interface IMultiplePermissionsCallback {
        void onRequestPermissionsResult(Map<String, PermissionResult> perResult);
    };

    // Batch permission data
    public static class PermissionResult {
        public static final String PERMISSION_STATUS_GRANTED = "granted";
        // permission is denied but can ask again
        public static final String PERMISSION_STATUS_PROVISIONAL_DENIED = "provisional_denied";
        // permission is not given but no longer to ask again
        public static final String PERMISSION_STATUS_DENIED_ASK_NO_MORE = "denied_ask_no_more";
        // permission is denied and no popup permission dialog
        public static final String PERMISSION_STATUS_PERMANENT_DENIED = "permanent_denied";

        /**
         * Null until setPermissionResult runs, so every is* check answers false. The
         * permanent-denied state has no getter of its own and shows as all three checks being
         * false.
         */
        private String mPermissionResult;

        public void setPermissionResult(final String result) {
            mPermissionResult = result;
        }

        public boolean isGranted() {
            return TextUtils.equals(mPermissionResult, PERMISSION_STATUS_GRANTED);
        }

        public boolean isProvisionalDenied() {
            return TextUtils.equals(mPermissionResult, PERMISSION_STATUS_PROVISIONAL_DENIED);
        }

        public boolean isDeniedAndAskNoMore() {
            return TextUtils.equals(mPermissionResult, PERMISSION_STATUS_DENIED_ASK_NO_MORE);
        }
    }

    /**
     * Every request this launcher sends uses this code, so onRequestPermissionsResult can ignore
     * results meant for the host's other requests.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x5f;
    /**
     * The matching constructor sets exactly one of these two references and leaves the other null;
     * getActivity and requestPermissions rely on that to pick the host.
     */
    private WeakReference<ComponentActivity> mActivityRef;
    private WeakReference<Fragment> mFragmentRef;
    /**
     * Non-null while a single-permission request waits for its result; each request method also
     * treats it as a busy flag.
     */
    private IPermissionCallback mCallback;
    private IMultiplePermissionsCallback mMultiplePermissionsCallback;
    /**
     * For each permission, records whether a rationale was wanted just before a batch request. A
     * later request overwrites the entry, and entries are never removed.
     */
    private final Map<String, Boolean> mPreviousPermissionsRationaleMap = new HashMap<>();

    private PermissionLauncher(ComponentActivity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    private PermissionLauncher(Fragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    public static PermissionLauncher with(ComponentActivity activity) {
        return new PermissionLauncher(activity);
    }

    public static PermissionLauncher with(Fragment fragment) {
        return new PermissionLauncher(fragment);
    }

    /**
     * A permission that is already granted is answered at once, with no dialog. If a request is
     * still pending, the new one is reported as denied rather than queued.
     */
    public void request(@NonNull String permission, @NonNull IPermissionCallback callback) {
        final ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(permission);
        } else {
            if (mCallback != null || mMultiplePermissionsCallback != null) {
                callback.onPermissionDenied(permission);
            } else {
                mCallback = callback;
                requestPermissions(new String[] { permission });
            }
        }
    }

    /**
     * Asks for every permission at once, including any already granted; the result map arrives
     * later through doMultiplePermissionResult.
     */
    public void request(@NonNull String[] permissions, @NonNull IMultiplePermissionsCallback callback) {
        final ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mMultiplePermissionsCallback != null || mCallback != null) {
            callback.onRequestPermissionsResult(new ArrayMap<String, PermissionResult>());
        } else {
            savePermissionsRationale(activity, permissions);
            mMultiplePermissionsCallback = callback;
            requestPermissions(permissions);
        }
    }

    /**
     * If every permission is already granted, the callback gets a map of granted entries and no
     * dialog appears. At the first missing permission, one request is sent that holds each
     * permission followed by its description, so {A, B} with {dA, dB} becomes {A, dA, B, dB}.
     * descriptions needs at least as many entries as permissions, or the loop throws.
     */
    public void request(@NonNull String[] permissions, @NonNull String[] descriptions, @NonNull IMultiplePermissionsCallback callback) {
        final ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mMultiplePermissionsCallback != null || mCallback != null) {
            callback.onRequestPermissionsResult(new ArrayMap<String, PermissionResult>());
        } else {
            savePermissionsRationale(activity, permissions);
            final Map<String, PermissionResult> preResults = new HashMap<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionResult(activity, permission, preResults, true);
                    continue;
                }
                // Each permission is followed by its description in the requested array
                String[] mPermissionGroups = new String[permissions.length * 2];
                for (int i = 0; i < permissions.length; i++) {
                    final String permissionExt = permissions[i];
                    mPermissionGroups[i * 2] = permissionExt;
                    mPermissionGroups[i * 2 + 1] = descriptions[i];
                }
                mMultiplePermissionsCallback = callback;
                requestPermissions(mPermissionGroups);
                return;
            }
            callback.onRequestPermissionsResult(preResults);
        }
    }

    /**
     * Runs before the dialog appears, because afterwards shouldShowRequestPermissionRationale
     * already reflects the user's new choice.
     */
    private void savePermissionsRationale(@NonNull Activity activity, @NonNull String[] permissions) {
        for (String permission : permissions) {
            mPreviousPermissionsRationaleMap.put(permission, activity.shouldShowRequestPermissionRationale(permission));
        }
    }

    /**
     * Both handlers run, but at most one callback is set, so only the pending request is answered.
     */
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (REQUEST_CODE_PERMISSION == requestCode) {
            doPermissionResult(permissions, grantResults);
            doMultiplePermissionResult(permissions, grantResults);
        }
    }

    private void doMultiplePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        final ComponentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The field is cleared before the callback runs, so the callback can start a new request
        // without being seen as busy. If the host activity is gone, the method returns earlier and
        // the field stays set.
        IMultiplePermissionsCallback callback = mMultiplePermissionsCallback;
        mMultiplePermissionsCallback = null;
        if (callback != null) {
            final Map<String, PermissionResult> permissionResults = new ArrayMap<>();
            for (int i = 0; i < permissions.length; i++) {
                final String permission = permissions[i];
                final boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                checkPermissionResult(activity, permission, permissionResults, isGranted);
            }
            callback.onRequestPermissionsResult(permissionResults);
        }
    }

    /**
     * A denial is classified from the rationale flag now and the flag recorded before the request.
     * If a rationale is wanted now, the denial is provisional. If one was wanted before but not
     * now, the user just chose not to be asked again. If it was wanted neither time, or nothing
     * was recorded, the result is permanent.
     */
    private void checkPermissionResult(@NonNull Activity activity, String permission, Map<String, PermissionResult> results, boolean isGranted) {
        final PermissionResult permissionResult = new PermissionResult();
        if (isGranted) {
            permissionResult.setPermissionResult(PermissionResult.PERMISSION_STATUS_GRANTED);
        } else {
            final Boolean previousPermissionRationale = mPreviousPermissionsRationaleMap.get(permission);
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                permissionResult.setPermissionResult(PermissionResult.PERMISSION_STATUS_PROVISIONAL_DENIED);
            } else if (previousPermissionRationale != null && previousPermissionRationale) {
                permissionResult.setPermissionResult(PermissionResult.PERMISSION_STATUS_DENIED_ASK_NO_MORE);
            } else {
                permissionResult.setPermissionResult(PermissionResult.PERMISSION_STATUS_PERMANENT_DENIED);
            }
        }
        results.put(permission, permissionResult);
    }

    /**
     * Reads only index 0, because a single request sends one permission. An empty grantResults
     * counts as denied; an empty permissions array skips the callback but still clears the field.
     */
    private void doPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        IPermissionCallback callback = mCallback;
        mCallback = null;
        if (callback != null && permissions.length > 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted(permissions[0]);
            } else {
                callback.onPermissionDenied(permissions[0]);
            }
        }
    }

    /**
     * When both host references are gone, nothing is requested and the pending callback stays set.
     */
    private void requestPermissions(@NonNull String[] permissions) {
        if (mActivityRef != null && mActivityRef.get() != null) {
            mActivityRef.get().requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        } else if (mFragmentRef != null && mFragmentRef.get() != null) {
            mFragmentRef.get().requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * For a fragment host, this returns the activity the fragment is attached to now. A detached
     * fragment gives null, and the request methods then return without calling back.
     */
    private ComponentActivity getActivity() {
        ComponentActivity activity = null;
        if (mActivityRef != null) {
            activity = mActivityRef.get();
        } else if (mFragmentRef != null) {
            Fragment fragment = mFragmentRef.get();
            if (fragment != null) {
                activity = (ComponentActivity) fragment.getActivity();
            }
        }
        return activity;
    }
}
