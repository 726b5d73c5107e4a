/*
 * Decides from the stored app_update.info JSON whether an app update is forced, optional or
 * absent, and shows the matching bottom dialog when asked to. handleUpdateInfo returns 2 for
 * forced, 1 for optional and 0 otherwise. The store-version paths first request the store version
 * through StoreUpdater and show the dialog from its callback. App values hold the update info, the
 * store version code saved by saveStoreVersionCode, and the timeouts that gate hints. A confirmed
 * dialog starts the system update activity unless the code field is 1, in which case it opens the
 * store page.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialogs {

    /**
     * Saves the version code through VersionCodeStore, then asks the store for its version. The
     * result is stored under share_pref_update_by_store_version_code, which handleUpdateInfo
     * reads.
     */
    public static void saveStoreVersionCode(BralalorApp app, boolean isCheckNextUpdateTime){
        VersionCodeStore.save(app, isCheckNextUpdateTime);

        StoreUpdater.requestStoreVersion(app, new StoreVersionCallback() {
            @Override
            public void onResult(StoreVersionResult result) {
                // save to share prefs
                app.setValue("share_pref_update_by_store_version_code",result.versionCode);
            }
        });
    }



    public static void checkUpdateIfTimeout(BralalorApp app, boolean isCheckNextUpdateTime){
        // Only refreshes the store version once the next.check.update timeout has passed.
        boolean isNextUpdateTimeout = app.isUpdateHintTimeout("next.check.update");

        if (isNextUpdateTimeout) {
            UpdateDialogs.saveStoreVersionCode(app,isCheckNextUpdateTime);
        }
    }

    public static String getUpdateSize(BralalorApp app){
        String str = app.getStringValue("app_update.info", null);
        if (str != null) {
            try {
                JSONObject jsonObj = new JSONObject(str);
                // Malformed JSON or a missing size key is caught and gives null. The value is
                // cast, so size must be a JSON string.
                return (String) jsonObj.get("size");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    public static int getUpdateCode(BralalorApp app){
        String str = app.getStringValue("app_update.info", null);
        if(str!=null){
            try {
                JSONObject jsonObj = new JSONObject(str);
                // Any exception, including malformed JSON or a missing code key, gives 0.
                return jsonObj.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }




    /**
     * Shows a single-button dialog. Casting activity to AppCompatActivity means a plain Activity
     * throws ClassCastException.
     */
    private static void showForceUpdateDialog(BralalorApp app, Activity activity, String str, int i){
        boolean isCancelable = true;
        boolean isOnlyOneButton = true;
        boolean isShowHeaderIcon = false;
        boolean isRedTextInfo = false;
        boolean isTextEndByPoint = false;
        String confirmStr = activity.getText(2131891275).toString();
        String cancelStr = activity.getText(2131891273).toString();
        float textSize = 16;

        BottomSelectorDialog dialog = new BottomSelectorDialog((AppCompatActivity) activity
                , activity.getText(2131886542).toString()
                , BottomSelectorDialog.TYPE.TYPE_NOR
                , 0
                , isCancelable
                , isOnlyOneButton
                , str
                , isShowHeaderIcon
                , isTextEndByPoint
                , confirmStr
                , cancelStr
                , textSize
                ,isRedTextInfo
                ,false);

        dialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // A code of 1 opens the store page. Any other code starts the system update
                // activity with arguments null and 1.
                if (i != 1) {
                    app.startSystemUpdateActivity(activity, null, 1);
                } else {
                    StoreUpdater.openStorePage(activity);
                }
                return null;
            }
        });
        dialog.show();
    }

    /**
     * Two-button variant of the forced dialog. Showing it also resets the next.app.updatehint
     * timeout, and later checks of that timeout gate the next hint.
     */
    private static void showOptionalUpdateDialog(BralalorApp app, Activity activity, String str, int i){
        boolean isCancelable = true;
        boolean isOnlyOneButton = false;
        boolean isShowHeaderIcon = false;
        boolean isTextEndByPoint = false;
        String confirmStr = activity.getText(2131891275).toString();
        String cancelStr = activity.getText(2131891273).toString();
        BottomSelectorDialog dialog = new BottomSelectorDialog((AppCompatActivity) activity
                , activity.getText(2131887169).toString()
                , BottomSelectorDialog.TYPE.TYPE_NOR
                , 0
                , isCancelable
                , isOnlyOneButton
                , str
                , isShowHeaderIcon
                , isTextEndByPoint
                , confirmStr
                , cancelStr);
        dialog.setConfirmCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if(i != 1){
                    app.startSystemUpdateActivity(activity, null, 1);
                } else{
                    StoreUpdater.openStorePage(activity);
                }
                return null;
            }
        });
        dialog.show();
        app.setNextUpdateTimeout("next.app.updatehint");
    }

    public static int handleUpdateInfo(BralalorApp app, Activity activity, boolean isCheckNextUpdateTime){
        String updateInfo = app.getStringValue("app_update.info", null);
        if (updateInfo != null) {
            app.sdcardLogNoEncrypt("App or Watch has updateInfo.");

            try {
                JSONObject jsonObj = new JSONObject(updateInfo);
                int versionCode = jsonObj.getInt("versionCode");

                // Stored info whose versionCode is 156 or lower returns 0 before description or
                // code are read.
                if(versionCode<=156)  return 0;
                final String str = (String) jsonObj.get("description");
                final int i = jsonObj.getInt("code");
                // checkForceResult returning 1 marks the update as forced; any other value takes
                // the optional branch.
                boolean isForceUpdate = app.checkForceResult(jsonObj) == 1;

                if (isForceUpdate) {
                    // Code 0 shows the dialog directly. The return value still reports the update
                    // type when isCheckNextUpdateTime is false and nothing is shown.
                    if(i==0)  {
                        if (isCheckNextUpdateTime) {
                            showForceUpdateDialog(app, activity, str, i);
                        }
                        return 2;
                    }

                    final int newStoreVerCode = app.getIntValue("share_pref_update_by_store_version_code", 0);
                    // A nonzero code needs a stored store version above 156; otherwise this branch
                    // falls through and the method returns 0. Example: code 1 with a stored 157
                    // requests the store version, then shows a dialog whose confirm opens the
                    // store page.
                    if(newStoreVerCode>156) {
                        if (isCheckNextUpdateTime) {
                            StoreUpdater.requestStoreVersion(app, new StoreVersionCallback() {
                                @Override
                                public void onResult(StoreVersionResult result) {
                                    showForceUpdateDialog(app, activity,str,i);
                                }
                            });
                        }
                        return 2;
                    }
                } else {
                    if(i==0)  {
                        if (isCheckNextUpdateTime) {
                            // Optional hints are also gated by the next.app.updatehint timeout,
                            // which the forced branch does not check.
                            boolean isNextUpdateTimeout = app.isUpdateHintTimeout("next.app.updatehint");
                            if (isNextUpdateTimeout) {
                                showOptionalUpdateDialog(app, activity, str, i);
                            }
                        }
                        return 1;
                    }

                    final int newStoreVerCode = app.getIntValue("share_pref_update_by_store_version_code", 0);
                    if(newStoreVerCode>156) {
                        if (isCheckNextUpdateTime) {
                            boolean isNextUpdateTimeout = app.isUpdateHintTimeout("next.app.updatehint");

                            if (isNextUpdateTimeout) {
                                StoreUpdater.requestStoreVersion(app, new StoreVersionCallback() {
                                    @Override
                                    public void onResult(StoreVersionResult result) {
                                        showOptionalUpdateDialog(app,activity,str,i);
                                    }
                                });
                            }
                        }
                        return 1;
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught here, so malformed info or a missing versionCode,
                // description or code key gives 0.
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Opens the store page once the store version request reports back, whatever the result holds.
     */
    public static void updateFromStore(Context context) {
        StoreUpdater.requestStoreVersion(context, new StoreVersionCallback() {
            @Override
            public void onResult(StoreVersionResult result) {
                StoreUpdater.openStorePage(context);
            }
        });
    }
}
