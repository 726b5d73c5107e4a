/*
 * Handles account-migration prompts and the approval of migrated friends.
 * requesBindStatusFromCloud posts an AES-encrypted, Base64 request on a new thread and decrypts
 * the reply on the main thread. If the reply is not a bare number, it is shown as a device-list
 * dialog and saved under MIGRATE_STATUS_LOCAL_PREF. handleProcessByBralalorEvdeVanMigrate,
 * isDeviceInMigrateList and getSwitchFocusWatchPosition parse that saved JSON again later.
 * Friend-migration messages are stored as type-31 notice messages, and the user's agree or reject
 * choice is posted to the server and written back into the message's EFriend object.
 * migrateFriendDialogStatus is static state shared across these calls and tracks agree/reject
 * dialogs that have not been answered yet.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.NetConfig;
import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.BlankActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BralalorEvdevanMigrate {

    /**
     * Preference key for the last non-numeric decrypted bind-status reply, which is a JSON object
     * with code and data (popAction, title, content, devices). An empty value means there is
     * nothing to show or match.
     */
    public static final String MIGRATE_STATUS_LOCAL_PREF = "migrate_status_data";

    /**
     * Runs when the user taps the confirm button of the migration dialog. Callers may pass null,
     * and then only the dialog is dismissed.
     */
    public interface OnConfirmClick {
        void onConfirm();
    }

    /**
     * Wrapped by NetConfig.onServer before it is posted to in sendMigrateFriendsAuthResult.
     */
    public static final String MIGRATE_FRIENDS_AUTH_URL = "https://appapi.watchmaker.example/api/friend/authz"; //迁移
    public static final String MIGRATE_FRIENDS_AUTH_URL_TEST = "https://apptest.watchmaker.example/api/friend/authz"; //迁移

    /**
     * Maps a friend-migration message Key to 1 while its agree/reject dialog is open. Either
     * button removes the key. The update branch of handleMigrateFriendE2EMsg checks it to decide
     * whether to close BlankActivity.
     */
    public static HashMap<String, Integer> migrateFriendDialogStatus = new HashMap<>();

    /**
     * Queries the binding endpoint for the current user and hands any migration JSON to
     * processMigrateData. The activity and cb are used only if a dialog is shown. Failures are
     * silent: errors reach an empty onError.
     */
    public static void requesBindStatusFromCloud(final BralalorApp mApp, final Activity activity , OnConfirmClick cb) {

        // The request body is built on the calling thread and captured by the background
        // subscriber. It carries a message SN, the user EID and the session token as SID.
        JSONObject msgjson = new JSONObject();
        msgjson.put("SN", TimeUtil.generateMsgSN());
        msgjson.put("EID", mApp.getCurUser().getEid());
        msgjson.put("SID", mApp.getToken());

        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                        LogUtil.e("migrate requesBindStatusFromCloud req SN = " + msgjson.get("SN"));

                        // The JSON is encrypted with AES-CBC, passing the app AES key as both the
                        // key and the IV argument. It is Base64-encoded without line breaks, and
                        // the raw token is then appended to the encoded text.
                        byte[] encrypted = AESUtil.encryptAESCBC(msgjson.toJSONString(),
                                mApp.getAES_KEY(), mApp.getAES_KEY());
                        String msgEncrypt = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                        String reqData = msgEncrypt + mApp.getToken();

                        LogUtil.e("migrate requesBindStatusFromCloud url = " + DomainConfig.getInstance().getXunDomainBinding() + "/bindPopupNew");

                        HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(DomainConfig.getInstance().getXunDomainBinding() + "/bindPopupNew", reqData);

                        LogUtil.e("migrate requesBindStatusFromCloud response = " + response.toString());

                        // A failed HTTP call emits nothing before onComplete, so onNext never runs
                        // and neither the dialog nor the preference changes. Exceptions thrown
                        // here go to the empty onError.
                        if(response.isSuccess()){
                            emitter.onNext(response.data);
                        }else {
                            LogUtil.e("BralalorEvdevanMigrate", "http err. " + response);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {

                        LogUtil.e("migrate requesBindStatusFromCloud encrypt resp = " + s);

                        // The reply is Base64-decoded and then decrypted with the net service's
                        // aesKey, used as both key and IV. A null decryption result leaves resp as
                        // the empty string.
                        if(!TextUtils.isEmpty(s)){
                            byte[] responseData = Base64.decode(s, Base64.NO_WRAP);
                            byte[] data = AESUtil.decryptAESCBC(responseData,
                                    mApp.getNetService().aesKey, mApp.getNetService().aesKey);

                            String resp = "";
                            if(data != null){
                                resp = new String(data);
                            }
                            LogUtil.e("migrate requesBindStatusFromCloud resp = " + resp);

                            // A numeric reply means no migration, and nothing is shown or stored.
                            // Any other text is treated as migration JSON.
                            if(!ToolUtils.isNumberic(resp)){
                                //需要迁移
                                BralalorEvdevanMigrate.processMigrateData(resp, activity, cb);
                                // The reply is saved after the dialog is requested, so the stored
                                // copy always matches the last reply that was processed.
                                mApp.setValue(MIGRATE_STATUS_LOCAL_PREF, resp);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 发送迁移好友授权结论
     */
    public static void sendMigrateFriendsAuthResult(final BralalorApp mApp, final String key, final String eid, final String nick, final String adminEid, final int agreeType) {
        // Body of the authorization result. The handlers in handleMigrateFriendE2EMsg pass
        // agreeType 1 for agree and 2 for reject, and the session token goes in sid.
        final JSONObject params = new JSONObject();
        params.put("Key", key);
        params.put("eid", eid);
        params.put("nick", nick);
        params.put("adminEid", adminEid);
        params.put("sid", mApp.getToken());
        params.put("agreeType", agreeType);
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(NetConfig.onServer(MIGRATE_FRIENDS_AUTH_URL), params.toJSONString());
                        if (response.isSuccess()) {
                            emitter.onNext(response.data);
                        } else {
                            LogUtil.e("BralalorEvdevanMigrate", "http err " + response);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            // The reply's code picks the toast: 1 shows the agree notice, -100 the
                            // reject notice, and any other value the invalid notice. A reply that
                            // is empty, does not parse or has no code shows nothing.
                            JSONObject t = (JSONObject) JSONValue.parse(s);
                            if (null != t) {
                                Integer code = (Integer) t.get("code");
                                String msg = (String) t.get("msg");
                                if (null != code) {

                                    LogUtil.e("交友结果  code = " + code);

                                    if (code == 1) {
                                        ToastUtil3.show(mApp, mApp.getString(R.string.migrate_to_friends_friends_auth_result_agree_notice));
                                    } else if (code == -100) {
                                        ToastUtil3.show(mApp, mApp.getString(R.string.migrate_to_friends_friends_auth_result_reject_notice));
                                    } else {
                                        ToastUtil3.show(mApp, mApp.getString(R.string.migrate_to_friends_friends_auth_result_invalid_notice));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads the Key string and the EFriend object from the message, and returns early when EFriend
     * is absent or the key is empty.
     */
    public static void handleMigrateFriendsAuthMsg(BralalorApp mApp, JSONObject efriend) {
        String key = (String) efriend.get("Key");
        JSONObject data = (JSONObject) efriend.get("EFriend");

        if (data == null || TextUtils.isEmpty(key)) {
            return;
        }
    }

    /**
     * Replaces the content of the notice message that readNoticeMsgByTime finds for this contact,
     * user and chat with the raw msg string, then saves it. If no message is found, nothing
     * changes.
     */
    public static void handleMigrateFriendOfflineExistMsg(BralalorApp mApp, String contactEid, String myEid, String chatId, String msg){

        LogUtil.e("mig handleMigrateFriendOfflineExistMsg efriendJson = " + msg);

        NoticeMsgData msg1 = NoticeMsgDao.getInstance(mApp.getApplicationContext()).readNoticeMsgByTime(contactEid, myEid, chatId);
        if (msg1 == null) {
            return;
        }
        msg1.setContent(msg);

        NoticeMsgDao.getInstance(mApp.getApplicationContext()).updateChatMsg2(contactEid, myEid, msg1, chatId);
    }

    /**
     * Runs one of two paths. If this contact, user and chat have no notice message yet, it stores
     * one and asks the user to agree or reject. Otherwise it reloads the stored message and
     * reports the friend's outcome held in fstatus.
     */
    public static void handleMigrateFriendE2EMsg(final BralalorApp mApp, String contactEid, String key, String chatId, JSONObject efriend) {

        if (!NoticeMsgDao.getInstance(mApp.getApplicationContext()).hasChatMsgWithContent(contactEid, mApp.getCurUser().getEid(), chatId, "no compare")) {

            String eid = (String) efriend.get("EID");

            // The new notice is type 31. Its device EID comes from the message EID and its owner
            // is the contact. The whole efriend JSON is stored so that later updates can rewrite
            // its EFriend object.
            final NoticeMsgData msg = new NoticeMsgData();
            msg.setChatId(chatId);
            msg.setDeviceEid(eid);
            msg.setOwnerEid(contactEid);
            msg.setContent(efriend.toJSONString());
            msg.setMsgType(31);

            NoticeMsgDao.getInstance(mApp.getApplicationContext()).insertChatMsg(contactEid, mApp.getCurUser().getEid(), msg);

            // Flags a new notice for the contact under type 7 and posts a notice event with
            // notice_type 100 on the "connect" bus. This happens before the EFriend check, so the
            // badge appears even when no dialog follows.
            mApp.setHasNewNoticeMsg(contactEid, 7, true);

            ConnectEvent event = new ConnectEvent("com.evdevan.xun.acion.notice.msg");
            event.putExtra("notice_type", 100);
            LiveEventBus.get("connect").postOrderly(event);

            JSONObject eFriend = (JSONObject) efriend.get("EFriend");
            // Without an EFriend object the message stays saved and announced, but no dialog is
            // shown and no key is tracked.
            if (null == eFriend) {
                return;
            }

            final String nickName = (String) eFriend.get("nick");
            String fnick = (String) eFriend.get("fnick");
            final String mEid = eid;
            // The first listener is the reject button (agreeType 2) and the second is agree
            // (agreeType 1). Each one posts the result, clears the key from
            // migrateFriendDialogStatus and writes the choice into EFriend.status of the stored
            // message.
            DialogUtil.ShowCustomSystemDialog(mApp, mApp.getString(R.string.migrate_to_friend_dialog_title), mApp.getString(R.string.migrate_to_friend_dialog_content, nickName, fnick),
                    new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMigrateFriendsAuthResult(mApp, key, mEid, nickName, mApp.getCurUser().getEid(), 2);
                            migrateFriendDialogStatus.remove(key);
                            updateMigrateFriendStatus(mApp, msg, 2);
                        }
                    }, mApp.getString(R.string.common_reject), new DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMigrateFriendsAuthResult(mApp, key, mEid, nickName, mApp.getCurUser().getEid(), 1);
                            migrateFriendDialogStatus.remove(key);
                            updateMigrateFriendStatus(mApp, msg, 1);
                        }
                    }, mApp.getString(R.string.common_agree));
            // Recorded after the dialog is requested, marking this Key as awaiting an answer.
            migrateFriendDialogStatus.put(key, 1);
        } else {
            // On the update path, the message is skipped if it cannot be reloaded or if the
            // incoming JSON lacks EFriend or fstatus.
            NoticeMsgData msg = NoticeMsgDao.getInstance(mApp.getApplicationContext()).readNoticeMsgByTime(contactEid, mApp.getCurUser().getEid(), chatId);
            if(msg != null){
                JSONObject eFriend = (JSONObject) efriend.get("EFriend");
                if (null == eFriend) {
                    return;
                }

                Integer fstatus = (Integer) eFriend.get("fstatus");
                if(null == fstatus){
                    return;
                }

                // The incoming JSON replaces the content in memory only. It is saved to the
                // database when the user taps the button of the dialog below.
                msg.setContent(efriend.toJSONString());

                // If the agree/reject dialog for this Key is still open and fstatus is 2, posts an
                // event that finishes BlankActivity. The key itself stays in the map.
                if(migrateFriendDialogStatus.containsKey(key) && fstatus == 2){
                    EventBusManager.getInstance().post(new BlankActivity.FinishActivityEvent());
                }

                String fnick = (String) eFriend.get("fnick");

                // Single-button notice dialog. Tapping its only button saves fstatus into the
                // stored message through applyMigrateFriendFstatus.
                DialogUtil.ShowCustomSystemDialog(mApp, mApp.getString(R.string.migrate_to_friend_dialog_title), getMigrateFriendDlgContent(mApp, fstatus, fnick),
                        null, "", new DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                applyMigrateFriendFstatus(mApp, msg, fstatus);
                            }
                        }, mApp.getString(R.string.common_known));
            }
        }
    }

    /**
     * Maps fstatus to dialog text: 1 gives the refused text and 2 the accepted text, both with the
     * friend's nick. Any other value gives an empty string, for example 3 leads to an empty dialog
     * body.
     */
    private static String getMigrateFriendDlgContent(BralalorApp mApp, int status, String fNick){

        String content = "";
        if(status == 1){
            content = mApp.getString(R.string.migrate_to_friend_refused, fNick);
        }else if(status == 2){
            content = mApp.getString(R.string.migrate_to_friend_accepted, fNick);
        }

        return content;
    }

    /**
     * Package-level entry that delegates to updateMigrateFriendFstatus.
     */
    static void applyMigrateFriendFstatus(BralalorApp mApp, NoticeMsgData msg, int status){
        updateMigrateFriendFstatus(mApp, msg, status);
    }

    /**
     * Requires the message content to be a JSON object with an EFriend object inside. It sets
     * EFriend.fstatus and saves the message under its owner, the current user and its chat id.
     */
    private static void updateMigrateFriendFstatus(BralalorApp mApp, NoticeMsgData msgData, int status){
        JSONObject content = (JSONObject)JSONValue.parse(msgData.getContent());

        JSONObject efrinds = (JSONObject)content.get("EFriend");

        efrinds.put("fstatus", status);
        content.put("EFriend", efrinds);

        msgData.setContent(content.toJSONString());
        LogUtil.e("mig updateMigrateFriendFstatus content = " + msgData.getContent());
        NoticeMsgDao.getInstance(mApp.getApplicationContext()).updateChatMsg2(msgData.getOwnerEid(), mApp.getCurUser().getEid(), msgData, msgData.getChatId());
    }

    /**
     * Like updateMigrateFriendFstatus, but it writes the user's own choice to EFriend.status (1
     * agree, 2 reject), leaving fstatus unchanged. The content must already contain an EFriend
     * object.
     */
    public static void updateMigrateFriendStatus(BralalorApp mApp, NoticeMsgData msgData, int status){

        String content = msgData.getContent();
        LogUtil.e("mig updateMigrateFriendStatus old content = " + content);

        JSONObject contentObj = (JSONObject)JSONValue.parse(content);
        JSONObject efrinds = (JSONObject)contentObj.get("EFriend");

        efrinds.put("status", status);
        contentObj.put("EFriend", efrinds);

        msgData.setContent(contentObj.toJSONString());

        LogUtil.e("mig updateMigrateFriendStatus new content = " + msgData.getContent());
        NoticeMsgDao.getInstance(mApp.getApplicationContext()).updateChatMsg2(msgData.getOwnerEid(), mApp.getCurUser().getEid(), msgData, msgData.getChatId());
    }

    /**
     * Shows the dialog again from the saved bind-status reply without a network call. An empty
     * preference does nothing.
     */
    public static void handleProcessByBralalorEvdeVanMigrate(BralalorApp mApp, Activity activity, OnConfirmClick cb){

        final String data = mApp.getStringValue(MIGRATE_STATUS_LOCAL_PREF, "");

        if(!TextUtils.isEmpty(data)){
            processMigrateData(data, activity, cb);
        }
    }

    /**
     * Looks for did among data.devices[].did in the saved reply. For example, with devices
     * [{"did":"a"},{"did":"b"}], "b" returns true and "c" returns false. An empty preference, a
     * reply that does not parse, or missing data or devices all return false.
     */
    public static boolean isDeviceInMigrateList(BralalorApp mApp, String did){
        final String migrateData = mApp.getStringValue(MIGRATE_STATUS_LOCAL_PREF, "");
        if(TextUtils.isEmpty(migrateData)){
            return false;
        }

        JSONObject retJson1 = (JSONObject) JSONValue.parse(migrateData);
        if (null != retJson1) {
            JSONObject data = (JSONObject) retJson1.get("data");
            if(data != null){
                JSONArray array = (JSONArray) data.get("devices");
                if(array != null && array.size() > 0){
                    for (int j = 0; j < array.size(); j++) {
                        JSONObject watch = (JSONObject) array.get(j);
                        if(watch != null){
                            final String watchDid = (String) watch.get("did");

                            if(!TextUtils.isEmpty(watchDid) && watchDid.equals(did)){
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Package-level entry shared by the cloud reply path and the replay from preferences.
     */
    static void processMigrateData(String resp, Activity activity, OnConfirmClick cb) {
        handleMigrateProcess(resp, activity, cb);
    }

    /**
     * Shows a dialog only when the reply's code is 1 and data has a non-empty popAction and at
     * least one device. Any other reply returns silently.
     */
    private static void handleMigrateProcess(String jsonData, Activity activity, OnConfirmClick cb) {
        LogUtil.d("handleMigrateProcess -- jsonData = " + jsonData);
        if (jsonData.isEmpty()) {
            return;
        }
        JSONObject jobjRoot = (JSONObject) JSONValue.parse(jsonData);
        if (null == jobjRoot) {
            return;
        }
        Integer code = (Integer) jobjRoot.get("code");
        if (null != code && code == 1) {
            JSONObject currJobj = (JSONObject) jobjRoot.get("data");
            String popAction = currJobj.get("popAction").toString();
            String title = (String) currJobj.get("title");
            String content = (String) currJobj.get("content");
            JSONArray deviceArray = (JSONArray) currJobj.get("devices");
            if (TextUtils.isEmpty(popAction) || null == deviceArray || deviceArray.size() <= 0) {
                return;
            }
            List<String> deviceInfoList = new ArrayList<>();
            for (int i = 0; i < deviceArray.size(); i++) {
                JSONObject deviceJsonObj = (JSONObject) deviceArray.get(i);
                if (null != deviceJsonObj) {
                    String nickName = (String) deviceJsonObj.get("nickName");
                    String deviceModel = (String) deviceJsonObj.get("deviceModel");
                    // Formats each device as nick(model). For example, nickName "Tom" with
                    // deviceModel "W1" gives "Tom(W1)", and a missing model gives "Tom()". A
                    // missing nick still adds an empty entry, which becomes a blank line in the
                    // list.
                    String deviceInfo = TextUtils.isEmpty(nickName) ? "" : nickName + "(" + (TextUtils.isEmpty(deviceModel) ? "" : deviceModel) + ")";
                    deviceInfoList.add(deviceInfo);
                }
            }
            // Only known popAction values show the dialog
            switch (popAction) {
                case "0":
                case "1":
                case "2":
                    showMigrateDialg(activity, title, content, deviceInfoList, cb);
                    break;
            }
        }
    }

    /**
     * Builds the dialog text as the content, then a blank line, then one device per line. When
     * content is empty the text is empty, so the device list is not shown either. A missing title
     * falls back to bind_tip. Only an AppCompatActivity gets a dialog; for any other activity
     * nothing is shown and cb is never called.
     */
    public static void showMigrateDialg(Activity activity, String title, String content, List<String> deviceInfoList, OnConfirmClick cb) {
        StringBuilder deviceListBuilder = new StringBuilder();
        if (null != deviceInfoList) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                deviceListBuilder.append(deviceInfoList.get(i));
                deviceListBuilder.append("\n");
            }
        }
        final String showContent = TextUtils.isEmpty(content)?"":content + "\n\n" + deviceListBuilder;
        final String showTitle = TextUtils.isEmpty(title) ? activity.getString(R.string.bind_tip) : title;
        final BottomSelectorDialog dialog;
        if (activity instanceof AppCompatActivity) {
            dialog = new MiCustomDialog.Builder((AppCompatActivity) activity)
                    .setType(BottomSelectorDialog.TYPE.TYPE_NOR)
                    .setOnlyBotton(true)
                    .setTitle(showTitle)
                    .setTvContent(showContent)
                    .setLeftText(activity.getText(R.string.common_known).toString())
                    .setTouchOutsideCancel(true)
                    .setTvIsCenter(false)
                    .create();
            // The only button is the left "known" one. Confirming runs cb first and then dismisses
            // the dialog.
            dialog.setConfirmCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (null != cb) {
                        cb.onConfirm();
                    }
                    dialog.dismiss();
                    return null;
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns the index of the first watch whose EID does not match a did in the saved migration
     * list. For example, if watch 0 is listed and watch 1 is not, the result is 1. It returns -1
     * when the list is empty or every watch is listed. The saved preference is read and parsed
     * again for each watch checked.
     */
    public static int getSwitchFocusWatchPosition(BralalorApp mApp, List<WatchData> watchs){
        for(int i=0; i<watchs.size(); i++){
            WatchData watch = watchs.get(i);
            if(isDeviceInMigrateList(mApp, watch.getEid())){
                continue;
            }
            return i;
        }
        return -1;
    }

}
