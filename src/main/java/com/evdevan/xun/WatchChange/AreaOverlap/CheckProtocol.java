/*
 * Runs the overlapping-fence flow for a watch. checkRepeatFence queries the cloud, and
 * RepeatFenceCallback answers a non-empty result with showRegionActionDialog, whose confirm button
 * hands the chosen RegionAction to a RegionActionCallback. RepeatFenceRegionListener maps that
 * choice to type 1, 2 or 3, calls reportOverlap, then shows the loading dialog. reportOverlap
 * posts the encrypted choice off the main thread, hides the loading dialog when the stream ends,
 * and after an accepted type 3 opens a security-zone screen. Both dialogs sit in static fields
 * shared by all callers, so only one of each is tracked at a time.
 */
package com.evdevan.xun.WatchChange.AreaOverlap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.LoadingDialog5;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.allDayGuard.Setting.SettingMainActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.activity.SecurityZoneActivity;
import com.evdevan.xun.securityarea.activity.SecurityMapMainActivity;
import com.evdevan.xun.securityarea.activity.SecurityWelcomeActivity;
import com.evdevan.xun.securityarea.activity.SecurityZoneOldActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class CheckProtocol {
    /**
     * Receives the option picked in the region dialog; it is invoked from the confirm click,
     * before the dialog is dismissed.
     */
    public interface RegionActionCallback {
        void onRegionAction(RegionAction action);
    }

    /**
     * Choices offered by the region dialog; RepeatFenceRegionListener maps them, in declaration
     * order, to report types 1, 2 and 3.
     */
    public enum RegionAction {
        DELETE_DANGER,
        DELETE_SAFE,
        RESET_OVERLAP
    }

    /**
     * Shared by every caller: showLoadingDialog creates it lazily and hideLoadingDialog dismisses
     * and clears it.
     */
    private static LoadingDialog5 loadingDialog;
    /**
     * Last region dialog created; it both blocks a second dialog while one is showing and is
     * dismissed from the confirm click.
     */
    private static Dialog overlapDialog;

    //上报操作结果
    public static void reportOverlap(BralalorApp app, Activity activity ,String eid, int type) {
        // Sends the chosen type (1, 2 or 3, as set by RepeatFenceRegionListener) to the
        // fence-modify endpoint. The request runs on a new thread and the observer runs on the
        // main thread.
        final String reqUrl = DomainConfig.getInstance().getXunDomainMoveWatch() + "/app/modifyEfence";
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject reqObj = new JSONObject();
                reqObj.put("eid", eid);
                reqObj.put("type", type);
                // The JSON body, e.g. eid plus type 3, is AES-CBC encrypted with the net service's
                // aesKey passed for both key arguments, and the reply is decrypted with the same
                // pair.
                byte[] encryptMsg = AESUtil.encryptAESCBC(reqObj.toJSONString(), app.getNetService().aesKey, app.getNetService().aesKey);
                // Base64 without line wrapping, with the session token appended directly after it
                // and no separator.
                String requestMsg = Base64.encodeToString(encryptMsg, Base64.NO_WRAP) + app.getToken();
                HttpWorks.HttpWorksResponse resp = HttpWorks.httpPost(reqUrl, requestMsg);
                if (resp.isSuccess()) {
                    LogUtil.e("reportOverlap resp = " + resp.data);
                    byte[] byteArrayOutputStream = AESUtil.decryptAESCBC(Base64.decode(resp.data, Base64.NO_WRAP), app.getNetService().aesKey, app.getNetService().aesKey);
                    // A reply that decrypts to nothing is only logged; the stream then completes
                    // without a value, so no screen opens.
                    if (null == byteArrayOutputStream || byteArrayOutputStream.length == 0) {
                        LogUtil.e("CheckProtocol","resp decrpt msg err. " + resp);
                    } else {
                        JSONObject respObj = (JSONObject) JSONValue.parse(new String(byteArrayOutputStream));
                        Integer code = (Integer) respObj.get("code");
                        // Only a code of 200 emits the type; a missing code or any other value is
                        // logged and ends like a failure.
                        if (code != null && code == 200) {
                            emitter.onNext(String.valueOf(type));
                        } else {
                            LogUtil.e("CheckProtocol", "resp code err.code = " + (null == code ? "null" : code));
                        }
                    }
                } else {
                    LogUtil.e("reportOverlap resp err = " + resp.data);
                }
                // Reached on every path that doesn't throw, so onComplete hides the loading dialog
                // even after a rejected report; an exception thrown above goes to onError instead,
                // which hides it as well.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Only a reset choice (type 3) navigates; accepted deletions just end with
                        // the dialog hidden. The target screen follows the watch's fence version,
                        // and versions other than 0 to 3 open nothing.
                        if (s != null && s.equals("3")) {
                            if (app.getCurWatchConfigData().getValue_efence_version()==0){
                                BaiDuStatCollect.onBaiDuStatHandlerById(activity,6);
                                activity.startActivity(new Intent(activity, SecurityZoneOldActivity.class));
                            }else if (app.getCurWatchConfigData().getValue_efence_version()==1){
                                activity.startActivity(new Intent(activity, SecurityZoneActivity.class));
                            }else if (app.getCurWatchConfigData().getValue_efence_version()==2){
                                // Per-watch flag keyed by eid plus a fixed suffix, true when never
                                // stored. Example: on version 2 an admin of the focused watch with
                                // the flag unset lands on the welcome screen, while a non-admin
                                // always gets the map screen.
                                boolean isFirstTimeToShow = app.getBoolValue(eid+"is_first_time_to_security",true);
                                if (app.isMeAdmin(app.getCurUser().getFocusWatch())){
                                    if (isFirstTimeToShow){
                                        activity.startActivity(new Intent(activity, SecurityWelcomeActivity.class));
                                    }else {
                                        activity.startActivity(new Intent(activity, SecurityMapMainActivity.class));
                                    }
                                }else {
                                    activity.startActivity(new Intent(activity, SecurityMapMainActivity.class));
                                }
                            }else if (app.getCurWatchConfigData().getValue_efence_version()==3){
                                Intent intent2 = new Intent(activity, SettingMainActivity.class);
                                activity.startActivity(intent2);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors, including exceptions thrown while building or parsing the
                        // request, close the loading dialog just as completion does.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Queries the cloud for the watch's repeated-fence key, but only when the watch is known and
     * the current user administers it. With no net service or no connection the check is skipped
     * silently and never retried.
     */
    public static void checkRepeatFence(BralalorApp app,String eid, Activity activity)
    {
        WatchData wd = app.getCurUser().queryWatchDataByEid(eid);
        if(wd!=null && app.getCurUser().isMeAdminByWatch(wd))
        {
            MyMsgData mmd = new MyMsgData();
            JSONArray jsonArray = new JSONArray();
            jsonArray.add("move_watch_repeat_fence");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EID", eid);
            // The payload names the watch and asks for the single key move_watch_repeat_fence; the
            // callback keeps activity, app and eid for the later report.
            jsonObject.put("Keys", jsonArray);

            mmd.setCallback(new RepeatFenceCallback(activity,app, eid));
            mmd.setReqMsg(app.obtainCloudMsgContent(60051, jsonObject));
            if (app.getNetService() != null) {
                if (app.getNetService().isConnected()) {
                    app.getNetService().sendMessage(mmd);
                }
            }
        }
    }

    public static void showLoadingDialog(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(activity, "设置中...",false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * The field is cleared only when the dialog was showing, so one that exists but is hidden
     * stays and is reused by the next show.
     */
    private static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Read at click time, so the confirm handler dismisses whichever dialog the field holds at
     * that moment.
     */
    static Dialog getOverlapDialog() {
        return overlapDialog;
    }

    static void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public static void showRegionActionDialog(Activity activity, final RegionActionCallback callback) {
        // Stops dialogs from stacking when several check replies arrive; a request made while one
        // is visible is dropped and its callback never fires.
        if (overlapDialog != null && overlapDialog.isShowing()) {
            LogUtil.e("Overlap Dialog is showing");
            return;
        }

        overlapDialog = new Dialog(activity, R.style.XunActionSheetDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_overlap_area_handle_layout, null, false);
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_region_handle_content);
        // Danger-area deletion is preselected, and any unrecognized checked id also falls back to
        // it, so confirm always reports an action.
        radioGroup.check(R.id.rb_delete_danger);
        XunLargeButton confirmButton = contentView.findViewById(R.id.btn_region_handle_confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionAction result;
                int checkedId = radioGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_delete_danger) {
                    result = RegionAction.DELETE_DANGER;
                } else if (checkedId == R.id.rb_delete_safe) {
                    result = RegionAction.DELETE_SAFE;
                } else if (checkedId == R.id.rb_reset_overlap) {
                    result = RegionAction.RESET_OVERLAP;
                } else {
                    result = RegionAction.DELETE_DANGER;
                }
                // The callback runs before dismissal, so the listener's loading dialog appears as
                // the sheet closes.
                if (callback != null) {
                    callback.onRegionAction(result);
                }
                getOverlapDialog().dismiss();
            }
        });

        overlapDialog.setContentView(contentView);
        Window dialogWindow = overlapDialog.getWindow();
        // Zeroed decor padding, bottom gravity and full width lay the dialog along the bottom edge
        // of the screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;


        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        overlapDialog.onWindowAttributesChanged(lp);
        // Outside taps don't close it; the confirm button reports an action and closes it.
        overlapDialog.setCanceledOnTouchOutside(false);
        overlapDialog.show();
    }

}
