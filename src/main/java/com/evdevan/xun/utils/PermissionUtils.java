package com.evdevan.xun.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welderex.wear.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: the groups the app asks for, checks, and the dialog that sends the user to
 * the app's system settings after a refusal.
 */
public class PermissionUtils {
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] locationPermissions2 = {Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] storagePermissions = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] readMediaImages = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};
    public static final String[] callPhonePermissions = {Manifest.permission.CALL_PHONE};
    public static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    /** The buttons of the prompt: go to settings, or OK. */
    public interface OnPermissionPromptListener {
        void onGoSetting();

        void onOK();
    }

    /** Optional hooks of the prompt. */
    public interface PermissionPromptCallback {
        default void onGoSetting() {
        }

        default void onCancel() {
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The missing ones of permissions, which the callers ask for next: they are noted as asked. */
    public static String[] getNoGrantedPermissions(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        android.content.SharedPreferences.Editor asked = context.getSharedPreferences(ASKED, Context.MODE_PRIVATE).edit();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                asked.putBoolean(p, true);
            }
        }
        asked.apply();
        return missing.toArray(new String[0]);
    }

    /** Permissions the app has asked for before (before the first ask the system gives no rationale either). */
    private static final String ASKED = "permissions_asked";

    /** True when a permission was refused with "don't ask again": asked before, and the system won't ask any more. */
    public static boolean hasRefusedPermissions(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && activity.getSharedPreferences(ASKED, Context.MODE_PRIVATE).getBoolean(p, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when all are granted. Otherwise asks for the missing ones with requestCode, or, after a
     * refusal the system no longer asks about, shows the settings prompt with message; false.
     */
    public static boolean checkPermisson(Activity activity, String message, String[] permissions, int requestCode,
                                         DialogClickListener cancelListener) {
        String[] missing = getNoGrantedPermissions(activity, permissions);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, requestCode);
        return false;
    }

    /** Closes the explanation shown while the system asked, then offers the settings. */
    public static void reqePermissionDialg(Activity activity, String message, Dialog explanationDialog) {
        if (explanationDialog != null && explanationDialog.isShowing()) {
            explanationDialog.dismiss();
        }
        showPermissionPromptDialog(activity, message, (DialogClickListener) null, true);
    }

    public static Dialog showPermissionPromptDialog(Context context, String message, DialogClickListener cancelListener,
                                                    boolean cancelable) {
        return showPermissionPromptDialog(context, message, cancelListener, cancelable, 0);
    }

    /** message with a settings button (opens this app's settings page) and, when cancelable, a cancel button. */
    public static Dialog showPermissionPromptDialog(final Context context, String message, DialogClickListener cancelListener,
                                                    boolean cancelable, int requestCode) {
        DialogUtil.Builder builder = new DialogUtil.Builder(context, null, message, Gravity.CENTER);
        if (cancelable) {
            builder.button(context.getString(android.R.string.cancel), cancelListener);
        }
        builder.button("去设置", new DialogClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPermissionsEditorActivity(context);
            }
        });
        Dialog dialog = builder.show();
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog showPermissionPromptDialog(Context context, String message, final OnPermissionPromptListener listener,
                                                    boolean cancelable) {
        DialogUtil.Builder builder = new DialogUtil.Builder(context, null, message, Gravity.CENTER);
        builder.button(context.getString(android.R.string.ok), new DialogClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOK();
            }
        });
        final Context ctx = context;
        builder.button("去设置", new DialogClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoSetting();
                jumpToPermissionsEditorActivity(ctx);
            }
        });
        Dialog dialog = builder.show();
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog showPermissionPromptDialog(final Context context, String message, final PermissionPromptCallback callback,
                                                    boolean cancelable) {
        return showPermissionPromptDialog(context, message, new OnPermissionPromptListener() {
            @Override
            public void onGoSetting() {
                callback.onGoSetting();
            }

            @Override
            public void onOK() {
                callback.onCancel();
            }
        }, cancelable);
    }

    /** Wi-Fi scanning needs the location permission: offers its settings. */
    public static Dialog showWifiPermissionSettingDialog(Context app, Activity activity, DialogClickListener cancelListener) {
        return showPermissionPromptDialog(activity, "扫描附近的WLAN需要位置权限，请在设置中开启", cancelListener, true);
    }

    /** Asks for the permissions the app needs to start (storage) when they are missing. */
    public static void checkInitPermission(Context app, Activity activity) {
        String[] missing = getNoGrantedPermissions(activity, storagePermissions);
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, 100);
        }
    }

    /**
     * True when drawing over other apps is not allowed yet; then, when open, the system page
     * that allows it is opened.
     */
    public static boolean needGotoAlertWindowActivity(Activity activity, Context app, boolean open) {
        if (Settings.canDrawOverlays(activity)) {
            return false;
        }
        if (open) {
            jumpToOverlayPermissionSettings(activity);
        }
        return true;
    }

    public static void jumpToOverlayPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void jumpToPermissionsEditorActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
