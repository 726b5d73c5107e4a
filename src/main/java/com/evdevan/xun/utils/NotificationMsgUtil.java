/*
 * Turns incoming make-friend push messages into stored notice records, shows the approval dialogs
 * for them and sends the user's answer to the friend server, alongside helpers that classify and
 * title system notices. A push goes through handleMakeFriendsNotice or its multi-brand twin. It is
 * dropped if a record with the same order time already exists or the current user is not the
 * watch's admin. Otherwise a state-0 record is inserted, a notification and a connect-bus event
 * are raised, and the matching dialog opens. The answer reaches approveMakeFriend or
 * approveMakeFriendForMultiBrand, which post an AES-encrypted, Base64-encoded body with OkHttp
 * and, on a recognised result code, rewrite the record's state, save it and post the connect event
 * again. The parsed content JSON object is shared between each dialog and its callbacks and
 * mutated in place, and the stored content is written back from that same object.
 */
package com.evdevan.xun.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.welderex.wear.NoticeMsgDao;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;
import com.brarovia.ui_component.dialog.XunBottomSingleDialog;

import java.io.IOException;
import java.util.ArrayList;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds only static helpers; TAG is the one field, and all other state travels through parameters,
 * the content JSON and the notice DAO.
 */
public class NotificationMsgUtil {



    /**
     * Answers a single-brand request. State 0 is handled locally: the record is marked state 2
     * with the agree suffix on its text, then saved and announced, with no server call. Any other
     * state is sent as status to makeFriend/approve, and the record changes only when the server
     * replies with an accepted code. oldData must be the parsed content of noticeMsgData, because
     * the method writes oldData back into it.
     */
    private static void approveMakeFriend(final BralalorApp mApp, int state, String makeFriendTaskId, String crossServer, final String eid, final JSONObject oldData, final NoticeMsgData noticeMsgData, final String familyId) {
        try {
            // Stops when eid is empty, the record is null or the record belongs to another watch,
            // so one watch's dialog cannot rewrite another watch's notice.
            if (!isSameWatchNotice(eid, noticeMsgData)) {
                LogUtil.w(TAG, "approveMakeFriend ignore because watch not match, eid=" + eid);
                return;
            }

            if (state==0){

                JSONObject contentJson = oldData;

                // The stored state is read through toString and parsed, so a number or numeric
                // string both work; a missing state key throws a NullPointerException that the
                // outer catch only logs.
                int stateInt = Integer.parseInt(contentJson.get("state").toString());

                // State 2 means this local step already ran; returning keeps a repeated tap from
                // stacking suffixes or posting a duplicate event.
                if (stateInt==2){
                    return;
                }
                contentJson.put("state",2);
                // buildMakeFriendNoticeText strips any earlier result suffix first, so the text
                // ends with exactly one suffix.
                contentJson.put("text", buildMakeFriendNoticeText(mApp, contentJson, mApp.getString(R.string.make_friend_agree_notice_text)));
                noticeMsgData.setContent(contentJson.toJSONString());


                // Rewrites the existing row by group id, user eid and order time; the event after
                // it uses the same action and notice_type 100 that this class posts after every
                // record change.
                updateLocalData(mApp, familyId, noticeMsgData);
                ConnectEvent ev = new ConnectEvent("com.evdevan.xun.acion.notice.msg");
                ev.putExtra("notice_type", 100);
                LiveEventBus.get("connect").postOrderly( ev);

            }else {
                // The request carries the watch, the task id, version 1, the server taken from
                // CROSS_SERVER and the answer as status.
                JSONObject reqJson = new JSONObject();
                reqJson.put("EID", eid);
                reqJson.put("makeFriendId", makeFriendTaskId);
                reqJson.put("version","1");
                reqJson.put("crossServer",crossServer);
                reqJson.put("status",state);
                String reqStr = reqJson.toJSONString();
                LogUtil.i(TAG, "approveMakeFriend reqJson="+reqStr);

                // Body format: the JSON is encrypted with AES-CBC, passing the net service's
                // encryptKey for both key arguments, Base64-encoded without line breaks, and the
                // session token is appended as plain text. The reply is handled in mirrored form
                // with the decrypt key.
                String eq = Base64.encodeToString(AESUtil.encryptAESCBC(reqStr,mApp.getNetService().encryptKey,mApp.getNetService().encryptKey), Base64.NO_WRAP) + mApp.getToken();

                final String url = DomainConfig.getInstance().getXunKidsFriendServerV2()+"/makeFriend/approve";
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), eq);
                Request.Builder builder = new Request.Builder().url(url).post(requestBody);
                final Request request = builder.build();
                // A new OkHttpClient per call; enqueue runs the request off the calling thread and
                // delivers the result to the callback on an OkHttp worker thread.
                OkHttpClient client = new OkHttpClient();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        LogUtil.e(TAG, "approveMakeFriend  onFailur error=" + e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        // A missing body is ignored. Decoding, decryption or JSON errors,
                        // including a reply without a code field, end in the catch below and leave
                        // the record unchanged.
                        if (response.body()!=null)  {
                            try {
                                byte[] decodeBytes = Base64.decode(response.body().string(), Base64.NO_WRAP);
                                byte[] decryptBytes = AESUtil.decryptAESCBC(decodeBytes, mApp.getNetService().getDecryptKey(), mApp.getNetService().getDecryptKey());
                                String decryptData = new String(decryptBytes);
                                LogUtil.i(TAG, "approveMakeFriend decryptData="+decryptData);

                                org.json.JSONObject data = new org.json.JSONObject(decryptData);
                                int code = data.getInt("code");

                                // Only these codes change the record. Code 1 sets state 1 with the
                                // success suffix, and the other three set state 3 with the failure
                                // suffix. Example: a reply of -32 sets state 3 and swaps a
                                // trailing agree suffix for the failure text. Any other code
                                // leaves the record as it was.
                                if( code == 1 || code == -34 || code == -32 || code == -305) {

                                    if (code == 1){
                                        oldData.put("state",1);
                                    }else {
                                        oldData.put("state",3);
                                    }
                                    String result = buildFriendNoticeText(mApp ,oldData, code == 1 ? mApp.getString(R.string.make_friend_agree_notice_success_text) : mApp.getString(R.string.make_fail_notice_text));
                                    oldData.put("text", result);
                                    noticeMsgData.setContent(oldData.toJSONString());


                                    // persistNoticeData saves the same row updateLocalData does,
                                    // found by the record's own order time.
                                    persistNoticeData(mApp, familyId, noticeMsgData);
                                    ConnectEvent ev = new ConnectEvent("com.evdevan.xun.acion.notice.msg");
                                    ev.putExtra("notice_type", 100);
                                    LiveEventBus.get("connect").postOrderly( ev);
                                }


                            } catch (Exception e){
                                LogUtil.e(TAG+"approveMakeFriend="+e.getMessage());
                            }

                        }
                    }
                });

            }

        }catch (Exception e){
            LogUtil.e(TAG+"approveMakeFriend="+e.getMessage());
        }

    }


    /**
     * Multi-brand counterpart of approveMakeFriend. Every answer, including 0, goes to
     * crossBrandCollision/approve, with no watch match check and no cross-server field. Only the
     * state is rewritten, not the text. After a successful status-1 answer, an explanatory dialog
     * with a link to the family-member screen follows.
     */
    private static void approveMakeFriendForMultiBrand(final BralalorApp mApp, int state, String makeFriendTaskId, final String eid, final JSONObject oldData, final NoticeMsgData noticeMsgData, final String familyId) {
        try {

            // The task id is sent under makeFriendTaskId here, while the single-brand request
            // names it makeFriendId.
            JSONObject reqJson = new JSONObject();
            reqJson.put("EID", eid);
            reqJson.put("status",state);
            reqJson.put("makeFriendTaskId",makeFriendTaskId);
            String reqStr = reqJson.toJSONString();

            //status: 0 拒绝 1 同意
            String eq = Base64.encodeToString(AESUtil.encryptAESCBC(reqStr,mApp.getNetService().encryptKey,mApp.getNetService().encryptKey), Base64.NO_WRAP) + mApp.getToken();

            final String url = DomainConfig.getInstance().getXunKidsFriendServerV2()+"/crossBrandCollision/approve";
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), eq);
            Request.Builder builder = new Request.Builder().url(url).post(requestBody);
            final Request request = builder.build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Failures are only logged, so the record stays at its current state.
                    LogUtil.e("approveMakeFriend  onFailur error=" + e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {

                    if (response.body()!=null)  {
                        try {
                            byte[] decodeBytes = Base64.decode(response.body().string(), Base64.NO_WRAP);
                            byte[] decryptBytes = AESUtil.decryptAESCBC(decodeBytes, mApp.getNetService().getDecryptKey(), mApp.getNetService().getDecryptKey());
                            String decryptData = new String(decryptBytes);
                            LogUtil.i(TAG,"approveMakeFriend decryptData = "+decryptData);

                            org.json.JSONObject data = new org.json.JSONObject(decryptData);
                            int code = data.getInt("code");

                            // Accepts one code more than the single-brand path, -19. Code 1 sets
                            // state 1, each of the other four sets state 3, and any unlisted code
                            // leaves the record untouched.
                            if( code == 1
                                    || code == -34
                                    || code == -32
                                    || code == -305
                                    || code == -19
                            ) {

                                if (code == 1){
                                    oldData.put("state",1);
                                }else {
                                    oldData.put("state",3);
                                }
                                // The text field keeps its old value; only the state inside the
                                // stored JSON changes.
                                noticeMsgData.setContent(oldData.toJSONString());

                                persistNoticeData(mApp, familyId, noticeMsgData);
                                ConnectEvent ev = new ConnectEvent("com.evdevan.xun.acion.notice.msg");
                                ev.putExtra("notice_type", 100);
                                LiveEventBus.get("connect").postOrderly( ev);


                                // The follow-up depends on the outcome: code 1 with status 1 opens
                                // the dialog below, and code 1 with status 0 shows nothing more.
                                // Any of the four non-1 codes shows the cell_num_full toast
                                // whatever the status.
                                if (code == 1) {
                                    if (state == 1) {

                                        // Device names come from the content stored when the
                                        // notice arrived; a missing key is null, which string
                                        // formatting renders as the word null.
                                        String ownDeviceName = (String) oldData.get("ownDeviceName");
                                        String otherDeviceName = (String) oldData.get("otherDeviceName");
                                        String subText = mApp.getString(R.string.cell_phone_number_transfer_toy_sub_notice_text_2);

                                            // Tapping the link opens the family-member screen for
                                            // this family from whichever activity is visible at
                                            // that moment; the link is drawn in the main_select
                                            // colour.
                                            ClickableSpan clickableSpan = new ClickableSpan() {
                                                @Override
                                                public void onClick(@NonNull View widget) {
                                                    Intent intent = new Intent(ActivityLifecycleUtils.currentVisibleActivity,FamilyMemberV2Activity.class);
                                                    intent.putExtra("family_id",familyId);
                                                    ActivityLifecycleUtils.currentVisibleActivity.startActivity(intent);

                                                }

                                                @Override
                                                public void updateDrawState(@NonNull TextPaint ds) {
                                                    super.updateDrawState(ds);
                                                    ds.setColor(mApp.getColor(R.color.main_select));
                                                }
                                            };
                                            String content = mApp.getString(R.string.make_friend_agree_tixing_notice_text, ownDeviceName, otherDeviceName, subText);
                                            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

                                            // The link covers three characters counted back from
                                            // the end of the formatted message. For a 40-character
                                            // message it spans indices 32 to 34, with end 35
                                            // exclusive. Its position depends only on the message
                                            // length, not on where subText was placed.
                                            spannableString.setSpan(clickableSpan, spannableString.length()-8,spannableString.length()-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                                            // Null is passed for the first label and listener, so
                                            // only the continue_mission button is supplied, with
                                            // an empty listener.
                                            DialogUtil.ShowCustomSpanSystemDialog(mApp, mApp.getString(R.string.make_friend_agree_notice_title), spannableString, null, null, v -> {

                                            }, mApp.getText(R.string.continue_mission).toString());


                                        //提示弹窗
                                    }
                                }else {
                                    ToastUtil3.showToast(mApp, mApp.getString(R.string.cell_num_full));
                                }
                            }


                        } catch (Exception e){
                            LogUtil.e(TAG,"approveMakeFriend="+e.getMessage());
                        }

                    }
                }
            });


        }catch (Exception e){
            LogUtil.e(TAG+"approveMakeFriend="+e.getMessage());
        }

    }

    /**
     * Replaces the result suffix at the end of the stored text. At most one of the agree,
     * agree-success or failure strings is cut off, checked in that order, and then suffix is
     * appended. Example: base plus agree suffix, called with the success suffix, gives base plus
     * success suffix. A missing text key becomes the string null through String.valueOf, and the
     * suffix is appended to that.
     */
    private static String buildMakeFriendNoticeText(BralalorApp mApp, JSONObject contentJson, String suffix) {
        String text = String.valueOf(contentJson.get("text"));
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        String agreeSuffix = mApp.getString(R.string.make_friend_agree_notice_text);
        String agreeSuccessSuffix = mApp.getString(R.string.make_friend_agree_notice_success_text);
        String makeFailSuffix = mApp.getString(R.string.make_fail_notice_text);

        if (text.endsWith(agreeSuffix)) {
            text = text.substring(0, text.length() - agreeSuffix.length());
        } else if (text.endsWith(agreeSuccessSuffix)) {
            text = text.substring(0, text.length() - agreeSuccessSuffix.length());
        } else if (text.endsWith(makeFailSuffix)) {
            text = text.substring(0, text.length() - makeFailSuffix.length());
        }
        return text + suffix;
    }

    /**
     * Package-visible name for buildMakeFriendNoticeText, called from the server callback; it adds
     * no behaviour.
     */
    static String buildFriendNoticeText(BralalorApp mApp, JSONObject contentJson, String suffix) {
        return buildMakeFriendNoticeText(mApp, contentJson, suffix);
    }

    /**
     * Wrapper over updateLocalData; both server callbacks save through it, while the local state-0
     * step calls updateLocalData directly.
     */
    static void persistNoticeData(final BralalorApp mApp, final String familyId, NoticeMsgData noticeMsgData) {
        updateLocalData(mApp, familyId, noticeMsgData);
    }

    /**
     * Turns a single-brand make-friend push into a stored notice. The watch comes from SEID, and
     * the group id and order time come from the Key path. The push is dropped if a notice with
     * that order time already exists for the group and user, or if the current user is not the
     * watch's admin. Otherwise the state-0 record is stored, announced and shown in the approval
     * dialog. Any exception is caught and logged.
     */
    public static void handleMakeFriendsNotice(JSONObject data, final BralalorApp mApp) {

        try {
            LogUtil.e(TAG, "handleMakeFriendsNotice "+data );
            if (data == null) return;

            String eid = (String) data.get("SEID");
            if (eid == null) return;
            String hisWatchName = (String) data.get("targetDeviceNick");
            String hisWatchPhoneNum = (String) data.get("targetDevicePhone");
            String makeFriendId = (String) data.get("makeFriendTaskId");

            //跨服需要同意交友请求的服务器
            String crossServer = (String)data.get("CROSS_SERVER");



            // Key is a slash-separated path. Element 1 is the group id, and the last element is
            // the notice id that yields the order time. Example: a/G7/n/N42 gives gid G7 and nid
            // N42. A Key without a slash makes keyInfo[1] throw.
            String keyInfo[] = ((String) data.get("Key")).split("/");
            String gid = keyInfo[1];
            String nid = keyInfo[keyInfo.length - 1];
            String ordertime = TimeUtil.getOrderTime(nid);
            // A stored notice at this order time means the push was already handled, so a
            // redelivered push creates no second record or dialog.
            boolean flag = NoticeMsgDao.getInstance(mApp.getApplicationContext()).hasChatMsgWithContent(gid, mApp.getCurUser().getEid(), ordertime, "no compare");
            LogUtil.i(TAG, "handleMakeFriendsNotice flag "+flag);
            if (flag) return;

            WatchData wd = mApp.getCurUser().queryWatchDataByEid(eid);
            // Only the watch admin gets the record, notification and dialog; for anyone else the
            // push is ignored.
            boolean isMe = mApp.getCurUser().isMeAdminByWatch(wd);
            if (isMe) {
                String title = mApp.getString(R.string.makefriend_dialog_titlte);
                String content = mApp.getString(R.string.someone_wanna_makefriend,wd.getNickname());
                NoticeMsgData msgData = new NoticeMsgData();
                msgData.setOrderTime(ordertime);

                // Type 34 is the record type for both make-friend flows, while the new-notice flag
                // and notification use category 19.
                msgData.setType(34);
                msgData.setEid(eid);
                msgData.setGid(gid);
                JSONObject json = new JSONObject();
                json.put("title", title);
                json.put("text", content);
                json.put("state", 0);
                json.put("ownDeviceName", wd.getNickname());
                json.put("otherDeviceName", hisWatchName);
                json.put("makeFriendTaskId", makeFriendId);
                json.put("otherPhoneNumber", hisWatchPhoneNum);
                // CROSS_SERVER is kept in the content because showMakeFriendsDialog reads every
                // value it sends from the content, not from the push.
                json.put("CROSS_SERVER", crossServer);
                msgData.setContent(json.toJSONString());
                NoticeMsgDao.getInstance(mApp.getApplicationContext()).insertChatMsg(gid, mApp.getCurUser().getEid(), msgData);
                mApp.setHasNewNoticeMsg(gid, 19, true);
                mApp.recvMsgNotify(eid, title, content, 19, gid, NoticeTypeActivity.class);

                ConnectEvent ev = new ConnectEvent("com.evdevan.xun.acion.notice.msg");
                ev.putExtra("notice_type", 100);
                LiveEventBus.get("connect").postOrderly( ev);
                // The dialog parses msgData's serialized content, so it works on exactly what was
                // stored.
                showMakeFriendsDialog(mApp, msgData, gid, eid);

            }



        }catch (Exception e){
            LogUtil.e(e.getMessage());

        }


    }

    /**
     * Multi-brand counterpart of handleMakeFriendsNotice. The watch comes from EID and the group
     * id from GID, and Key supplies only the order time. Device names and phone number are copied
     * from the push rather than looked up. The duplicate check, admin check, storage and
     * notification follow the same steps, then the multi-brand bottom sheet opens.
     */
    public static void handleMakeFriendsNoticeForMultiBrand(JSONObject data, final BralalorApp mApp) {



            if (data == null) return;

        try {
            String eid = (String) data.get("EID");
            if (eid == null) return;
            String ownDeviceName = (String) data.get("ownDeviceName");
            String otherDeviceName = (String) data.get("otherDeviceName");
            String otherPhoneNumber = (String) data.get("otherPhoneNumber");
            String makeFriendId = (String) data.get("makeFriendTaskId");


            String gid = (String)data.get("GID");



            // Only the last path element is needed here; a missing Key throws and is logged by the
            // catch.
            String keyInfo[] = ((String) data.get("Key")).split("/");
            String nid = keyInfo[keyInfo.length - 1];
            String ordertime = TimeUtil.getOrderTime(nid);
            boolean flag = NoticeMsgDao.getInstance(mApp.getApplicationContext()).hasChatMsgWithContent(gid, mApp.getCurUser().getEid(), ordertime, "no compare");
            if (flag) return;

            WatchData wd = mApp.getCurUser().queryWatchDataByEid(eid);
            boolean isMe = mApp.getCurUser().isMeAdminByWatch(wd);
            if (isMe) {
                String title = mApp.getString(R.string.make_friend_notice_title);
                // Unlike the single-brand flow, the stored content has no CROSS_SERVER field,
                // matching the multi-brand answer request, which sends none.
                String content = mApp.getString(R.string.make_friend_agree_notice_title_tip,wd.getNickname());
                NoticeMsgData msgData = new NoticeMsgData();
                msgData.setOrderTime(ordertime);

                msgData.setType(34);
                msgData.setEid(eid);
                msgData.setGid(gid);
                JSONObject json = new JSONObject();
                json.put("title", title);
                json.put("text", content);
                json.put("state", 0);
                json.put("ownDeviceName", ownDeviceName);
                json.put("otherDeviceName", otherDeviceName);
                json.put("makeFriendTaskId", makeFriendId);
                json.put("otherPhoneNumber", otherPhoneNumber);
                msgData.setContent(json.toJSONString());
                NoticeMsgDao.getInstance(mApp.getApplicationContext()).insertChatMsg(gid, mApp.getCurUser().getEid(), msgData);
                mApp.setHasNewNoticeMsg(gid, 19, true);
                mApp.recvMsgNotify(eid, title, content, 19, gid, NoticeTypeActivity.class);

                ConnectEvent ev = new ConnectEvent("com.evdevan.xun.acion.notice.msg");
                ev.putExtra("notice_type", 100);
                LiveEventBus.get("connect").postOrderly( ev);
                showMakeFriendsDialogForMultiBrand(mApp, msgData, gid, eid);

            }
        }catch (Exception e){
            LogUtil.e(e.getMessage());
        }




    }

    /**
     * Serializes the content after filling an empty title for offline-mode and roaming notices
     * with their fixed titles; other notices and non-empty titles pass through unchanged. The
     * title is written into contentJson itself, so the caller's object changes too. A null input
     * gives an empty string.
     */
    public static String normalizeSystemNoticeContent(Context context, JSONObject contentJson) {
        if (contentJson == null) {
            return "";
        }

        // Offline mode is tested first, so a notice matching both tests gets the offline title.
        if (isOfflineModeSystemNotice(contentJson)) {
            if (TextUtils.isEmpty((String) contentJson.get("title"))) {
                contentJson.put("title", context.getString(R.string.migudai_notice_title));
            }
        } else if (isInternationalRoamingSystemNotice(contentJson)) {
            if (TextUtils.isEmpty((String) contentJson.get("title"))) {
                contentJson.put("title", context.getString(R.string.global_roaming_new_1));
            }
        }

        return contentJson.toJSONString();
    }

    /**
     * Picks the display title. The two special notice kinds get their fixed titles even when the
     * content carries its own. Next comes a non-empty title from the content, and otherwise
     * notice_title formatted with systemNoticeTitle. A null contentJson falls through to that last
     * case, and contentJson is never modified here.
     */
    public static String resolveSystemNoticeTitle(Context context, JSONObject contentJson, String systemNoticeTitle) {
        if (isOfflineModeSystemNotice(contentJson)) {
            return context.getString(R.string.migudai_notice_title);
        }
        if (isInternationalRoamingSystemNotice(contentJson)) {
            return context.getString(R.string.global_roaming_new_1);
        }
        if (contentJson != null) {
            String title = (String) contentJson.get("title");
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return context.getString(R.string.notice_title, systemNoticeTitle);
    }

    /**
     * Recognises an offline-mode notice by action offlinemode, or by a fixed phrase inside the
     * title or else the text. action, title and text must be strings or absent; another value type
     * throws ClassCastException, which is not caught here.
     */
    public static boolean isOfflineModeSystemNotice(JSONObject contentJson) {
        if (contentJson == null) {
            return false;
        }
        String action = (String) contentJson.get("action");
        if ("offlinemode".equals(action)) {
            return true;
        }

        String title = (String) contentJson.get("title");
        if (!TextUtils.isEmpty(title) && title.contains("移动数据")) {
            return true;
        }

        String text = (String) contentJson.get("text");
        return !TextUtils.isEmpty(text) && text.contains("移动数据");
    }

    /**
     * Same pattern as the offline test, with two accepted action names and its own phrase; the two
     * tests are independent, so one notice can match both.
     */
    public static boolean isInternationalRoamingSystemNotice(JSONObject contentJson) {
        if (contentJson == null) {
            return false;
        }
        String action = (String) contentJson.get("action");
        if ("roaming".equals(action) || "international_roaming".equals(action)) {
            return true;
        }

        String title = (String) contentJson.get("title");
        if (!TextUtils.isEmpty(title) && title.contains("国际漫游")) {
            return true;
        }

        String text = (String) contentJson.get("text");
        return !TextUtils.isEmpty(text) && text.contains("国际漫游");
    }

    /**
     * True only when eid is non-empty and equals the record's eid; TextUtils.equals treats two
     * nulls as equal, but the empty check excludes that case first.
     */
    private static boolean isSameWatchNotice(String eid, NoticeMsgData noticeMsgData) {
        return !TextUtils.isEmpty(eid)
                && noticeMsgData != null
                && TextUtils.equals(eid, noticeMsgData.getEid());
    }

    /**
     * 对来源为 friend 的系统通知，将其 msgSource 字段合并到 Content JSON 中。
     */
    public static void mergeFriendMsgSourceIntoSystemNoticeContent(JSONObject data) {
        if (data == null) {
            return;
        }

        // Type and msgSource are compared through toString, so any value whose text is system or
        // friend qualifies; a missing key ends the method.
        Object typeObj = data.get("Type");
        if (typeObj == null) {
            return;
        }
        if (!"system".equals(typeObj.toString())) {
            return;
        }

        Object msgSourceObj = data.get("msgSource");
        if (msgSourceObj == null) {
            return;
        }

        String msgSource = msgSourceObj.toString();
        if (!"friend".equals(msgSource)) {
            return;
        }

        Object contentObj = data.get("Content");
        if (contentObj == null) {
            return;
        }

        JSONObject contentJson;
        // Content may be an object or JSON text. Text that parses to an object replaces the string
        // in data, even when msgSource is already present. Text that fails to parse or is not an
        // object, and any other value type, leave data as it was.
        if (contentObj instanceof JSONObject) {
            contentJson = (JSONObject) contentObj;
        } else if (contentObj instanceof String) {
            try {
                Object parsed = net.minidev.json.JSONValue.parseWithException((String) contentObj);
                if (!(parsed instanceof JSONObject)) {
                    return;
                }
                contentJson = (JSONObject) parsed;
                data.put("Content", contentJson);
            } catch (net.minidev.json.parser.ParseException e) {
                return;
            }
        } else {
            return;
        }

        // A msgSource already in the content takes precedence; only a missing key is filled from
        // the outer message.
        if (!contentJson.containsKey("msgSource")) {
            contentJson.put("msgSource", msgSource);
        }
    }

    /**
     * Shows the single-brand approval dialog for a stored record, taking every value from its
     * content JSON. The parsed object becomes oldData and is shared by both listeners, which pass
     * it to approveMakeFriend with status 0 and 1. A thrown exception, such as a failed cast, is
     * only logged.
     */
    public static void showMakeFriendsDialog(final BralalorApp mApp, NoticeMsgData msgData, final String gid, final String eid) {

        try {
            // json-smart's JSONValue.parse returns null for unparseable text, which returns here;
            // valid JSON of another kind, such as an array, fails the cast instead.
            JSONObject oldData = (JSONObject)JSONValue.parse(msgData.getContent());
            if (oldData == null) return;

            final String makeFriendId = (String)oldData.get("makeFriendTaskId");
            //跨服需要同意交友请求的服务器
            final String crossServer = (String)oldData.get("CROSS_SERVER");
            String ownDeviceName = (String) oldData.get("ownDeviceName");
            String otherDeviceName = (String) oldData.get("otherDeviceName");

            String context = mApp.getString(R.string.send_make_friends_dialog_msg, ownDeviceName, otherDeviceName);
            SpannableString spannableString = new SpannableString(context);
            // The first listener runs the local state-0 step with no server call, and the second
            // sends status 1 to the server; each listener is followed in the argument list by the
            // cancel and confirm labels respectively.
            DialogUtil.ShowCustomSpanSystemDialog(mApp, mApp.getString(R.string.send_make_friends_dialog_title_tip), spannableString,
                    v -> approveMakeFriend(mApp, 0, makeFriendId, crossServer,eid, oldData, msgData, gid),
                    mApp.getText(R.string.dialog_btn_cancel).toString(),
                    v -> approveMakeFriend(mApp, 1, makeFriendId, crossServer,eid, oldData, msgData, gid),
                mApp.getText(R.string.dialog_btn_confirm).toString());

        }catch (Exception e){
            LogUtil.e(e.getMessage());

        }



    }


    /**
     * Shows the multi-brand approval sheet on the currently visible activity. Confirm sends status
     * 1 at once. The other button closes the sheet and opens a second confirmation, whose up
     * button sends status 0 and whose down button only closes it. There is no try block here, so
     * only content that fails to parse ends quietly; other exceptions reach the caller.
     */
    public static void showMakeFriendsDialogForMultiBrand(final BralalorApp mApp, NoticeMsgData msgData, final String gid, final String eid){

            JSONObject oldData = (JSONObject)JSONValue.parse(msgData.getContent());
            if (oldData == null) return;

            final String makeFriendId = (String)oldData.get("makeFriendTaskId");
            String ownDeviceName = (String) oldData.get("ownDeviceName");
            String otherDeviceName = (String) oldData.get("otherDeviceName");


        XunBottomNormalDialog previewDialog = new XunBottomNormalDialog(ActivityLifecycleUtils.currentVisibleActivity, mApp.getString(R.string.make_friend_agree_notice_title), null, false, 16, mApp.getString(R.string.dialog_btn_confirm), mApp.getString(R.string.tip_agree));
        previewDialog.setSubtitleVisible(false);
        previewDialog.setItemHintVisible(false);
        previewDialog.setIconVisible(false);
        ArrayList<XunBottomNormalDialog.DialogItem> datas = new ArrayList<>();
        datas.add(new XunBottomNormalDialog.DialogItem(mApp.getString(R.string.make_friend_agree_notice_content,ownDeviceName, otherDeviceName), null));
        previewDialog.setItems(datas);

        XunBottomNormalDialog finalPreviewDialog = previewDialog;
        // The refusal sheet is built only when this callback fires, and the preview is dismissed
        // right after the sheet is shown.
        finalPreviewDialog.setCancelCallback(() -> {
            XunBottomSingleDialog dialog = new XunBottomSingleDialog(ActivityLifecycleUtils.currentVisibleActivity);
            dialog.setTitle(mApp.getString(R.string.is_refuse_friend));
            dialog.setItemName(mApp.getString(R.string.is_refuse_title,ownDeviceName, otherDeviceName));
            dialog.setUpText(mApp.getText(R.string.dialog_btn_sure).toString());
            dialog.setDownText(mApp.getText(R.string.dialog_btn_cancel).toString());
            // These callbacks return null because their interface expects a value; only the up
            // button sends the refusal, and both buttons dismiss the sheet.
            dialog.setDownCallback(() -> {
                dialog.dismiss();
                        return null;
            });
            dialog.setUpCallback(() -> {
                approveMakeFriendForMultiBrand(mApp, 0, makeFriendId ,eid, oldData, msgData, gid);
                dialog.dismiss();
                return null;
            }).show();


            finalPreviewDialog.dismiss();

            return null;

        });
        // Agreeing sends status 1 and closes the preview before the server answers; the result
        // appears only through the record update and the follow-up dialog or toast.
        previewDialog.setConfirmCallback(() -> {

            approveMakeFriendForMultiBrand(mApp, 1, makeFriendId ,eid, oldData, msgData, gid);
            finalPreviewDialog.dismiss();

            return null;
        });
        previewDialog.show();


    }



    /**
     * 更新本地数据库中已存在的这条消息记录
     *
     * @param mNoticeMsgData
     */
    private static void updateLocalData(BralalorApp mApp, String GID, NoticeMsgData mNoticeMsgData) {
        // The row is found by group id, the current user's eid and the order time stored on the
        // record, the same value set when the record was inserted.
        NoticeMsgDao.getInstance(mApp).updateChatMsg2(GID, mApp.getCurUser().getEid(), mNoticeMsgData, mNoticeMsgData.getOrderTime());

    }

    /**
     * Log tag for this class's messages.
     */
    private static final String TAG = "NotificationMsgUtil";
}
